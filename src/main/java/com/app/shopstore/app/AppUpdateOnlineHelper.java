/*
 * Fetches a file on a background thread through HttpClient, streams it into a destination file and
 * reports progress, success or failure on the main thread. downloadFile picks the cache folder and
 * remembers the APK file, so install only works after a downloadFile call whose file still exists.
 */
package com.app.shopstore.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.app.shopstore.utils.http.HttpClient;
import com.app.shopstore.utils.log.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Downloads the new APK to the external cache dir and hands it to the system installer.
 * download() is also the file downloader of DownloadFileUtils.
 */
public class AppUpdateOnlineHelper {

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed(IOException e);
    }

    private final Activity activity;
    private File apkFile;

    public AppUpdateOnlineHelper(Activity activity) {
        this.activity = activity;
    }

    public void downloadFile(String url, OnDownloadListener listener) {
        File dir = activity.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache is used instead.
        if (dir == null) dir = activity.getCacheDir();
        // The name is fixed, so each download overwrites the last one, and install reads this
        // field.
        apkFile = new File(dir, "shopstore_update.apk");
        download(url, apkFile, listener);
    }

    public void install() {
        // Returns silently when install runs before downloadFile, or after a failed download has
        // deleted the file.
        if (apkFile == null || !apkFile.exists()) return;
        try {
            // getUriForFile throws if no FileProvider with this authority covers the folder; the
            // catch below logs that.
            Uri uri = FileProvider.getUriForFile(activity, "com.app.shopstore.fileprovider", apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The read grant lets the installer open the content URI, and NEW_TASK starts it as
            // its own task.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            log.write("install failed: " + e);
        }
    }

    /**
     * Fetches url (through ApiConst.route) into dest on a background thread. Progress (percent,
     * only when the size is known), success and failure are reported on the main thread; a failed
     * download leaves no file behind.
     */
    public static void download(String url, File dest, OnDownloadListener listener) {
        HttpClient.runInBackground(() -> {
            HttpURLConnection conn = null;
            try {
                conn = HttpClient.open(url);
                int status = conn.getResponseCode();
                // Error statuses take the catch path, so the listener gets onDownloadFailed and no
                // file is left behind.
                if (status >= 400) throw new IOException("HTTP " + status + " " + url);
                // getContentLength gives -1 when the server sends no length, and then no progress
                // is reported.
                long total = conn.getContentLength();
                File dir = dest.getParentFile();
                if (dir != null) dir.mkdirs();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(dest)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int last = -1, n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        // With total 200000 and done 8192, percent is 819200 / 200000 = 4.
                        int percent = total > 0 ? (int) (done * 100 / total) : -1;
                        // Posts only when the whole percent changes, so at most 101 updates reach
                        // the main thread.
                        if (percent >= 0 && percent != last) {
                            last = percent;
                            HttpClient.runOnMain(() -> listener.onDownloading(percent));
                        }
                    }
                }
                HttpClient.runOnMain(listener::onDownloadSuccess);
            } catch (Exception e) {
                log.write("download failed: " + e);
                dest.delete();
                // Other exceptions are wrapped, because the listener only takes an IOException.
                IOException error = e instanceof IOException ? (IOException) e : new IOException(e);
                HttpClient.runOnMain(() -> listener.onDownloadFailed(error));
            } finally {
                if (conn != null) conn.disconnect();
            }
        });
    }
}

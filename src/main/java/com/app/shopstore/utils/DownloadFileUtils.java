package com.app.shopstore.utils;

import android.os.Environment;

import com.app.shopstore.app.AppUpdateOnlineHelper;
import com.app.shopstore.app.app;

import java.io.File;
import java.io.IOException;

/**
 * Saves a downloaded picture (batch report) into the DCIM folder, or the app's own DCIM folder
 * when the public one is not writable. filePath holds the last saved file.
 */
public class DownloadFileUtils {

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    public static String filePath;

    /** fileName gets the URL's extension (else ".jpg") when it has none. */
    public static void downloadFile(String url, String fileName, OnDownloadListener listener) {
        String name = fileName.replaceAll("[\\\\/:*?\"<>|]", "_");
        if (!name.contains(".")) name += extension(url);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (!(dir.exists() || dir.mkdirs()) || !dir.canWrite()) {
            dir = app.getContext().getExternalFilesDir(Environment.DIRECTORY_DCIM);
            if (dir == null) dir = app.getContext().getFilesDir();
        }
        File file = new File(dir, name);
        AppUpdateOnlineHelper.download(url, file, new AppUpdateOnlineHelper.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                filePath = file.getAbsolutePath();
                listener.onDownloadSuccess();
            }

            @Override
            public void onDownloading(int progress) {
                listener.onDownloading(progress);
            }

            @Override
            public void onDownloadFailed(IOException e) {
                listener.onDownloadFailed();
            }
        });
    }

    private static String extension(String url) {
        String path = url == null ? "" : url.replaceAll("[?#].*$", "");
        String last = path.substring(path.lastIndexOf('/') + 1);
        int dot = last.lastIndexOf('.');
        return dot > 0 && last.length() - dot <= 5 ? last.substring(dot) : ".jpg";
    }
}

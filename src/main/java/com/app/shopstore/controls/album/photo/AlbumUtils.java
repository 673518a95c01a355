/*
 * Holds one shared scanner whose init must run before execute, because scan reads through the
 * stored application context. Each execute starts a fresh thread, and the result goes to whichever
 * callback is set when it arrives on the main thread.
 */
package com.app.shopstore.controls.album.photo;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.app.shopstore.utils.log.log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册扫描: reads the device images from MediaStore on a background thread, groups them by album
 * (bucket), newest first, and hands the list to the GetAlbumList callback on the main thread.
 */
public class AlbumUtils {

    private static AlbumUtils helper;
    private Context context;
    private GetAlbumList getAlbumList;

    public static AlbumUtils getHelper() {
        if (helper == null) helper = new AlbumUtils();
        return helper;
    }

    public void init(Context context) {
        // Keeping the application context means the static instance does not hold an Activity
        // alive.
        this.context = context.getApplicationContext();
    }

    public void setGetAlbumList(GetAlbumList getAlbumList) {
        this.getAlbumList = getAlbumList;
    }

    /**
     * Scans again on every call, so pictures taken since the last call show up; the flag (the
     * AsyncTask-style "refresh" of the callers) changes nothing.
     */
    public void execute(boolean refresh) {
        // The Handler is bound to the main looper whatever thread calls execute.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<PhotoUpImageBucket> list = scan();
            main.post(() -> {
                if (getAlbumList != null) getAlbumList.getAlbumList(list);
            });
        }).start();
    }

    private List<PhotoUpImageBucket> scan() {
        // Insertion order follows the newest-first rows, so the album holding the newest image
        // comes first; rows A, B, A give [A(2), B(1)].
        Map<String, PhotoUpImageBucket> map = new LinkedHashMap<>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // try-with-resources closes the cursor even on failure, and a null cursor simply ends the
        // loop.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                String name = cursor.getString(1);
                // A null bucket name is a valid map key, so such images share one bucket.
                if (path == null) continue;
                PhotoUpImageBucket bucket = map.get(name);
                if (bucket == null) {
                    bucket = new PhotoUpImageBucket();
                    bucket.bucketName = name;
                    map.put(name, bucket);
                }
                AlbumItemBean item = new AlbumItemBean();
                item.imagePath = path;
                bucket.imageList.add(item);
                bucket.count++;
            }
        } catch (Exception e) {
            // On failure the buckets read so far are still returned; the result is never null.
            log.write("AlbumUtils scan: " + e);
        }
        return new ArrayList<>(map.values());
    }

    public interface GetAlbumList {
        void getAlbumList(List<PhotoUpImageBucket> list);
    }

    public static class PhotoUpImageBucket {
        public List<AlbumItemBean> imageList = new ArrayList<>();
        public String bucketName;
        public int count;
    }
}

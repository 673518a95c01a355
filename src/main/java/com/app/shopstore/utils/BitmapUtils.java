package com.app.shopstore.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.app.shopstore.app.app;
import com.app.shopstore.base.CommonCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks picked photos before they are uploaded or Base64-encoded.
 */
public class BitmapUtils {

    /**
     * Decodes srcPath scaled down to fit w x h (aspect kept), writes it as JPEG to the app cache
     * dir under fileName (".jpg" added when it has no extension) and returns that path.
     */
    public static String scale(String srcPath, String fileName, int w, int h) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, opts);
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= w || opts.outHeight / (sample * 2) >= h) sample *= 2;
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bmp = BitmapFactory.decodeFile(srcPath, opts);
        if (bmp == null) throw new IOException("cannot decode " + srcPath);
        float ratio = Math.min((float) w / bmp.getWidth(), (float) h / bmp.getHeight());
        if (ratio < 1) {
            Bitmap scaled = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * ratio)),
                    Math.max(1, Math.round(bmp.getHeight() * ratio)), true);
            if (scaled != bmp) bmp.recycle();
            bmp = scaled;
        }
        if (!fileName.contains(".")) fileName += ".jpg";
        File out = new File(app.getContext().getCacheDir(), fileName);
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } finally {
            bmp.recycle();
        }
        return out.getAbsolutePath();
    }

    /**
     * Re-encodes the JPEG at path with lower quality until it is at most kb KB (quality 10 is the
     * floor), overwrites path and hands the File to callback (on the calling thread).
     */
    public static void compress(Context context, String path, int kb, CommonCallback callback) throws IOException {
        Bitmap bmp = BitmapFactory.decodeFile(path);
        if (bmp == null) throw new IOException("cannot decode " + path);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > kb * 1024 && quality > 10) {
            quality -= 10;
            bytes.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bmp.recycle();
        File file = new File(path);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bytes.writeTo(fos);
        }
        if (callback != null) callback.apply(file);
    }
}

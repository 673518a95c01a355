/*
 * Holds two independent helpers: readFile loads a whole file into memory, and getPath turns a file
 * or content uri into a path string. Both log a failure and return null instead of throwing.
 */
package com.app.shopstore.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.app.shopstore.utils.log.log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class FileUtils {

    /** The file's bytes, or null when it cannot be read. */
    public static byte[] readFile(File file) {
        // try-with-resources closes the stream on both the success path and the exception path.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads 8 KB at a time until read returns -1 at the end of the file.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (Exception e) {
            log.write("readFile failed: " + e);
            return null;
        }
    }

    /** File-system path of a file:// or media content:// uri, or null when it has none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        // Queries the content resolver for the DATA column; a query that throws is logged and
        // yields null.
        try (Cursor c = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // Only the first row is used; an empty or null cursor falls through to null.
            if (c != null && c.moveToFirst()) return c.getString(0);
        } catch (Exception e) {
            log.write("getPath failed: " + e);
        }
        return null;
    }
}

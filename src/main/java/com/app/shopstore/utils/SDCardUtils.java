package com.app.shopstore.utils;

import com.app.shopstore.app.app;
import com.app.shopstore.utils.log.log;

import java.io.File;

/**
 * Files under the app's external files dir (internal files dir when no external storage);
 * relative paths are taken from there.
 */
public class SDCardUtils {

    public static String getExternalRootPath() {
        File dir = app.getContext().getExternalFilesDir(null);
        if (dir == null) dir = app.getContext().getFilesDir();
        return dir.getAbsolutePath();
    }

    public static void makedir(String path) {
        new File(getExternalRootPath(), path).mkdirs();
    }

    /** Creates (if missing) and returns the file; its folders are made as needed. */
    public static File createNewFile(String path) {
        File file = new File(getExternalRootPath(), path);
        try {
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            file.createNewFile();
        } catch (Exception e) {
            log.write("createNewFile failed: " + e);
        }
        return file;
    }
}

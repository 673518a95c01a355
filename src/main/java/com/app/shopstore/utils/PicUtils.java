package com.app.shopstore.utils;

import android.widget.ImageView;

import com.app.shopstore.constant.ApiConst;
import com.app.shopstore.utils.log.log;
import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Image loading with Glide. A load into a view whose activity is gone is skipped.
 */
public class PicUtils {

    public static void loadImage(String url, ImageView imageView) {
        try {
            Glide.with(imageView).load(ApiConst.route(url)).into(imageView);
        } catch (Exception e) {
            log.write("loadImage failed: " + e);
        }
    }

    public static void loadImage(File file, ImageView imageView) {
        try {
            Glide.with(imageView).load(file).into(imageView);
        } catch (Exception e) {
            log.write("loadImage failed: " + e);
        }
    }

    /** Shows a copy at sizeMultiplier of the full size first (0.5f = half). */
    public static void loadThumbnail(File file, ImageView imageView, float sizeMultiplier) {
        try {
            Glide.with(imageView).load(file).thumbnail(sizeMultiplier).into(imageView);
        } catch (Exception e) {
            log.write("loadThumbnail failed: " + e);
        }
    }
}

/*
 * Binds each BannerInfoBean to the banner library's image holder, center-cropping and loading the
 * picture through PicUtils.
 */
package com.app.shopstore.controls.banner;

import android.text.TextUtils;
import android.widget.ImageView;

import com.app.shopstore.ui.main.bean.BannerInfoBean;
import com.app.shopstore.utils.PicUtils;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * Home-screen carousel pages: one image per BannerInfoBean (its filepath, else image).
 */
public class ImageAdapter extends BannerImageAdapter<BannerInfoBean> {

    public ImageAdapter(List<BannerInfoBean> data) {
        super(data);
    }

    @Override
    public void onBindView(BannerImageHolder holder, BannerInfoBean data, int position, int size) {
        // Null entries return before the holder is touched.
        if (data == null) return;
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A non-empty filepath wins; otherwise image is passed on as it is, even when empty or
        // null.
        String url = !TextUtils.isEmpty(data.filepath) ? data.filepath : data.image;
        PicUtils.loadImage(url, holder.imageView);
    }
}

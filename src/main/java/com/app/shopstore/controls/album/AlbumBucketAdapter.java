/*
 * Renders each photo bucket as a cover image, a name and an image count. A tapped bucket is
 * recorded in AlbumFragment's shared static field, where AlbumImagesFragment reads it.
 */
package com.app.shopstore.controls.album;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.shopstore.R;
import com.app.shopstore.controls.album.photo.AlbumUtils;
import com.app.shopstore.utils.PicUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.List;

class AlbumBucketAdapter extends CommonAdapter<AlbumUtils.PhotoUpImageBucket> {

    final AlbumFragment fragment;

    @SuppressWarnings("unchecked")
    AlbumBucketAdapter(AlbumFragment fragment, Context context, int layoutId, List list) {

        super(context, layoutId, list);
        this.fragment = fragment;
    }

    @Override
    protected void convert(ViewHolder holder, AlbumUtils.PhotoUpImageBucket item, int position) {

        ImageView imageView = holder.getView(R.id.iv_image);
        // The bucket's first image serves as the cover, so each bucket needs at least one image.
        String path = item.imageList.get(0).imagePath;

        PicUtils.loadImage(new File(path), imageView);
        TextView nameView = holder.getView(R.id.tv_name);
        nameView.setText(item.bucketName);

        TextView countView = holder.getView(R.id.tv_count);
        // The count is shown with the 张 suffix, e.g. 12张.
        countView.setText(item.count + "张");

        holder.getConvertView().setOnClickListener(v -> {
            // Only records the choice; no navigation happens here.
            AlbumFragment.currSelected = item;
        });

    }


}

/*
 * Shows the images of one album bucket in a grid, or every image when no bucket was chosen,
 * reading both from AlbumFragment's static fields. The chosen list is copied into images when the
 * view is set up, so later additions or removals in the shared lists do not reach this grid.
 */
package com.app.shopstore.controls.album;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.app.shopstore.R;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.base.ViewType;
import com.app.shopstore.controls.album.photo.AlbumItemBean;
import com.app.shopstore.utils.UIUtils;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumImagesFragment extends BaseFragment {


    @BindView(R.id.gridView)
    GridView gridView;

    public List<AlbumItemBean> images;

    public void initSaveBar() {
        TextView rightView = (TextView) getRightView(ViewType.TextView);
        if (rightView != null) {
            rightView.setText("完成");
            rightView.setOnClickListener(v -> {

            });
        }
    }

    @Override
    public int getLayoutId() {
        // Requesting the layout id also sets the title and the done button.
        setTitle("选择");
        initSaveBar();
        return R.layout.fragment_album_detail;
    }

    @Override
    public void initView() {
        images = new ArrayList<>();
        // currSelected takes priority over allImages.
        if (AlbumFragment.currSelected != null)
        images.addAll(AlbumFragment.currSelected.imageList);
        else
            images.addAll(AlbumFragment.allImages);

        CommonAdapter mAdapter = new CommonAdapter<AlbumItemBean>(getContext(), R.layout.fragment_album_detail_item, images) {

            @Override
            protected void convert(ViewHolder holder, AlbumItemBean item, int position) {
                ImageView imageView = holder.getView(R.id.iv_image);
                // Cells are square, each a third of the screen width in height.
                int width = UIUtils.getScreenWidth() / 3;
                imageView.getLayoutParams().height = width;

                String path = item.imagePath;
                File file = new File(path);

                // Picasso loads the file asynchronously and shows default_128 until the image
                // arrives.
                Picasso.with(AlbumImagesFragment.this.getContext())
                        .load(file)
                        .placeholder(R.drawable.default_128)
                        .into(imageView);
                holder.getConvertView().setOnClickListener(v -> {
                });

            }
        };

        gridView.setAdapter(mAdapter);

    }

}

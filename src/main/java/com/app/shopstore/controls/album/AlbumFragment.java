/*
 * Shows every image from the device albums in a three-column grid and lets the user pick one or
 * several. The picks are then posted as JSON and the activity closes. initView reads the allowed
 * counts from the arguments, resets the static lists, builds the adapter and starts loadData,
 * whose callback fills allImages and refreshes the grid. The static allImages, selectedImages and
 * currSelected are shared with AlbumImagesFragment and AlbumBucketAdapter. Each tap changes an
 * image's isSelected flag, its check mark and its entry in selectedImages together.
 */
package com.app.shopstore.controls.album;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.app.shopstore.R;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.base.EventMessenger;
import com.app.shopstore.base.ViewType;
import com.app.shopstore.controls.album.photo.AlbumItemBean;
import com.app.shopstore.controls.album.photo.AlbumUtils;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;
import com.app.shopstore.utils.PicUtils;
import com.app.shopstore.utils.UIUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends BaseFragment {


    @BindView(R.id.listView)
    RecyclerViewV2 listView;

    CommonAdapter mAdapter;
    AlbumUtils helper;
    List<AlbumUtils.PhotoUpImageBucket> album;

    /**
     * Images already chosen elsewhere; they count against maxCount.
     */
    private int curCount;
    /**
     * Upper bound on chosen images; a value of 1 switches taps to single-select mode.
     */
    private int maxCount;

    /**
     * Flat list of every image in every bucket, and also the adapter's backing list, so it is
     * cleared and refilled in place rather than replaced.
     */
    public static List<AlbumItemBean> allImages;
    public static List<AlbumItemBean> selectedImages;


    /**
     * Bucket last tapped in AlbumBucketAdapter; null means no bucket is chosen.
     */
    public static AlbumUtils.PhotoUpImageBucket currSelected;


    public void initSaveBar() {
        TextView rightView = (TextView) getRightView(ViewType.TextView);
        if (rightView != null) {
            rightView.setText("完成");
            rightView.setTextColor(Color.parseColor("#000000"));
            rightView.setOnClickListener(v -> {

                // Refuses to finish while nothing is picked.
                if (selectedImages == null || selectedImages.size() == 0) {
                    ToastUtils.showShort("请选择照片!");
                    return;
                }

                // The selected images go out as a Gson JSON array inside event 1, and then the
                // hosting activity closes.
                String json = new Gson().toJson(selectedImages);
                postEvent(new EventMessenger(1, json));
                if (getActivity() != null)
                    getActivity().finish();
            });

        }
    }

    @Override
    public int getLayoutId() {
        // Requesting the layout id also sets the title and the done button.
        setTitle("相册");
        initSaveBar();
        return R.layout.album_fragment;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void initView() {

        Bundle bundle = getArguments();
        // The defaults are nothing chosen before and a limit of one image, which means
        // single-select.
        curCount = bundle.getInt("curr_count", 0);
        maxCount = bundle.getInt("count", 1);

        album = new ArrayList<>();
        // Clearing the shared bucket and lists drops a previous picker's state; allImages keeps
        // the same object when it already exists.
        if (currSelected != null)
            currSelected = null;

        if (allImages != null)
            allImages.clear();
        else
            allImages = new ArrayList<>();
        if (selectedImages == null)
            selectedImages = new ArrayList<>();
        else
            selectedImages.clear();


        mAdapter = new CommonAdapter<AlbumItemBean>(getContext(), R.layout.album_detail_fragment_item, allImages) {
            @Override
            protected void convert(ViewHolder holder, AlbumItemBean item, int position) {
                int margin = UIUtils.dp2px(6);

                FrameLayout frameLayout = holder.getView(R.id.view_item);
                // The cell is square: a third of the screen width after three margins. E.g. with a
                // 1080 px screen and an 18 px margin, (1080 - 54) / 3 = 342 px.
                int width = (UIUtils.getScreenWidth() - margin * 3) / 3;
                frameLayout.getLayoutParams().height = width;

                // three columns: outer items get the full side margin, inner sides half of it
                int pos = position % 3;
                if (pos == 0) {
                    UIUtils.setMargins(frameLayout, margin, 0, margin / 2, margin);
                } else if (pos == 1) {
                    UIUtils.setMargins(frameLayout, margin / 2, 0, margin / 2, margin);
                } else {
                    UIUtils.setMargins(frameLayout, margin / 2, 0, margin, margin);
                }

                ImageView imageView = holder.getView(R.id.iv_image);
                String path = item.imagePath;
                PicUtils.loadThumbnail(new File(path), imageView, 0.5f);
                ImageView iv_selected = holder.getView(R.id.iv_selected);
                iv_selected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
                holder.getConvertView().setOnClickListener(v -> {

                    // Single-select unmarks the previous pick, marks this one and makes it the
                    // only entry in selectedImages.
                    if (maxCount == 1) {
                        if (lastItem != null) {
                            lastItem.isSelected = false;
                            // lastView may show another image by now, so the cell showing
                            // lastItem is rebound too.
                            mAdapter.notifyItemChanged(allImages.indexOf(lastItem));
                            ImageView lastSelectedView = lastView.findViewById(R.id.iv_selected);
                            if (lastSelectedView != null)
                                lastSelectedView.setVisibility(View.GONE);
                        }

                        item.isSelected = true;
                        iv_selected.setVisibility(View.VISIBLE);
                        selectedImages.clear();
                        selectedImages.add(item);
                        lastItem = item;
                        lastView = v;
                        return;
                    }

                    int selectedCount = selectedImages.size();
                    // This check blocks only new picks. E.g. curCount 2 and maxCount 5 allow 3
                    // taps; the fourth sees 3 + 2 >= 5 and is refused, while tapping an already
                    // picked image passes.
                    if ((selectedCount + curCount) >= maxCount && !item.isSelected) {
                        ToastUtils.showShort("最多只能选择" + maxCount + "张相片!");
                        return;
                    }

                    // The check mark's visibility decides the toggle; the flag and selectedImages
                    // follow it.
                    if (iv_selected.getVisibility() == View.VISIBLE) {
                        iv_selected.setVisibility(View.GONE);
                        item.isSelected = false;
                        selectedImages.remove(item);

                    } else {
                        iv_selected.setVisibility(View.VISIBLE);
                        item.isSelected = true;
                        selectedImages.add(item);
                    }

                });

            }
        };

        // Three columns, matching the position % 3 margins in convert.
        listView.setColumns(3);
        listView.setAdapter(mAdapter);

        loadData();


    }

    /**
     * The previous single-select pick and the cell view it was tapped in.
     */
    private AlbumItemBean lastItem;
    private View lastView;


    private void loadData() {
        helper = AlbumUtils.getHelper();
        helper.init(getActivity());
        helper.setGetAlbumList(new AlbumUtils.GetAlbumList() {
            @Override
            public void getAlbumList(List<AlbumUtils.PhotoUpImageBucket> list) {
                // Buckets are flattened in order into allImages; e.g. buckets of 4 and 6 images
                // give 10 cells.
                album.clear();
                album.addAll(list);
                allImages.clear();

                for (int i = 0; i < list.size(); i++) {
                    allImages.addAll(list.get(i).imageList);
                }
                mAdapter.notifyDataSetChanged();


            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE)
        {
            // Results arrive through the getAlbumList callback set above.
            helper.execute(false);
        }


    }


}

/*
 * Collects a form of four on/off choices, a text field tied to the fourth choice, and a set of
 * images, and sends it with ApiShop.touShu. The upload button opens AlbumFragment, first showing a
 * permission explanation if album access is missing. The picks come back through onEventMessage,
 * which appends them to images and passes the index of the first new one to updateImage.
 * updateImage scales, compresses and uploads each new image, storing each server result in
 * imagesstr and, keyed by its image, in uploaded; the delete button in each row undoes both.
 * btn_submit sends the toggles as 0 or 1, together with imagesstr as JSON.
 */
package com.app.shopstore.ui.ask;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.app.app;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.base.EventMessenger;
import com.app.shopstore.bean.Result;
import com.app.shopstore.controls.album.AlbumFragment;
import com.app.shopstore.controls.album.photo.AlbumItemBean;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;
import com.app.shopstore.ui.pop.PermissionPop;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.app.shopstore.utils.BitmapUtils;
import com.app.shopstore.utils.PicUtils;
import com.app.shopstore.utils.ToolUtils;
import com.app.shopstore.utils.http.HttpClient;
import com.app.shopstore.utils.json.JsonUtils;
import com.app.shopstore.utils.log.log;
import com.app.shopstore.utils.permission.PermissionsUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.squareup.otto.Subscribe;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class Ask4Fragment extends BaseFragment {

    @BindView(R.id.iv_s1)
    ImageView iv_s1;
    @BindView(R.id.iv_s2)
    ImageView iv_s2;
    @BindView(R.id.iv_s3)
    ImageView iv_s3;
    @BindView(R.id.iv_s4)
    ImageView iv_s4;
    @BindView(R.id.et_text)
    EditText et_text;

    @BindView(R.id.lin_text)
    LinearLayout lin_text;

    /**
     * Each selectedN drives its check icon, and valueN mirrors it as the 0 or 1 sent to touShu.
     * The click handlers flip both fields of a pair together.
     */
    private boolean selected1 = false;
    private boolean selected2 = false;
    private boolean selected3 = false;
    private boolean selected4 = false;

    private int value1 = 0;
    private int value2 = 0;
    private int value3 = 0;
    private int value4 = 0;

    @BindView(R.id.listView)
    RecyclerViewV2 listView;
    private CommonAdapter adapter;
    private byte[] imgbytes;
    /**
     * Server results of completed uploads, sent as the image list on submit.
     */
    private List<String> imagesstr = new ArrayList<String>();
    // The upload result of each picked image, so deleting an image removes its own result.
    private Map<AlbumItemBean, String> uploaded = new HashMap<>();
    /**
     * Picked images shown by the adapter. The adapter was built on this same list, so the list is
     * changed in place and never replaced.
     */
    private List<AlbumItemBean> images = new ArrayList<>();
    PermissionPop pop;


    @Override
    public int getLayoutId() {
        String title = "我想要问";

        setTitle(title);

        registerEvent();

        return R.layout.ask_4_fragment;
    }


    @Override
    public void initView() {
        initListView();

    }


    private void initListView() {
        adapter = new CommonAdapter<AlbumItemBean>(getContext(), R.layout.ask_4_fragment_item, images) {
            @Override
            protected void convert(ViewHolder holder, AlbumItemBean bean, int position) {
                ImageView iv = holder.getView(R.id.iv_image);
                if (!TextUtils.isEmpty(bean.imagePath)) {
                    PicUtils.loadImage(new File(bean.imagePath), iv);
                }

                ImageView iv_del = holder.getView(R.id.iv_del);
                iv_del.setOnClickListener(v -> {
                    // uploaded.remove returns this image's server result, or null if its upload
                    // has not completed, in which case nothing is removed from imagesstr.
                    images.remove(bean);
                    imagesstr.remove(uploaded.remove(bean));
                    // The column count follows the image count so all images share one row. When
                    // the last image is deleted, the previous count is kept.
                    if (images.size() != 0) {
                        listView.setColumns(images.size());
                    }
                    adapter.notifyDataSetChanged();
                });
            }
        };

        // One column until the first images arrive.
        listView.setColumns(1);
        listView.setAdapter(adapter);
    }


    @OnClick(R.id.btn_select_1)
    public void btn_select_1(View view) {
        selected1 = !selected1;
        if (selected1) {
            iv_s1.setImageResource(R.drawable.ic_pay_select);
            value1 = 1;
        } else {
            iv_s1.setImageResource(R.drawable.ic_pay_unselected);
            value1 = 0;
        }
    }

    @OnClick(R.id.btn_select_2)
    public void btn_select_2(View view) {
        selected2 = !selected2;
        if (selected2) {
            iv_s2.setImageResource(R.drawable.ic_pay_select);
            value2 = 1;
        } else {
            iv_s2.setImageResource(R.drawable.ic_pay_unselected);
            value2 = 0;
        }
    }

    @OnClick(R.id.btn_select_3)
    public void btn_select_3(View view) {
        selected3 = !selected3;
        if (selected3) {
            iv_s3.setImageResource(R.drawable.ic_pay_select);
            value3 = 1;
        } else {
            iv_s3.setImageResource(R.drawable.ic_pay_unselected);
            value3 = 0;
        }
    }

    @OnClick(R.id.btn_select_4)
    public void btn_select_4(View view) {
        selected4 = !selected4;
        if (selected4) {
            iv_s4.setImageResource(R.drawable.ic_pay_select);
            value4 = 1;
        } else {
            iv_s4.setImageResource(R.drawable.ic_pay_unselected);
            value4 = 0;
        }

        // Hiding lin_text does not clear et_text, so text typed earlier comes back when the toggle
        // is turned on again; it is sent only while the toggle is on.
        if (selected4) {
            lin_text.setVisibility(View.VISIBLE);
        } else {
            lin_text.setVisibility(View.GONE);
        }


    }


    @OnClick(R.id.btn_submit)
    public void btn_submit(View view) {

        // At least one toggle must be on; with none, only a toast is shown and nothing is sent.
        if (value1 == 0 && value2 == 0 && value3 == 0 && value4 == 0) {
            ToastUtils.showShort("请选择投诉项!");
            return;
        }

        String remark = value4 == 1 ? et_text.getText().toString() : "";
        // Images whose uploads are still running are not in imagesstr yet, so submitting early
        // sends only the completed ones.
        String listStr = JsonUtils.toString(imagesstr);

        // A null reply or a non-Ok code ends silently and leaves the form open for another try. On
        // success the server message is toasted and the hosting activity is closed; the null check
        // covers a fragment that is already detached.
        ApiShop.touShu(value1, value2, value3, value4, remark, listStr, response -> {

            if (response == null)
                return;

            if (response.code != Result.Ok) {
                return;
            }

            ToastUtils.showShort(response.message);

            if (getActivity() != null) {
                getActivity().finish();
            }
        });

    }


    @OnClick(R.id.btn_upload_image)
    public void btn_upload_image(View view) {

        log.write("content:" + "用于在添加、制作、上传、发布、分享、下载、搜索、识别图片和视频等场景中读取和写入相册和文件内容");
        // Without album permission, the explanation popup is shown and the album opens only from
        // its confirm callback. With permission, the album opens at once with the same arguments:
        // count 1000, and curr_count set to the number of images already picked.
        if (!EasyPermissions.hasPermissions(getContext(), PermissionsUtils.Album)) {
            pop = new PermissionPop(getActivity(), "读取手机存储权限使用说明", "用于在添加、制作、上传、发布、分享、下载、搜索、识别图片和视频等场景中读取和写入相册和文件内容", "不同意权限将不能使用相册!", v -> {
                Bundle bundle = new Bundle();
                bundle.putInt("count", 1000);
                bundle.putInt("curr_count", images.size());
                ActivityManagerUtils.startActivity(getContext(), AlbumFragment.class, bundle);
            });
            pop.showFromCenter();
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("count", 1000);
        bundle.putInt("curr_count", images.size());
        ActivityManagerUtils.startActivity(getContext(), AlbumFragment.class, bundle);

    }


    @Subscribe
    public void onEventMessage(EventMessenger messenger) {
        // Messages with from equal to 1 are treated as album results waiting in
        // AlbumFragment.selectedImages; all other messages are ignored.
        if (messenger.from == 1) {
            // The size before appending is the index of the first new image, so updateImage
            // processes only the new images. Example: with 2 images shown and 3 picked, picked is
            // 2 and indices 2 to 4 are uploaded.
            int picked = images.size();
            if (AlbumFragment.selectedImages != null) {
                images.addAll(AlbumFragment.selectedImages);
                // Clearing the shared static list after copying it keeps a later message from
                // adding the same picks again.
                AlbumFragment.selectedImages.clear();
            }

            listView.setColumns(images.size());

            adapter.notifyDataSetChanged();

            updateImage(picked);

        }
    }

    private void updateImage(int from) {
        // With app.me null, no image is processed, but the picked images stay in the list.
        if (app.me == null)
            return;

        for (int i = from; i < images.size(); i++) {

            AlbumItemBean item = images.get(i);
            String sourcePath = item.imagePath;

            if (!"".equals(sourcePath)) {
                try {
                    //压缩图片，生成新的savePath
                    String filename = ToolUtils.MD5(ToolUtils.getGuid());
                    filename = filename.toLowerCase();
                    // The image is scaled with limits of 512 by 512 into a new file. That file is
                    // then compressed, and the callback receives the result.
                    String savePath = BitmapUtils.scale(sourcePath, filename, 512, 512);

                    BitmapUtils.compress(getContext(), savePath, 64, result -> {
                        // The compressed result arrives as an Object and is cast to File. The file
                        // is uploaded alone, with the fixed flag field.
                        File file = (File) result;

                        List<File> files = new ArrayList<>();
                        files.add(file);

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("flag", "700");

                        // Upload results arrive asynchronously, so imagesstr grows in completion
                        // order, not in the order of images. A failed upload adds nothing and is
                        // toasted; the result of an image deleted meanwhile is dropped.
                        HttpClient.upload(files, map, response -> {
                            if (response == null || response.code != Result.Ok) {
                                ToastUtils.showShort("图片上传失败!");
                                return;
                            }
                            if (!images.contains(item))
                                return;

                            imagesstr.add(response.data.toString());
                            uploaded.put(item, response.data.toString());

                        }, error -> ToastUtils.showShort("图片上传失败!"));
                    });


                } catch (Exception e) {
                    // A failure for one image is toasted, and the loop goes on to the next image.
                    e.printStackTrace();
                    ToastUtils.showShort("图片处理失败!");
                }
            }
        }

    }

}

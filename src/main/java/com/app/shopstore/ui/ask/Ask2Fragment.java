/*
 * Collects a request to find an item (phone, name, type, description, quantity, category, note and
 * pictures) and sends it with ApiShop.helpBuy. Pictures arrive from AlbumFragment as event 1, read
 * from its static selectedImages, and the category arrives from Ask2CategorySelectPopWindow as
 * event 1019. Each newly added picture is scaled, compressed and uploaded at once. Its result
 * string is kept both in imagesstr, which is sent as JSON on submit, and in uploaded, so deleting
 * the picture removes its own result. The bottom bar hides while the soft keyboard is shown.
 */
package com.app.shopstore.ui.ask;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.app.shopstore.controls.dialog.CommomDialog;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;
import com.app.shopstore.ui.order.alipay.Base64;
import com.app.shopstore.ui.pop.PermissionPop;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.app.shopstore.utils.AndroidBug5497Workaround;
import com.app.shopstore.utils.BitmapUtils;
import com.app.shopstore.utils.PicUtils;
import com.app.shopstore.utils.ToolUtils;
import com.app.shopstore.utils.http.HttpClient;
import com.app.shopstore.utils.http.HttpResponse;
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

public class Ask2Fragment extends BaseFragment {

    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_fullname)
    EditText et_fullname;
    @BindView(R.id.et_ptype)
    EditText et_ptype;
    @BindView(R.id.et_pdes)
    EditText et_pdes;
    @BindView(R.id.et_qty)
    EditText et_qty;
    @BindView(R.id.iv_s1)
    ImageView iv_s1;
    @BindView(R.id.iv_s2)
    ImageView iv_s2;
    @BindView(R.id.lin_bottom)
    LinearLayout lin_bottom;
    @BindView(R.id.tv_mtype)
    TextView tv_mtype;
    @BindView(R.id.et_text)
    EditText et_text;

    /**
     * Sent as imgstr on submit; the local imagePath in updateImage is a separate variable.
     */
    private String imagePath = "";

    /**
     * Each flag flips on every tap of its own button, independently of the other. selectedOption
     * holds 1 or 2 for whichever button was tapped last, and the two icons are swapped to match.
     */
    private boolean option1Selected = true;
    private boolean option2Selected = false;
    private int selectedOption = 1;

    @BindView(R.id.listView)
    RecyclerViewV2 listView;
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    PermissionPop pop;

    /**
     * Results are in the order uploads finish, which need not match the order in images; only
     * results that arrived before submit are sent.
     */
    private List<String> imagesstr = new ArrayList<>();
    /**
     * The upload result of each picked image, so deleting an image removes its own result.
     */
    private Map<AlbumItemBean, String> uploaded = new HashMap<>();
    /**
     * Backing list of the adapter and the source of the grid's column count; any change must be
     * followed by notifyDataSetChanged.
     */
    private List<AlbumItemBean> images = new ArrayList<>();
    private CommonAdapter adapter;

    @Override
    public int getLayoutId() {
        setTitle("我想要问");
        // Registering here, as the layout is requested, lets onEventMessage receive the album and
        // category events.
        registerEvent();
        return R.layout.ask_2_fragment;
    }

    @Override
    public void initView() {
        initListView();
        // Hides lin_bottom while the soft keyboard is up and restores it when the keyboard closes.
        AndroidBug5497Workaround.assistActivity(getActivity(), new AndroidBug5497Workaround.OnKeyboardToggleListener() {
            @Override
            public void onKeyboardShow(int height) {
                if (lin_bottom != null)
                    lin_bottom.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHide(int height) {
                if (lin_bottom != null)
                    lin_bottom.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows picked images in a grid whose column count equals the number of images; each cell
     * loads its picture from the local file path and has its own delete button.
     */
    private void initListView() {
        adapter = new CommonAdapter<AlbumItemBean>(getContext(), R.layout.ask_4_fragment_item, images) {
            @Override
            protected void convert(ViewHolder holder, AlbumItemBean item, int index) {
                ImageView imageView = holder.getView(R.id.iv_image);
                if (!TextUtils.isEmpty(item.imagePath)) {
                    PicUtils.loadImage(new File(item.imagePath), imageView);
                }
                ImageView iv_del = holder.getView(R.id.iv_del);
                iv_del.setOnClickListener(v -> {
                    // Removes the picked image and its own upload result, if that has arrived.
                    images.remove(item);
                    // uploaded.remove yields null when the upload has not finished; imagesstr
                    // holds only non-null strings, so remove(null) leaves it unchanged.
                    imagesstr.remove(uploaded.remove(item));
                    // With none left, the column count keeps its last value; e.g. deleting the
                    // only image leaves 1 column rather than 0.
                    if (images.size() != 0)
                        listView.setColumns(images.size());
                    adapter.notifyDataSetChanged();
                });
            }
        };
        listView.setColumns(1);
        listView.setAdapter(adapter);
    }

    @OnClick({R.id.btn_select_1})
    public void btn_select_1(View view) {
        option1Selected = !option1Selected;
        iv_s1.setImageResource(R.drawable.ic_pay_select);
        iv_s2.setImageResource(R.drawable.ic_pay_unselected);
        selectedOption = 1;
    }

    @OnClick({R.id.btn_select_2})
    public void btn_select_2(View view) {
        option2Selected = !option2Selected;
        iv_s2.setImageResource(R.drawable.ic_pay_select);
        iv_s1.setImageResource(R.drawable.ic_pay_unselected);
        selectedOption = 2;
    }

    @OnClick({R.id.btn_upload_image})
    public void btn_upload_image(View view) {
        log.write("content:" + "用于在添加、制作、上传、发布、分享、下载、搜索、识别图片和视频等场景中读取和写入相册和文件内容");
        // Both branches open AlbumFragment with the same bundle; when storage access is missing,
        // the explanation pop-up's callback opens it instead.
        if (EasyPermissions.hasPermissions(getContext(), PermissionsUtils.Album)) {
            Bundle bundle = new Bundle();
            bundle.putInt("count", 1000);
            bundle.putInt("curr_count", images.size());
            ActivityManagerUtils.startActivity(getContext(), AlbumFragment.class, bundle);
        } else {
            pop = new PermissionPop(getActivity(), "读取手机存储权限使用说明", "用于在添加、制作、上传、发布、分享、下载、搜索、识别图片和视频等场景中读取和写入相册和文件内容", "不同意权限将不能使用相册!", isok -> {
                Bundle bundle = new Bundle();
                bundle.putInt("count", 1000);
                bundle.putInt("curr_count", images.size());
                ActivityManagerUtils.startActivity(getContext(), AlbumFragment.class, bundle);
            });
            pop.showFromCenter();
        }
    }

    @OnClick({R.id.btn_select_category})
    public void btn_select_category(View view) {
        new Ask2CategorySelectPopWindow(getActivity()).showFromBottom();
    }

    @OnClick({R.id.btn_submit})
    public void btn_submit(View view) {
        onSubmit();
    }

    private byte[] imgbytes;

    /**
     * Validates phone, then name, then quantity, stopping at the first failure with a toast;
     * hideLoading runs on each early exit and again when the response arrives.
     */
    public void onSubmit() {
        String phone = et_phone.getText().toString();
        String shopname = et_fullname.getText().toString();
        String querytype = et_ptype.getText().toString();
        String picturedesc = et_pdes.getText().toString();
        String quantity = et_qty.getText().toString();
        String category = tv_mtype.getText().toString();
        String imgstr = imagePath;
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入电话号码!");
            hideLoading();
            return;
        }
        if (TextUtils.isEmpty(shopname)) {
            ToastUtils.showShort("请输入商品名称!");
            hideLoading();
            return;
        }

        // Quantity must pass ToolUtils.isNumber; a numeric string outside int range would still
        // make parseInt throw NumberFormatException.
        if (!ToolUtils.isNumber(quantity)) {
            ToastUtils.showShort("请输入正确的商品数量!");
            hideLoading();
            return;
        }

        int qy = Integer.parseInt(quantity);
        Base64.encode(imgbytes);
        // Sends imgstr from the imagePath field and the upload results as a JSON array string via
        // JsonUtils; a picture whose upload has not finished is not included.
        ApiShop.helpBuy(phone, shopname, querytype, picturedesc, qy, category, imgstr,
                JsonUtils.toString(imagesstr), et_text.getText().toString(), response -> {
                        hideLoading();
                        // A null response or a code other than Result.Ok ends silently; on success
                        // the server's message is shown, and closing the dialog finishes the host
                        // activity if it is still attached.
                        if (response == null) {
                            return;
                        }
                        if (response.code != Result.Ok)
                            return;
                        CommomDialog dialog = new CommomDialog(getActivity(), "", response.message, closed -> {
                            if (getActivity() != null)
                                getActivity().finish();
                        });
                        dialog.showFromCenter();
                });
    }

    @Subscribe
    public void onEventMessage(EventMessenger messenger) {
        switch (messenger.from) {
            case 1: {
                // picked is the count before adding, so only the new images are uploaded. Example:
                // with 2 shown and 3 returned, images grows to 5 with 5 columns, and
                // updateImage(2) handles indexes 2 to 4.
                int picked = images.size();
                if (AlbumFragment.selectedImages != null) {
                    images.addAll(AlbumFragment.selectedImages);
                    // Clearing the static list keeps a later event from adding the same images
                    // again.
                    AlbumFragment.selectedImages.clear();
                }
                listView.setColumns(images.size());
                adapter.notifyDataSetChanged();
                updateImage(picked);
            }
            break;

            case 1019: {
                String payload = messenger.obj.toString();
                if (tv_mtype != null) {
                    // The payload is "name;position" from the pop-up; only the name part is shown.
                    String[] parts = payload.split(";");
                    tv_mtype.setText(parts[0]);
                }
            }
            break;
        }
    }

    /**
     * Does nothing when app.me is null. Each image is scaled to 512x512 into a file named from the
     * MD5 of a fresh GUID, so names do not collide. The file is then compressed with the value 64
     * and uploaded with flag "700". An exception skips that image and a failed upload adds no
     * result; either is toasted. The result of an image deleted meanwhile is dropped.
     */
    private void updateImage(int from) {
        if (app.me == null)
            return;
        // Starting at from skips images already handled by earlier events; entries without a path
        // are skipped.
        for (int i = from; i < images.size(); i++) {
            AlbumItemBean itemBean = images.get(i);
            String imagePath = itemBean.imagePath;
            if (TextUtils.isEmpty(imagePath))
                continue;
            try {
                String filename = ToolUtils.MD5(ToolUtils.getGuid()).toLowerCase();
                String path = BitmapUtils.scale(imagePath, filename, 512, 512);
                File file = new File(path);
                log.write("filename:" + path + "");
                file.exists();
                BitmapUtils.compress(getContext(), path, 64, result -> {
                    File compressedFile = (File) result;
                    compressedFile.exists();
                    List<File> files = new ArrayList<>();
                    files.add(compressedFile);
                    Map<String, String> attach = new HashMap<>();
                    attach.put("flag", "700");
                    HttpClient.upload(files, attach, response -> {
                        if (response == null || response.code != Result.Ok) {
                            ToastUtils.showShort("图片上传失败!");
                            return;
                        }
                        if (!images.contains(itemBean))
                            return;
                        // The same string goes into both collections so the delete handler can
                        // find and remove it from imagesstr.
                        imagesstr.add(response.data.toString());
                        uploaded.put(itemBean, response.data.toString());
                    }, error -> ToastUtils.showShort("图片上传失败!"));
                });
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort("图片处理失败!");
            }
        }

    }
}

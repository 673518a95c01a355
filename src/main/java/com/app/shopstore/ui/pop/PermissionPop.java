/*
 * Popup that explains a storage permission request with a title and text, asks for the album
 * permission group as soon as its view is initialised, and closes itself once the outcome is
 * known. On grant it runs the caller's callback; on denial it shows a dialog with the denied tips
 * and closes when that dialog reports back.
 */
package com.app.shopstore.ui.pop;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import butterknife.BindView;

import com.app.shopstore.R;
import com.app.shopstore.base.BasePopWindow;
import com.app.shopstore.base.CommonCallback;
import com.app.shopstore.controls.dialog.CommomDialog;
import com.app.shopstore.utils.log.log;
import com.app.shopstore.utils.permission.PermissionCallback;
import com.app.shopstore.utils.permission.PermissionsUtils;

import java.util.List;

public class PermissionPop extends BasePopWindow {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_content)
    TextView tv_content;
    private boolean onGranted = false;
    private CommonCallback callback;
    private String title, content, deniedTips;


    public PermissionPop(Activity context, String title, String content, String deniedTips, CommonCallback callback) {
        super(context);
        this.title = title;
        this.content = content;
        this.deniedTips = deniedTips;
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        // Event registration and the flags for a shown background and no outside-click close are
        // set before the layout id is returned.
        registerEvent();
        mIsShowBackground = true;
        mIsOutsideClose = false;
        return R.layout.permission_pop;
    }

    @Override
    public void initView() {
        tv_title.setText(title);
        tv_content.setText(content);
        // The request fires right after the text is set; the pop stays open until a result
        // arrives.
        requestPermissions();
    }

    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private void requestPermissions() {
        PermissionsUtils.requiresPermissions(PermissionsUtils.Album, 1001, new PermissionCallback() {

            @Override
            public void onPermissionsGranted(int requestCode, List<String> permissions) {
                log.write("onGranted");
                // The pop closes on grant only when a callback was given; with a null callback it
                // stays open.
                if (callback != null) {
                    callback.apply(null);
                    close();
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> permissions) {
                log.write("onDenied 111");
                // The pop closes once the denial dialog returns, whatever its result.
                CommomDialog dialog = new CommomDialog(mContext, deniedTips, "", (result) -> {
                    close();
                });
                dialog.showFromCenter();
            }

            @Override
            public Activity getContext() {
                return mContext;
            }

        });
    }
}

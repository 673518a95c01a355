package com.app.shopstore.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.app.shopstore.controls.dialog.LoadingDialog;
import com.app.shopstore.utils.permission.PermissionCallback;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of EmptyActivity and SplashActivity: sets the content view from getLayoutId(), binds it with
 * ButterKnife and then calls initView().
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Read and written by EmptyActivity (status bar / title bar of activity_empty).
     */
    public boolean isShowStatusBar = true;
    public boolean isShowTitleBar = true;

    private LoadingDialog mLoading;
    private PermissionCallback mPermissionReceivers;

    protected abstract int getLayoutId();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId runs first (SplashActivity registers on the bus there), then the views are
        // bound, then initView reads them.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
    }

    public void showLoading(String message) {
        if (isFinishing()) return;
        if (mLoading == null) {
            mLoading = new LoadingDialog(this);
        }
        mLoading.show(message);
    }

    public void hideLoading() {
        if (mLoading != null) {
            mLoading.hide();
        }
    }

    /**
     * Receiver of the next permission result (set by PermissionsUtils.requiresPermissions).
     */
    public void setPermissionReceivers(PermissionCallback callback) {
        mPermissionReceivers = callback;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionReceivers != null) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, mPermissionReceivers);
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}

/*
 * Popup that offers an app update and can download and install it. The constructor reads an
 * AppInfoBean: status 0 enables the cancel row in blue, status 1 disables it in grey, and the
 * description and version name are filled in. The bound views are used right after
 * super(activity), so binding must already be done by the base constructor. Tapping update starts
 * AppUpdateOnlineHelper.downloadFile; progress moves the bar, and success posts message 1000 to a
 * main-looper Handler, which calls helper.install(). Tapping cancel calls the callback only for a
 * non-forced update.
 */
package com.app.shopstore.app;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.base.BasePopWindow;
import com.app.shopstore.base.CommonCallback;
import com.blankj.utilcode.util.ToastUtils;

import java.io.IOException;

public class AppUpdateOnlinePopWindow extends BasePopWindow {

    @BindView(R.id.view_cancel)
    LinearLayout view_cancel;

    @BindView(R.id.tv_des)
    TextView tv_des;

    @BindView(R.id.tv_cancel)
    TextView tv_cancel;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.tv_latestVer)
    TextView tv_latestVer;


    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    AppInfoBean appInfo;
    CommonCallback callback;

    @Override
    public int getLayoutId() {
        // This is set as a side effect of the layout lookup, so it takes effect whenever the base
        // class asks for the layout.
        mIsOutsideClose = false;
        return R.layout.app_update_online_version_popwindow;
    }

    @Override
    public void initView() {
    }

    AppUpdateOnlineHelper helper;

    public AppUpdateOnlinePopWindow(Activity activity, AppInfoBean appInfo, CommonCallback cb) {
        super(activity);
        helper = new AppUpdateOnlineHelper(activity);
        this.appInfo = appInfo;
        this.callback = cb;
        // A status other than 0 or 1 leaves the cancel row's enabled state and colour as the
        // layout defines them.
        if (appInfo.status == 0) {
            view_cancel.setEnabled(true);
            tv_cancel.setTextColor(Color.parseColor("#0000ff"));
        } else if (appInfo.status == 1) {
            view_cancel.setEnabled(false);
            tv_cancel.setTextColor(Color.parseColor("#cccccc"));
        }

        if (tv_des != null) {
            tv_des.setText(appInfo.Des);
        }

        if (tv_latestVer != null)
            tv_latestVer.setText("最新版本:" + appInfo.VersionName);
    }

    // 下载更新
    @OnClick(R.id.view_update)
    public void view_update_Click(View view) {
        // With a null or empty URL the tap is ignored and nothing is shown to the user.
        if (TextUtils.isEmpty(appInfo.ApkUrl))
            return;
        startDownload();
    }


    private void startDownload() {
        // The bar becomes visible only once a download starts, and it is not hidden again on
        // failure.
        progressBar.setVisibility(View.VISIBLE);
        helper.downloadFile(appInfo.ApkUrl, new AppUpdateOnlineHelper.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                // Installation goes through the main-looper handler instead of being called here,
                // so it runs on the main thread whichever thread reports success.
                handler.sendEmptyMessage(1000);
            }

            @Override
            public void onDownloading(int progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onDownloadFailed(IOException e) {
                // On failure only a toast is shown, and the user can tap update again to restart
                // the download.
                ToastUtils.showShort("下载失败");
            }
        });
    }

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1000 is the only message code acted on; any other code is ignored.
            if (msg.what == 1000) {
                if (helper != null)
                    helper.install();
            }
        }
    };

    @OnClick(R.id.view_cancel)
    public void view_cancel_Click(View view) {
        // For a forced update (status 1) this does nothing, which adds to the disabled row;
        // otherwise the callback receives null.
        if (appInfo.status == 0 && callback != null) {
            callback.apply(null);
        }
    }

    public void onBackPressed(CommonCallback callback) {
        // Focus moves to the content view and the popup itself is made non-focusable, so key
        // events reach the listener set below.
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        this.popupWindow.setFocusable(false);
        this.popupWindow.setOutsideTouchable(false);
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back presses are consumed on both key down and key up, so the back key cannot
                // dismiss the popup; all other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return true;
                return false;
            }
        });
    }
}

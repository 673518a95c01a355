/*
 * The binding's click listeners call the four @OnClick handlers below. Each handler works through
 * the base class's close() and the hosting activity mContext. The two link handlers share
 * openPage, which hands a title and url as extras to WebViewFragment, opened in an EmptyActivity.
 */
package com.app.shopstore.ui.yinshi.pop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.app.app;
import com.app.shopstore.base.BasePopWindow;
import com.app.shopstore.base.CommonCallback;
import com.app.shopstore.base.WebViewFragment;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.app.shopstore.utils.LocalStorage;

/**
 * First-run consent (SplashActivity). Agree stores is_first_enter="1" and runs the callback;
 * disagree closes the app screen. Two links open the privacy policy and the service agreement.
 */
public class PrivacyProvisionsPopWindow extends BasePopWindow {

    private CommonCallback callback;

    public PrivacyProvisionsPopWindow(Activity activity, CommonCallback callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        // Dims the background behind the popup and keeps it open on outside taps, so the user has
        // to press one of the two buttons.
        mIsShowBackground = true;
        mIsOutsideClose = false;//点击外部不关闭
        return R.layout.privacy_provisions_pop_window;
    }

    @Override
    public void initView() {
    }

    @OnClick(R.id.btn_ok)
    public void btn_ok(View v) {
        LocalStorage.setItem("is_first_enter", "1");
        // Both the stored key and the in-memory app flag are set, so the consent holds after a
        // restart as well as in the running process.
        app.isAgreePrivacyProvisions = true;
        // The popup is closed before the callback runs, so whatever the callback shows next is not
        // covered by it.
        close();
        // callback may be null; then agreeing only records the consent.
        if (callback != null) {
            callback.apply(null);
        }
    }

    @OnClick(R.id.btn_not_ok)
    public void btn_not_ok(View v) {
        close();
        // Finishing mContext closes the activity that hosts the popup.
        mContext.finish();
    }

    @OnClick(R.id.btn_yingshi)
    public void btn_yingshi(View v) {
        openPage("隐私政策", "http://203.0.113.10:2329/1.html");
    }

    @OnClick(R.id.tv_service)
    public void tv_service(View v) {
        openPage("服务协议", "http://203.0.113.10:2329/2.html");
    }

    private void openPage(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        ActivityManagerUtils.startActivity(mContext, WebViewFragment.class, bundle);
    }
}

/*
 * Launch screen that decides where the app goes next: the privacy terms on a first start, an
 * update popup when the server reports a newer version code, automatic login with stored
 * credentials, or the login screen. The normal path runs initView, then checkAppVersion, then
 * defaultLogin. checkAppVersion can also be re-entered from the otto bus on message 1034, which is
 * why the activity registers with BusManager when its layout is requested and unregisters in
 * onDestroy. Nothing gets past checkAppVersion until app.deviceId is non-empty.
 */
package com.app.shopstore.ui.splash;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.app.AppInfoBean;
import com.app.shopstore.app.AppUpdateOnlinePopWindow;
import com.app.shopstore.app.app;
import com.app.shopstore.base.BaseActivity;
import com.app.shopstore.base.BusManager;
import com.app.shopstore.base.EventMessenger;
import com.app.shopstore.bean.Result;
import com.app.shopstore.bean.UserInfoBean;
import com.app.shopstore.controls.dialog.CustomDialog;
import com.app.shopstore.ui.login.LoginFragment;
import com.app.shopstore.ui.main.MainFragment;
import com.app.shopstore.ui.user.AboutFragment;
import com.app.shopstore.ui.yinshi.pop.PrivacyProvisionsPopWindow;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.app.shopstore.utils.LocalStorage;
import com.app.shopstore.utils.json.JsonUtils;
import com.app.shopstore.utils.log.log;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.squareup.otto.Subscribe;

import java.util.Date;

public class SplashActivity extends BaseActivity {


    private String body;
    private String title;
    /**
     * Extras of the launching intent, passed unchanged to whichever screen is opened next.
     */
    private Bundle bundle;
    private int type;
    private int id;
    private int specified_ui = 0;

    @Override
    public int getLayoutId() {
        // Registering here means the subscriber is active before any bus message can resume the
        // start; onDestroy removes it.
        BusManager.register(this);
        return R.layout.activity_splash;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) { // 不是任务栈根且由桌面图标启动时，直接结束本次启动的Activity
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                // Only a start from the launcher (action MAIN with category LAUNCHER) is dropped;
                // any other intent reaching a non-root instance goes on.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        }
        }

    @Override
    public void onDestroy() {
        BusManager.unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        bundle = getIntent().getExtras();
        // An empty or null value means the privacy terms have not been accepted yet. "1" goes
        // straight to the version check, and any other stored value stops here with nothing
        // further started.
        String isFirst = LocalStorage.getItem("is_first_enter");
        if (TextUtils.isEmpty(isFirst))
        {
            // lin_server only serves to post the delayed task, so the privacy popup appears 300 ms
            // after initView.
            lin_server.postDelayed(()->{
                PrivacyProvisionsPopWindow popWindow = new PrivacyProvisionsPopWindow(this,o->{
                    // If deviceId is still unknown, a loading indicator is shown instead; a later
                    // checkAppVersion call, for example through message 1034, hides it.
                    if (!TextUtils.isEmpty(app.deviceId))
                        checkAppVersion();
                    else
                        showLoading("正在加载...");
                });
                popWindow.showFromCenter();
            },300);
            return;
        }
        if (isFirst.equals("1"))
            checkAppVersion();
    }

    public void onVisibleChanged(boolean visible) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void checkAppVersion() {
        log.write("checkAppVersion time:" + TimeUtils.date2String(new Date()));
        // Hiding first clears the indicator from the privacy callback even when the call below
        // returns early because deviceId is still empty.
        hideLoading();
        if (TextUtils.isEmpty(app.deviceId)) {
            return;
        }
        log.write("app.deviceId:" + app.deviceId);

        // Only a null response or data that cannot be converted counts as having no version
        // information; both go on to login.
        ApiShop.getAppVerInfo(response -> {
            if (response == null) {
                defaultLogin(); // no version information: the start goes on
                return;
            }
            AppInfoBean appInfo = JsonUtils.convert(response.data, AppInfoBean.class);
            if (appInfo == null) {
                defaultLogin();
                return;
            }
            // Example: installed version code 5 and server VersionCode 6 show the update popup,
            // and login is never started; if the codes are equal, or the installed code is higher,
            // defaultLogin runs.
            if (AppUtils.getAppVersionCode() < appInfo.VersionCode) {
                AppUpdateOnlinePopWindow popWindow = new AppUpdateOnlinePopWindow(this, appInfo, option -> {
                    ToastUtils.showShort("请更新App版本!");
                });
                popWindow.showFromCenter();
            } else {
                defaultLogin();
            }
        });
    }

    @Subscribe
    public void onEventMessage(EventMessenger msg) {
        // Message 1034 resumes the start only once is_first_enter holds "1"; every other message
        // is ignored.
        if (msg.from == 1034) {
            if (LocalStorage.getItem("is_first_enter").equals("1"))
            {
                log.write("d 2");
                checkAppVersion();
            }
        }
    }

    /**
     * Auto-login needs a stored username and an isSavePassword value that parses as true.
     * Boolean.parseBoolean returns false for null and for anything other than "true" in any letter
     * case.
     */
    public void defaultLogin() {
        String username = LocalStorage.getItem("username");
        String password = LocalStorage.getItem("password");
        if (TextUtils.isEmpty(username)) {
            // This path opens the login screen without finishing the splash, unlike the
            // failed-login path below.
            ActivityManagerUtils.startActivity(this, LoginFragment.class, bundle);
            return;
        }

        boolean isSavePassword = Boolean.parseBoolean(LocalStorage.getItem("isSavePassword"));
        if (!isSavePassword) {
            ActivityManagerUtils.startActivity(this, LoginFragment.class, bundle);
            return;
        }
        //登录
        Dialog dialog = CustomDialog.show1(this, "正在登录...");
        ApiShop.login(username, password, response -> {
            log.write("login end time:" + new Date().getTime());
            // The dialog is dismissed before either outcome is handled, so it closes once the
            // request returns.
            dialog.dismiss();
            // Both a null response and a non-Ok code send the user to manual login and close the
            // splash.
            if (response == null || response.code != Result.Ok) {
                ActivityManagerUtils.startActivity(this, LoginFragment.class, bundle);
                finish();
                return;
            }
            // The parsed user gets the credentials it was logged in with, and those are saved
            // again together with loginType "mobile" before the main screen opens.
            app.me = JsonUtils.convert(response.data, UserInfoBean.class);
            app.me.username = username;
            app.me.password = password;
            LocalStorage.setItem("username", username);
            LocalStorage.setItem("password", password);
            LocalStorage.setItem("loginType", "mobile");
            ActivityManagerUtils.startActivity(this, MainFragment.class, bundle);
            finish();
        }, null);
    }
    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @OnClick(R.id.lin_server)
    public void lin_server_Click(View view) {
        // Opens AboutFragment with the same launch extras; the splash stays open.
        ActivityManagerUtils.startActivity(this, AboutFragment.class, bundle);
    }

    @BindView(R.id.lin_server)
    LinearLayout lin_server;
}

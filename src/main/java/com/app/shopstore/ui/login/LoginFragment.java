/*
 * Restores the saved phone number and, when the stored save flag reads true, the password.
 * btn_login checks both fields, calls ApiShop.login and branches on the reply code: 202 opens
 * ResetPasswordFragment with the number, other non-Ok codes show the server message, and Ok stores
 * the user and credentials before leaving. The save flag is written only on a successful login, so
 * toggling it alone is not remembered.
 */
package com.app.shopstore.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.app.app;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.bean.Result;
import com.app.shopstore.bean.UserInfoBean;
import com.app.shopstore.ui.main.MainFragment;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.app.shopstore.utils.LocalStorage;
import com.app.shopstore.utils.UIUtils;
import com.app.shopstore.utils.json.JsonUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * 登录. A successful login fills app.me and the stored login (username, password, isSavePassword,
 * loginType) that SplashActivity.defaultLogin and MainFragment.checkUserInfo read again, then opens
 * MainFragment with this screen's arguments (so a push deep link still arrives) and closes.
 */
public class LoginFragment extends BaseFragment {
    @BindView(R.id.et_phoneNumber)
    EditText et_phoneNumber;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.iv_look_pwd)
    ImageView iv_look_pwd;
    @BindView(R.id.iv_save_pwd)
    ImageView iv_save_pwd;
    private boolean isLook;
    private boolean isSavePassword;

    @Override
    public int getLayoutId() {
        isShowBack = false;
        setTitle("登录");
        return R.layout.fragment_login;
    }

    @Override
    public void initView() {
        et_phoneNumber.setText(LocalStorage.getItem("username"));
        // Boolean.parseBoolean gives false for a missing or non-"true" value, so a first launch
        // starts unchecked.
        setSavePassword(Boolean.parseBoolean(LocalStorage.getItem("isSavePassword")));
        // The password is filled only with the flag set, though btn_login stores it either way.
        if (isSavePassword) et_password.setText(LocalStorage.getItem("password"));
    }

    /**
     * Keeps the flag and its check icon in step; change the flag only through here.
     */
    private void setSavePassword(boolean save) {
        isSavePassword = save;
        iv_save_pwd.setImageResource(save ? R.drawable.ic_pay_select : R.drawable.ic_pay_unselected);
    }

    @OnClick(R.id.btn_look_pwd)
    public void btn_look_pwd(View v) {
        // isLook starts false, so the first tap passes true, with the field and eye icon, to
        // UIUtils.showPassword.
        isLook = !isLook;
        UIUtils.showPassword(isLook, et_password, iv_look_pwd);
    }

    @OnClick(R.id.btn_save_password)
    public void btn_save_password(View v) {
        setSavePassword(!isSavePassword);
    }

    @OnClick({R.id.tv_forgetPassword, R.id.tv_register})
    public void tv_register(View v) {
        // The tv_forgetPassword and tv_register links both open ResetPasswordFragment without
        // arguments.
        ActivityManagerUtils.startActivity(getContext(), ResetPasswordFragment.class, null);
    }

    @OnClick(R.id.tv_changePhone)
    public void tv_changePhone(View v) {
        ActivityManagerUtils.startActivity(getContext(), ChangePhoneFragment.class, null);
    }

    @OnClick(R.id.btn_login)
    public void btn_login(View v) {
        // The number is trimmed, but the password is sent exactly as typed.
        String username = et_phoneNumber.getText().toString().trim();
        String password = et_password.getText().toString();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showShort("请输入手机号!");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort("请输入密码!");
            return;
        }
        showLoading("正在登录...");
        ApiShop.login(username, password, response -> {
            // hideLoading comes first in both callbacks, so every outcome dismisses the indicator.
            hideLoading();
            // A null reply or a fragment no longer in an activity ends here, before getContext or
            // finish is used.
            if (response == null || getActivity() == null) return;
            if (response.code == 202) {
                // 密码需要设置/重置: ResetPasswordFragment fills the phone from the stored username.
                LocalStorage.setItem("username", username);
                Bundle bd = new Bundle();
                bd.putString("username", username);
                ActivityManagerUtils.startActivity(getContext(), ResetPasswordFragment.class, bd);
                return;
            }
            if (response.code != Result.Ok) {
                ToastUtils.showShort(response.message);
                return;
            }
            // A failed conversion stops here with app.me left null.
            app.me = JsonUtils.convert(response.data, UserInfoBean.class);
            if (app.me == null) {
                ToastUtils.showShort("获取用户信息失败，请联系管理员!");
                return;
            }
            app.me.username = username;
            app.me.password = password;
            LocalStorage.setItem("username", username);
            LocalStorage.setItem("password", password);
            // The flag is stored as "true" or "false" text, matching the parseBoolean read in
            // initView.
            LocalStorage.setItem("isSavePassword", String.valueOf(isSavePassword));
            LocalStorage.setItem("loginType", "mobile");
            // getArguments, possibly null, is forwarded to MainFragment unchanged.
            ActivityManagerUtils.startActivity(getContext(), MainFragment.class, getArguments());
            getActivity().finish();
        }, error -> {
            hideLoading();
            ToastUtils.showShort("网络连接失败!");
        });
    }
}

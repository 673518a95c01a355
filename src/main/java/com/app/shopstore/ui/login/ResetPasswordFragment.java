/*
 * Lets a user request a verification code for a phone number and then set a new password for that
 * number. initView fills the phone field from LocalStorage, and a text watcher enables the
 * send-code button only when the field holds 11 characters. The send-code click asks ApiAuth for a
 * code, keeps the code the server returns in mAuthCode, and starts a once-per-second countdown in
 * tv_time through runnable. isSendCode is shared by the watcher, the click handler and the
 * countdown, so typing cannot re-enable the button while a request or countdown is running.
 * Submitting checks that all three fields are filled and that the entered code equals mAuthCode,
 * then calls ApiAuth.resetPassword and finishes the activity on success.
 */
package com.app.shopstore.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiAuth;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.bean.Result;
import com.app.shopstore.ui.main.HomeFragment;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.app.shopstore.utils.LocalStorage;
import com.app.shopstore.utils.UIUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * 注册
 */
public class ResetPasswordFragment extends BaseFragment {
    @BindView(R.id.et_phoneNumber)
    EditText et_phoneNumber;

    @BindView(R.id.et_authCode)
    EditText et_authCode;

    @BindView(R.id.et_password)
    EditText et_password;


    @BindView(R.id.btn_send_code)
    LinearLayout btn_send_code;
    @BindView(R.id.view_root)
    LinearLayout view_root;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    private String mAuthCode;
    /**
     * Seconds left on the countdown, reset to 60 when it runs out; the display reads 60S, 59S … 1S
     * and then the "get code" label.
     */
    private int timeSecond = 60;
    /**
     * True from the send-code click until the request fails or the countdown ends.
     */
    private boolean isSendCode;

    @Override
    public int getLayoutId() {
        setTitle("注册/修改密码");
        return R.layout.register_fragment;
    }

    @BindView(R.id.iv_look_pwd1)
    ImageView iv_look_pwd1;
    private boolean islook1;

    @Override
    public void initView() {
        tv_submit.setText("提交");
        getArguments();
        String phoneNumber = LocalStorage.getItem("username");
        et_phoneNumber.setText(phoneNumber);
        // The watcher is added after the stored number is set, so it never sees that text; this
        // call applies the 11-character rule to the prefilled value.
        upateUI();
        isSendCode = false;
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While a request or countdown is active, edits must not turn the button back on.
                if (isSendCode) return;
                // Only the length is checked, not the characters: "1380013800" (10 characters)
                // keeps the button gray and disabled.
                if (s.length() == 11) {
                    btn_send_code.setBackgroundColor(getResources().getColor(R.color.defaultColor));
                    btn_send_code.setEnabled(true);
                } else {
                    btn_send_code.setBackgroundColor(getResources().getColor(R.color.gray));
                    btn_send_code.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        et_phoneNumber.addTextChangedListener(watcher);
    }

    /**
     * Same rule as the watcher, except that it ignores isSendCode.
     */
    private void upateUI() {
        if (et_phoneNumber.getText().toString().length() == 11) {
            btn_send_code.setBackgroundColor(getResources().getColor(R.color.defaultColor));
            btn_send_code.setEnabled(true);
        } else {
            btn_send_code.setBackgroundColor(getResources().getColor(R.color.gray));
            btn_send_code.setEnabled(false);
        }
    }

    @OnClick(R.id.btn_send_code)
    public void btn_send_code_Click(View v) {
        String phoneNumber = et_phoneNumber.getText().toString();
        // Set before the request so the watcher cannot re-enable the button mid-request; clearing
        // mAuthCode stops a code from an earlier request from matching at submit.
        isSendCode = true;
        mAuthCode = "";
        // Views may already be null once the binding has been cleared, so each access is guarded.
        if (et_authCode != null) {
            et_authCode.setText("");
        }
        if (btn_send_code != null) {
            btn_send_code.setBackgroundColor(getResources().getColor(R.color.gray));
            btn_send_code.setEnabled(false);
        }
        // A null result restores the button silently; Ok stores the code and starts the countdown;
        // any other code restores the button and shows the server message.
        ApiAuth.sendAuthCode(phoneNumber, ret -> {
            if (ret == null) {
                isSendCode = false;
                if (btn_send_code != null) {
                    btn_send_code.setBackgroundColor(getResources().getColor(R.color.defaultColor));
                    btn_send_code.setEnabled(true);
                }
                return;
            }
            if (ret.code == Result.Ok) {
                // This string is what tv_submit_Click compares the typed code against.
                mAuthCode = ret.data.toString();
                if (tv_time != null) {
                    tv_time.setText(String.valueOf(timeSecond) + "S");
                    // The first tick runs one second later, so 60S is shown for a full second.
                    tv_time.postDelayed(runnable, 1000);
                }
            } else {
                isSendCode = false;
                if (btn_send_code != null) {
                    btn_send_code.setBackgroundColor(getResources().getColor(R.color.defaultColor));
                    btn_send_code.setEnabled(true);
                }
                ToastUtils.showShort(ret.message);
            }
        });
    }

    /**
     * Each tick decrements first, then shows the value; at timeSecond 1 it drops to 0, and the
     * else branch restores the button, resets the count and clears isSendCode.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            timeSecond--;
            // After unbind the view is gone, so the chain stops without rescheduling itself.
            if (tv_time == null) return;
            tv_time.setText(String.valueOf(timeSecond) + "S");
            if (timeSecond > 0) {
                tv_time.postDelayed(this, 1000);
            } else {
                btn_send_code.setBackgroundColor(getResources().getColor(R.color.defaultColor));
                btn_send_code.setEnabled(true);
                timeSecond = 60;
                tv_time.setText("获取验证码");
                isSendCode = false;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Drops any pending tick so the countdown does not run after the fragment is destroyed.
        if (tv_time != null) tv_time.removeCallbacks(runnable);
        super.onDestroy();
    }

    @OnClick(R.id.tv_submit)
    public void tv_submit_Click(View v) {
        String phone = et_phoneNumber.getText().toString();
        String authCode = et_authCode.getText().toString();
        String password = et_password.getText().toString();

        // The fields are checked in order, and only the first empty one is reported.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号!");
            return;
        }
        if (TextUtils.isEmpty(authCode)) {
            ToastUtils.showShort("请输入验证码!");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort("请输入密码!");
            return;
        }
        // An empty field was already rejected, so before any successful send (mAuthCode null or
        // "") no input can pass this check.
        if (!authCode.equals(mAuthCode)) {
            ToastUtils.showShort("验证码无效!");
            return;
        }
        ApiAuth.resetPassword(phone, password, ret -> {
            // A null result is ignored; the server message is shown on both success and failure.
            if (ret == null) return;
            ToastUtils.showShort(ret.message);
            if (ret.code != Result.Ok) return;
            if (tv_time != null) tv_time.removeCallbacks(runnable);
            // The countdown is removed and the activity closed only when the code is Ok.
            if (getActivity() != null) getActivity().finish();
        });
    }

    /**
     * Needs the fragment to be attached, because getActivity() is dereferenced without a check.
     */
    public void startMainActivity() {
        ActivityManagerUtils.startActivity(this.getContext(), HomeFragment.class, null);
        getActivity().finish();
    }


    @OnClick(R.id.btn_look_pwd1)
    public void btn_look_pwd1_Click(View v) {
        // Flips the visibility flag on each click and passes the new value to UIUtils.showPassword
        // with the field and its icon.
        islook1 = !islook1;
        UIUtils.showPassword(islook1, et_password, iv_look_pwd1);
    }


}

/*
 * A screen to change the ordering phone number with an SMS code. initView fills the number from
 * LocalStorage and enables the send-code button only for an 11-character number. Sending calls
 * ApiAuth.sendAuthCode, keeps the returned code in mAuthCode and starts a 60-second countdown in
 * tv_time driven by runnable. Submit checks the typed code against mAuthCode and then calls
 * ApiShop.changePhone, finishing the activity on success. isSendCode, timeSecond and mAuthCode are
 * shared by the watcher, the send handler and the countdown.
 */
package com.app.shopstore.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiAuth;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.bean.Result;
import com.app.shopstore.ui.main.HomeFragment;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.app.shopstore.utils.LocalStorage;
import com.blankj.utilcode.util.ToastUtils;

public class ChangePhoneFragment extends BaseFragment {
    @BindView(R.id.et_phoneNumber)
    EditText et_phoneNumber;
    @BindView(R.id.et_authCode)
    EditText et_authCode;
    @BindView(R.id.btn_send_code)
    LinearLayout btn_send_code;
    @BindView(R.id.view_root)
    LinearLayout view_root;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    /**
     * Cleared at each send, so only the code from the latest successful request can match at
     * submit.
     */
    private String mAuthCode;//返回的验证码
    /**
     * Seconds left in the countdown; it is set back to 60 when it reaches 0.
     */
    private int timeSecond = 60;
    /**
     * True from the send click until the request fails or the countdown ends; while true the text
     * watcher leaves the button alone.
     */
    private boolean isSendCode = false;
    private boolean islook1;

    @Override
    public int getLayoutId() {
        setTitle("更换下单手机");
        return R.layout.change_phone_fragment;
    }

    @Override
    public void initView() {
        tv_submit.setText("提交");

        getArguments();
        String username = LocalStorage.getItem("username");
        et_phoneNumber.setText(username);

        // The watcher is attached only after setText, so it does not see the prefilled number;
        // this call sets the button state for it.
        upateUI();

        isSendCode = false;
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // During a request or countdown, editing the number must not re-enable the button.
                if(isSendCode){
                    return;
                }
                // Only a length of exactly 11 enables sending; for example, 10 or 12 characters
                // leave the button gray and disabled.
                if (s.length() == 11) {
                    btn_send_code.setBackgroundColor(getResources().getColor(R.color.defaultColor));
                    btn_send_code.setEnabled(true);
                } else {
                    btn_send_code.setBackgroundColor(getResources().getColor(R.color.gray));
                    btn_send_code.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        et_phoneNumber.addTextChangedListener(watcher);
    }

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

        // Set before the request so typing cannot re-enable the button while the call is in
        // flight.
        isSendCode = true;
        mAuthCode = "";
        if (et_authCode != null)
            et_authCode.setText("");
        if (btn_send_code != null) {
            btn_send_code.setBackgroundColor(getResources().getColor(R.color.gray));
            btn_send_code.setEnabled(false);
        }

        ApiAuth.sendAuthCode(phoneNumber, response -> {
            // A null response counts as failure with no toast; the button is enabled again so the
            // user can retry.
            if (response == null) {
                isSendCode = false;
                if (btn_send_code != null) {
                    btn_send_code.setBackgroundColor(getResources().getColor(R.color.defaultColor));
                    btn_send_code.setEnabled(true);
                }
                return;
            }
            if (response.code == Result.Ok) {
                mAuthCode = response.data.toString();

                if (tv_time != null) {
                    // Shows "60S" at once; the first tick a second later shows "59S".
                    tv_time.setText(String.valueOf(timeSecond) + "S");
                    tv_time.postDelayed(runnable, 1000);
                }
            } else {
                isSendCode = false;
                if (btn_send_code != null) {
                    btn_send_code.setBackgroundColor(getResources().getColor(R.color.defaultColor));
                    btn_send_code.setEnabled(true);
                }
                ToastUtils.showShort(response.message);
            }
        });
    }

    /**
     * Each tick lowers timeSecond by 1 and, while it is still above 0, schedules itself again in
     * 1000 ms. Starting from 60, the sixtieth tick brings it to 0, which enables the button, shows
     * the prompt text, resets timeSecond to 60 and clears isSendCode.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            timeSecond--;

            // After unbind nulls tv_time, the chain stops here without rescheduling.
            if (tv_time == null)
                return;

            tv_time.setText(String.valueOf(timeSecond) + "S");
            if (timeSecond > 0) {
                tv_time.postDelayed(runnable, 1000);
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
        // Removes any pending tick so runnable does not run after the fragment is destroyed.
        if (tv_time != null) {
            tv_time.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    @OnClick(R.id.tv_submit)
    public void tv_submit_Click(View v) {

        String phoneNumber = et_phoneNumber.getText().toString();
        String code = et_authCode.getText().toString();

        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showShort("请输入手机号!");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入验证码!");
            return;
        }
        // The code is checked only here against mAuthCode; changePhone receives only the number.
        // An empty mAuthCode cannot match because the empty check above runs first.
        if (!code.equals(mAuthCode)) {
            ToastUtils.showShort("验证码无效!");
            return;
        }

        ApiShop.changePhone(phoneNumber,response -> {
                if (response == null)
                    return;
                // The server message is shown for both success and failure; only Result.Ok goes on
                // to stop the countdown and close the screen.
                ToastUtils.showShort(response.message);
                if (response.code != Result.Ok) {
                    return;
                }

                if (tv_time != null) {
                    tv_time.removeCallbacks(runnable);
                }

                if (getActivity() != null)
                    getActivity().finish();
        });
    }

    /**
     * Opens HomeFragment and then finishes the current activity.
     */
    public void startMainActivity() {
        ActivityManagerUtils.startActivity(getContext(), HomeFragment.class, null);
        getActivity().finish();
    }
}

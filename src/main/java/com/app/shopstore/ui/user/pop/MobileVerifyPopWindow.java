/*
 * Shows a confirmation popup whose two constructors each hide one layout section, lin_style_1 or
 * lin_style_2. btn_send_code_Click requests a code for the stored number through
 * ApiAuth.sendAuthCode and keeps the server's value in mAuthCode. It then starts a countdown in
 * tv_time driven by runnable. tv_ok_Click compares the typed text with mAuthCode and only on a
 * match closes and calls the OK callback. timeSecond, isSendCode and mAuthCode are state shared
 * between the click handlers, the response callback and the timer.
 */
package com.app.shopstore.ui.user.pop;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiAuth;
import com.app.shopstore.base.BasePopWindow;
import com.app.shopstore.base.CommonCallback;
import com.app.shopstore.bean.Result;
import com.app.shopstore.utils.http.HttpResponse;
import com.blankj.utilcode.util.ToastUtils;

public class MobileVerifyPopWindow extends BasePopWindow {
    public MobileVerifyPopWindow(Activity context, String title, CommonCallback callback){
        super(context);
        // tv_title is used without a null check right after super, so the base constructor must
        // already have bound the views; an empty title hides the title view.
        tv_title.setText(title);
        if(TextUtils.isEmpty(title))
            tv_title.setVisibility(View.GONE);
        cbOk = callback;
        cbCancel = null;
        // No number is stored here, so mobile stays null and upateUI leaves the send-code button
        // disabled.
        if(lin_style_1!=null)lin_style_1.setVisibility(View.GONE);
    }
    public MobileVerifyPopWindow(Activity context, String title, String mobile, CommonCallback ok, CommonCallback cancel){
        // Unlike the first constructor, an empty title is set as is instead of hiding the view,
        // and a cancel callback is kept.
        super(context);
        tv_title.setText(title);
        cbOk = ok;
        cbCancel= cancel;
        if(lin_style_2!=null)lin_style_2.setVisibility(View.GONE);

        this.mobile = mobile;
    }
    @Override
    public int getLayoutId() {
        mIsOutsideClose = false;
        return R.layout.mobile_verify_pop_window;
    }

    @Override
    public void initView() {
        tv_mobile.setText(mobile);
        // Clears isSendCode and sets the send-code button from the current number.
        isSendCode=false;
        upateUI();
    }
    private void upateUI(){
        // Only an 11-character number enables sending: an 11-character string makes the button
        // defaultColor and enabled, while null or 10 characters leaves it gray and disabled; the
        // characters are not checked to be digits.
        if(mobile != null && mobile.length() == 11){
            btn_send_code.setBackgroundColor(mContext.getResources().getColor(R.color.defaultColor));
            btn_send_code.setEnabled(true);
        }else{
            btn_send_code.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
            btn_send_code.setEnabled(false);
        }
    }

    @OnClick(R.id.tv_cancel)
    public void tv_cancel_Click(View v){
        // The popup closes before the cancel callback runs, and the callback receives null.
        super.close();
        if(cbCancel!=null)cbCancel.apply(null);
    }
    @OnClick(R.id.tv_ok)
    public void tv_ok_Click(View v){
        // Rejects when no code has arrived (mAuthCode is empty, including right after a new send
        // starts) or when the typed text differs in any character, spaces included.
        if(TextUtils.isEmpty(mAuthCode) || !et_authCode.getText().toString().equals(mAuthCode)){
            ToastUtils.showShort("验证码无效!");
            return;
        }
        super.close();
        if(cbOk!=null)cbOk.apply(null);
    }
    @OnClick(R.id.tv_ok_1)
    public void tv_ok_1_Click(View v){
        // Closes and calls the OK callback with no code check.
        super.close();
        if(cbOk!=null)cbOk.apply(null);
    }
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.lin_style_1)
    LinearLayout lin_style_1;
    @BindView(R.id.lin_style_2)
    LinearLayout lin_style_2;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.view_line)
    View view_line;
    @BindView(R.id.tv_ok_1)
    TextView tv_ok_1;
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R.id.btn_send_code)
    LinearLayout btn_send_code;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.et_authCode)
    EditText et_authCode;

    private String mobile;
    private String mAuthCode;
    private CommonCallback cbCancel;
    private CommonCallback cbOk;
    private boolean isSendCode;
    public void setButtonText(String cancel, String ok){
        // Null or empty texts keep the current labels, and unbound views are skipped.
        if(tv_cancel!=null && !TextUtils.isEmpty(cancel))
            tv_cancel.setText(cancel);
        if(tv_ok!=null && !TextUtils.isEmpty(ok))
            tv_ok.setText(ok);
    }
    public void setOk1Text(String ok_text){
        if(tv_ok_1!=null)
            tv_ok_1.setText(ok_text);
    }
    public static boolean isOnly=false;
    public void setOnly(boolean only ){
        this.isOnly = only;
    }

    @OnClick(R.id.btn_send_code)
    public void btn_send_code_Click(View view) {
        String mobile=this.mobile;
        isSendCode=true;
        // Clearing the old code and the input means a code from an earlier send can no longer pass
        // tv_ok_Click.
        mAuthCode="";
        if(et_authCode!=null)
            et_authCode.setText("");
        if(btn_send_code!=null) {
            // The button is disabled before the request so it cannot be tapped again while the
            // request is pending.
            btn_send_code.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
            btn_send_code.setEnabled(false);
        }
        ApiAuth.sendAuthCode(mobile, (HttpResponse r)->{
            // A null response re-enables the button but leaves isSendCode true and shows no
            // message.
            if(r==null) {
                if (btn_send_code != null) {
                    btn_send_code.setBackgroundColor(mContext.getResources().getColor(R.color.defaultColor));
                    btn_send_code.setEnabled(true);
                }
                return;
            }else{
                if(r.code==Result.Ok){
                    // The code from r.data is kept for tv_ok_Click to compare. The label starts at
                    // the current timeSecond, 60 on first use, and runnable ticks once per second;
                    // the button stays disabled during the countdown.
                    mAuthCode=r.data.toString();
                    if(tv_time!=null) {
                        tv_time.setText(String.valueOf(timeSecond) + "S");
                        tv_time.postDelayed(runnable, 1000);
                    }
                }else{
                    // On a refusal the state is reset, the button re-enabled and the server
                    // message shown.
                    isSendCode=false;
                    if (btn_send_code != null) {
                        btn_send_code.setBackgroundColor(mContext.getResources().getColor(R.color.defaultColor));
                        btn_send_code.setEnabled(true);
                    }
                    ToastUtils.showShort(r.message);
                }
            }
        });
    }
    /**
     * The countdown value is shared by the response callback and runnable, and is reset to 60 when
     * it reaches zero.
     */
    private int timeSecond=60;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Decrementing before display means a start of 60 shows 59S after one second, and 0S
            // ends the countdown about 60 seconds after the code arrived.
            timeSecond--;
                if(tv_time==null)
            return;
            tv_time.setText(String.valueOf(timeSecond) + "S");
            if(timeSecond>0)
                tv_time.postDelayed(runnable,1000);
            else{
                // At zero the button is re-enabled, the counter is restored to 60 and the label
                // shows the prompt text again.
                btn_send_code.setBackgroundColor(mContext.getResources().getColor(R.color.defaultColor));
                btn_send_code.setEnabled(true);
                timeSecond=60;
                tv_time.setText("获取验证码");
                isSendCode=false;
            }
        }
    };
}

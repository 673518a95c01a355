/*
 * Shows the signed-in user's profile and bank-card details from the shared app.me object, and
 * routes this screen's taps to other screens, dialogs and server calls. initView copies app.me
 * into the bound views. Bank edits stay in the text fields and the private bankname field until a
 * submit succeeds, and that submit is the only place here that writes them back to app.me. The
 * bank name is chosen in two steps: btn_select_bank fetches the list and opens a popup, and a
 * later event with from == 1033 sets the choice through onEventMessage. Withdrawal refreshes the
 * balance from the server before its screen opens, and logout blanks stored login values and
 * app.me before showing login.
 */
package com.app.shopstore.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.app.app;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.base.CommonCallback;
import com.app.shopstore.base.EventMessenger;
import com.app.shopstore.base.WebViewFragment;
import com.app.shopstore.bean.Result;
import com.app.shopstore.bean.UserInfoBean;
import com.app.shopstore.controls.dialog.CommomDialog;
import com.app.shopstore.ui.ask.AskMainFragment;
import com.app.shopstore.ui.login.LoginFragment;
import com.app.shopstore.ui.login.ResetPasswordFragment;
import com.app.shopstore.ui.order.MyOrderFragment;
import com.app.shopstore.ui.order.bean.BankInfoBean;
import com.app.shopstore.ui.order.pop.BankNamePopWindow;
import com.app.shopstore.ui.returngoods.ReturnGoodsFragment;
import com.app.shopstore.ui.user.AboutFragment;
import com.app.shopstore.ui.user.DeleteAccountFragment;
import com.app.shopstore.ui.user.MyInvFragment;
import com.app.shopstore.ui.user.YueBackFragment;
import com.app.shopstore.ui.user.pop.MobileVerifyPopWindow;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.app.shopstore.utils.LocalStorage;
import com.app.shopstore.utils.PicUtils;
import com.app.shopstore.utils.json.JsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.squareup.otto.Subscribe;

import java.util.List;

public class MeFragment extends BaseFragment {

    @BindView(R.id.tv_fullname)
    TextView tv_fullname ;

    @BindView(R.id.tv_address)
    TextView tv_address;

    @BindView(R.id.tv_phone)
    TextView tv_phone ;

    @BindView(R.id.tv_type)
    TextView tv_type;

    @BindView(R.id.iv_headimage)
    ImageView iv_headimage;

    @BindView(R.id.tv_contact)
    TextView tv_contact ;

    @BindView(R.id.et_idcard)
    EditText  et_idcard ;

    @BindView(R.id.et_realname)
    EditText  et_realname ;

    @BindView(R.id.et_bankno)
    EditText  et_bankno ;

    @BindView(R.id.tv_bankname)
    TextView tv_bankname ;

    /**
     * Besides returning the layout id, this hides the title bar and registers the fragment for
     * events, so that onEventMessage can receive the bank pick; both run as side effects every
     * time this is called.
     */
    @Override
    public int getLayoutId() {
        showTitleBar(false);
        registerEvent();
        return R.layout.me_fragment;
    }

    /**
     * Requires app.me to be set, since every line reads its fields; the bound views are filled
     * from the in-memory user, not from the server.
     */
    @Override
    public void initView() {

        if(tv_fullname != null)
            tv_fullname.setText( app.me.bfullname);

        if(tv_address != null)
            tv_address.setText( app.me.Area);

        if(tv_phone != null)
            tv_phone.setText( app.me.TelAndAddress);


        if(tv_type != null)
            tv_type.setText( app.me.bcomment);

        if(et_bankno != null)
            et_bankno.setText( app.me.bankaccount);

        if(et_realname != null)
            et_realname.setText( app.me.bankperson);


        if(et_idcard != null)
            et_idcard.setText( app.me.personnum);

        // An empty stored bank name shows the prompt text and leaves bankname unset, so submit
        // will demand a pick; a stored name also seeds bankname so the user can resubmit without
        // picking again.
        if(TextUtils.isEmpty(app.me.bankname)){
            tv_bankname.setText( "请选择开户银行");
        }
        else{
            tv_bankname.setText( app.me.bankname);
            bankname = app.me.bankname;
        }


        if(tv_contact != null)
            tv_contact.setText( app.me.linkman);

        // The avatar comes from a fixed image address, not from any app.me field.
        PicUtils.loadImage("https://p0.ssl.qhimgs1.com/sdr/400__/t01667c601236ee2640.jpg",iv_headimage);
    }



    @OnClick(R.id.btn_get_yue)
    public void btn_item1(View v){
        // The check reads the saved values in app.me, not the form fields, so bank details that
        // were typed but never submitted do not unlock withdrawal.
        if(TextUtils.isEmpty(app.me.bankaccount) || TextUtils.isEmpty(app.me.bankname)){
            ToastUtils.showLong("请填写完整银行卡信息！");
            return;
        }

        // The balance is refreshed first so that YueBackFragment receives the current levmoney
        // under the "money" key, not a stale one.
        updateUserInfo(o -> {
            Bundle bundle = new Bundle();
            bundle.putDouble("money",app.me.levmoney );
            ActivityManagerUtils.startActivity(getContext(), YueBackFragment.class,bundle);
        });
    }

    /**
     * Fetches the user record and copies only levmoney into app.me, then calls the callback with
     * null. A null response returns silently; an error code or data that does not convert to
     * UserInfoBean shows a toast; in all three cases the callback is skipped.
     */
    public void updateUserInfo(CommonCallback callback){
        ApiShop.getUserInfo(response -> {
            hideLoading();
            if(response == null)    return;

            if(response.code != Result.Ok){
                ToastUtils.showShort("更新金额失败!");
                return;
            }

            UserInfoBean userInfoBean = JsonUtils.convert(response.data,UserInfoBean.class);

            if(userInfoBean == null){
                ToastUtils.showShort("更新金额失败!");
                return;
            }

            app.me.levmoney = userInfoBean.levmoney;
            if(callback!= null){
                callback.apply(null);
            }
        },null);
    }


    @OnClick(R.id.btn_item2)
    public void btn_item2(View v){
        ActivityManagerUtils.startActivity(getContext(), MyInvFragment.class,null);
    }

    @OnClick(R.id.btn_item4)
    public void btn_item4(View v){
        ActivityManagerUtils.startActivity(getContext(), ResetPasswordFragment.class,null);
    }

    @OnClick(R.id.btn_item5)
    public void btn_item5(View v){
        ActivityManagerUtils.startActivity(getContext(), AskMainFragment.class,null);
    }

    @OnClick(R.id.btn_item6)
    public void btn_item6(View v){

        // The first lambda is the confirm action and runs logout; the second is cancel and does
        // nothing.
        CommomDialog dialog = new CommomDialog(getActivity(), "是否退出登录?", "", o -> logout(), o -> {});
        dialog.showFromCenter();

    }

    /**
     * Signs out on the server first. Only on Result.Ok are the four stored login values blanked,
     * app.me nulled, the login screen started and the hosting activity finished. On any failure
     * nothing changes and the user stays signed in.
     */
    private void logout(){
        ApiShop.logout(response -> {
            if(response == null)    return;

            if(response.code != Result.Ok){
                return;
            }

            LocalStorage.setItem("password","");
            LocalStorage.setItem("username", "");
            LocalStorage.setItem("loginType", "");
            LocalStorage.setItem("isSavePassword","");

            app.me = null;
            ActivityManagerUtils.startActivity(getContext(), LoginFragment.class,null);

            if(getActivity() != null)
                getActivity().finish();
        });
    }



    @OnClick(R.id.btn_item7)
    public void btn_item7(View v){
        ActivityManagerUtils.startActivity(getContext(), AboutFragment.class,null);
    }


    //银行信息
    private String bankname ;

    /**
     * Clears only the form and the pending bankname; app.me keeps the last submitted details, so
     * the withdrawal check still passes until a new submit replaces them.
     */
    @OnClick(R.id.btn_clear_bankinfo)
    public void btn_clear_bankinfo(View v){
        tv_bankname.setText("请选择开户银行");
        bankname = "";
        et_bankno.setText("");
        et_idcard.setText("");
        et_realname.setText("");
    }

    /**
     * 银行卡信息dialog
     */
    @OnClick(R.id.btn_submit_bankinfo)
    public void btn_submit_bankinfo(View v) {
        // The inputs are read once into locals that the lambdas below capture, so edits made while
        // the verification popup is open are not sent. The checks run in order name, ID number,
        // bank, card number, and the first empty one shows its toast and stops.
        String bankNo = et_bankno.getText().toString();
        String realName = et_realname.getText().toString();
        String idCard = et_idcard.getText().toString();

        if(TextUtils.isEmpty(realName)){
            ToastUtils.showShort("请输入用户姓名");
            return;
        }

        if(TextUtils.isEmpty(idCard)){
            ToastUtils.showShort("请输入身份证号");
            return;
        }

        // The field set by the stored bank or the popup pick is checked, not tv_bankname's text,
        // so the placeholder never counts as a bank.
        if(TextUtils.isEmpty(bankname)){
            ToastUtils.showShort("请选择开户银行");
            return;
        }

        if(TextUtils.isEmpty(bankNo)){
            ToastUtils.showShort("请输入银行卡号");
            return;
        }

        // The submit only happens from the popup's confirm callback for app.me.username;
        // cancelling does nothing and no request is sent.
        MobileVerifyPopWindow mobileVerifyPopWindow = new MobileVerifyPopWindow(getActivity(), "手机短信验证", app.me.username, o -> {
            showLoading("正在提交...");

            ApiShop.submitBankInfo(bankNo, realName, idCard,bankname, response -> {
                hideLoading();
                if(response == null)    return;

                // Turns literal backslash-n sequences in the server text into real line breaks
                // before it is shown.
                response.message = response.message.replace("\\n","\n");
                // On failure the server text is replaced by a fixed message. On success the four
                // submitted values are copied into app.me, which initView and the withdrawal check
                // read. Either way the result is shown in a dialog.
                if(response.code != Result.Ok){
                    response.message = "帐户信息不正确,或银行卡状态异常,请重新输入,或联系发卡行!";
                }
                else{
                    app.me.bankname =  bankname;
                    app.me.bankperson = realName;
                    app.me.bankaccount = bankNo;
                    app.me.personnum = idCard;
                }

                CommomDialog dialog2 = new CommomDialog(getActivity(), "", response.message, o1 -> {});
                dialog2.showFromCenter();
            });

        }, o -> {});
        mobileVerifyPopWindow.showFromCenter();
    }

    /**
     * 选择用户银行
     *
     * @param v
     */
    @OnClick(R.id.btn_select_bank)
    public void btn_select_bank(View v){

        // hideLoading runs as soon as any response arrives, before the null check, so the spinner
        // never stays up. An error code or a list that fails to convert shows nothing.
        showLoading("正在加载...");
        ApiShop.getBankList(response -> {
            hideLoading();
            if(response == null)    return;

            if(response.code != Result.Ok){
                return;
            }

            List<BankInfoBean> list = JsonUtils.convert_array(response.data,BankInfoBean.class);

            if(list == null) return;

            BankNamePopWindow bankDialog = new BankNamePopWindow(getActivity(), list);
            bankDialog.showFromBottom();
        });
    }

    /**
     * Only events with from == 1033 are handled. The payload's toString() is parsed back into a
     * BankInfoBean, and bankname is updated only together with the label, so the two always match.
     */
    @Subscribe
    public void onEventMessage(EventMessenger messenger){
        // bank picked from the bank list popup
        if(messenger.from == 1033){
            BankInfoBean bankInfoBean = JsonUtils.convert(messenger.obj.toString(),BankInfoBean.class);
            if(bankInfoBean == null)    return;

            if(tv_bankname != null){
                bankname = bankInfoBean.bankname;
                tv_bankname.setText(bankInfoBean.bankname);
            }
        }
    }

    @OnClick(R.id.btn_yingshi)
    public void btn_yingshi(View v){

        Bundle bundle = new Bundle();
        // The privacy policy and the service agreement below both open in WebViewFragment, which
        // receives its page through the "title" and "url" bundle keys.
        bundle.putString("title","隐私政策");
        bundle.putString("url","http://203.0.113.10:2329/1.html");

        ActivityManagerUtils.startActivity(getActivity(), WebViewFragment.class,bundle);
    }

    @OnClick(R.id.tv_service)
    public void tv_service(View v){
        Bundle bundle = new Bundle();
        bundle.putString("title","服务协议");
        bundle.putString("url","http://203.0.113.10:2329/2.html");

        ActivityManagerUtils.startActivity(getActivity(), WebViewFragment.class,bundle);
    }

    @OnClick(R.id.btn_tuiyajin)
    public void btn_tuiyajin(){
        ActivityManagerUtils.startActivity(getActivity(), ReturnGoodsFragment.class,null);

    }

    @OnClick(R.id.btn_history_order)
    public void btn_history_order(){
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex",0);
        ActivityManagerUtils.startActivity(getContext(), MyOrderFragment.class,bundle);
    }

    /**
     * Despite the name, this opens DeleteAccountFragment; the sign-out flow lives in btn_item6.
     */
    @OnClick(R.id.lin_login_out)
    public void lin_login_out(){
        ActivityManagerUtils.startActivity(getContext(), DeleteAccountFragment.class,null);
    }
}

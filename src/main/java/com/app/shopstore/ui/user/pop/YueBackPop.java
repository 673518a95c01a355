/*
 * Lets the user take back part of a balance. initView shows the balance passed to the constructor,
 * and btn_submit checks the typed amount against it. A valid amount is sent with
 * ApiShop.getBackYue; on success the popup closes, shows a toast and calls the callback with null.
 */
package com.app.shopstore.ui.user.pop;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.base.BasePopWindow;
import com.app.shopstore.base.CommonCallback;
import com.app.shopstore.bean.Result;
import com.app.shopstore.utils.ToolUtils;
import com.blankj.utilcode.util.ToastUtils;

public class YueBackPop extends BasePopWindow {
    private CommonCallback callback;
    private double money;
    public YueBackPop(Activity context, double money, CommonCallback callback) {
        super(context);
        this.money=money;
        this.callback=callback;
    }

    @Override
    public int getLayoutId() {
        mIsShowBackground = true;
        return R.layout.yue_back_pop;
    }

    @Override
    public void initView() {
        tv_amount.setText(String.valueOf(money));
    }
    @OnClick(R.id.btn_submit)
    public void btn_submit(){
        String num=et_amount.getText().toString();
        // Text that ToolUtils.isDouble rejects stops here with a toast before any parse.
        if(!ToolUtils.isDouble(num)) {
            ToastUtils.showLong("请输入正确的金额！");
            return;
        }
        double amount = Double.parseDouble(num);
        // An amount equal to the balance passes: with a balance of 50.0, 50 is sent and 50.01 is
        // refused.
        if(amount>money) {
            ToastUtils.showLong("输入的金额大于可提余额！");
            return;
        }

        ApiShop.getBackYue(amount,(r)->{
            // hideLoading runs for every response, and a null response then returns with no
            // message.
            hideLoading();
            if(r==null){
                return;
            }
            // A non-Ok code keeps the popup open and shows the server message after the failure
            // prefix.
            if(r.code != Result.Ok){
                ToastUtils.showLong("提现失败:" + r.message);
            }else{
                close();
                ToastUtils.showLong("提现成功!");
                if(callback!=null)callback.apply(null);
            }
        });

    }
    @BindView(R.id.et_amount)
    EditText et_amount;
    @BindView(R.id.tv_amount)
    TextView tv_amount;
}

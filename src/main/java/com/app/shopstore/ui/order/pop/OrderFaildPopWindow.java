/*
 * Popup telling the user that an order failed. Its only action, the OK button, closes the popup
 * and then calls finish on the stored activity context, so the failed screen is left as well.
 */
package com.app.shopstore.ui.order.pop;

import android.app.Activity;
import android.view.View;

import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.base.BasePopWindow;

public class OrderFaildPopWindow extends BasePopWindow {

    public OrderFaildPopWindow(Activity context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        registerEvent();
        mIsShowBackground = true;
        return R.layout.order_faild_pop_window;
    }

    @Override
    public void initView() {
    }

    @OnClick(R.id.btn_ok)
    public void btn_ok(View view) {
        close();
        mContext.finish();
    }
}

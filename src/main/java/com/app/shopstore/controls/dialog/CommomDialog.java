/*
 * Shows a confirmation pop-up with a title, a message and buttons, in one of two layouts chosen by
 * the constructor used. The four-argument constructor keeps lin_style_1 and takes separate OK and
 * cancel callbacks. The three-argument one keeps lin_style_2, hides an empty title or message, and
 * has no cancel callback. Each button click closes the window first and then calls its callback
 * with null.
 */
package com.app.shopstore.controls.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.base.BasePopWindow;
import com.app.shopstore.base.CommonCallback;

public class CommomDialog extends BasePopWindow {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_msg)
    TextView tv_msg;

    @BindView(R.id.tv_cancel)
    TextView tv_cancel;

    @BindView(R.id.lin_style_1)
    LinearLayout lin_style_1;
    @BindView(R.id.lin_style_2)
    LinearLayout lin_style_2;
    @BindView(R.id.view_line)
    View view_line;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.tv_ok_1)
    TextView tv_ok_1;


    private CommonCallback cbOk;
    private CommonCallback cbCancel;
    /**
     * Static, so a value set through setOnly is shared by every instance rather than held per
     * dialog.
     */
    public static boolean isOnly;//是否只显示确定按钮

    public CommomDialog(Activity activity
            , String title, String msg
            , CommonCallback cbOk, CommonCallback cbCancel) {
        super(activity);
        // The views are used right after super(activity) with no null check, so they must already
        // be bound by then.
        tv_title.setText(title);
        tv_msg.setText(msg);
        this.cbOk = cbOk;
        this.cbCancel = cbCancel;
        if (lin_style_2 != null) {
            lin_style_2.setVisibility(View.GONE);
        }
    }

    public CommomDialog(Activity activity
            , String title, String msg
            , CommonCallback cbOk) {
        super(activity);
        tv_title.setText(title);
        tv_msg.setText(msg);
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(msg)) {
            tv_msg.setVisibility(View.GONE);
        }
        this.cbOk = cbOk;
        this.cbCancel = null;
        if (lin_style_1 != null) {
            lin_style_1.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        // Outside-tap closing is switched off here, as a side effect of the layout lookup.
        mIsOutsideClose = false;//点击外部不关闭
        return R.layout.controls_common_dialog;
    }

    @Override
    public void initView() {
        //初始化view
        if (null != tv_msg && TextUtils.isEmpty(tv_msg.getText().toString())) {
            tv_msg.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.tv_cancel)
    public void tv_cancel_Click(View v) {
        // The window is closed before the callback runs; with a null callback a click only closes
        // it.
        super.close();
        if (cbCancel != null) {
            cbCancel.apply(null);
        }
    }

    @OnClick(R.id.tv_ok)
    public void tv_ok_Click(View v) {
        super.close();
        if (cbOk != null) {
            cbOk.apply(null);
        }
    }
    @OnClick(R.id.tv_ok_1)
    public void tv_ok_1_Click(View v) {
        // Both OK buttons share cbOk, so either layout reports the same confirmation.
        super.close();
        if (cbOk != null) {
            cbOk.apply(null);
        }
    }

    /**
     * @param title  取消按钮
     * @param right 确定按钮显示
     */
    public void setButtonText(String title, String right) {
        // Null or empty arguments leave the current label unchanged, so one label can be set
        // alone, e.g. setButtonText(null, "Delete") changes only tv_ok.
        if (tv_cancel != null && !TextUtils.isEmpty(title)) {
            tv_cancel.setText(title);
        }
        if (tv_ok != null && !TextUtils.isEmpty(right)) {
            tv_ok.setText(right);
        }
    }
    public void setOk1Text(String ok1Text){
        // Unlike setButtonText, an empty string is applied here and blanks the label.
        if (tv_ok_1 != null) {
            tv_ok_1.setText(ok1Text);
        }
    }

    /**
     * 是否只显示确定按钮
     */
    public void setOnly(boolean only) {
        isOnly = only;
    }


}

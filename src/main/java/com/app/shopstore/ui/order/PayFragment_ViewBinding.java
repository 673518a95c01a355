/*
 * Connects a PayFragment to the views of its inflated layout. The constructor finds each view by
 * resource id and stores it in the fragment's matching field. For clickable rows and buttons it
 * also installs a debounced listener that forwards the click to a fragment method. Every view
 * given a listener is remembered here so that unbind can detach it later. unbind is meant to run
 * once after construction: it clears the fragment's view fields and listeners, and a second call
 * throws.
 */
package com.app.shopstore.ui.order;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;

/**
 * Implements Unbinder, so the owner can keep this object as an Unbinder and release every binding
 * through one unbind call.
 */
public class PayFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the views; unbind sets it to null, and that null then marks the binding
   * as already released.
   */
  private PayFragment target;

  /**
   * This field and the ten below each hold one view that received a click listener; they exist
   * only so unbind can remove those listeners, so views bound without a click method get no such
   * field.
   */
  private View view7f070127;

  private View view7f070147;

  private View view7f070121;

  private View view7f070148;

  private View view7f070122;

  private View view7f070128;

  private View view7f0700a3;

  private View view7f0700a8;

  private View view7f070087;

  private View view7f07009f;

  private View view7f07005e;

  /**
   * Both arguments must be non-null; source is the root searched for every id, and each lookup
   * throws if its view is absent, so the layout must contain every id used below.
   */
  public PayFragment_ViewBinding(final PayFragment target, View source) {
    this.target = target;

    // Scratch holder reused for each view that needs a click handler, whether or not it also fills
    // a field.
    View view;
    // findRequiredViewAsType throws with a message naming the quoted field if the id is missing or
    // the view is not of the given class, so a layout mismatch shows up at bind time instead of as
    // a later null.
    target.iv_weixin = Utils.findRequiredViewAsType(source, R.id.iv_weixin, "field 'iv_weixin'", ImageView.class);
    target.iv_alipay = Utils.findRequiredViewAsType(source, R.id.iv_alipay, "field 'iv_alipay'", ImageView.class);
    target.iv_weixin_yl = Utils.findRequiredViewAsType(source, R.id.iv_weixin_yl, "field 'iv_weixin_yl'", ImageView.class);
    target.iv_alipay_yl = Utils.findRequiredViewAsType(source, R.id.iv_alipay_yl, "field 'iv_alipay_yl'", ImageView.class);
    target.et_amount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'et_amount'", EditText.class);
    target.iv_balancepay = Utils.findRequiredViewAsType(source, R.id.iv_balancepay, "field 'iv_balancepay'", ImageView.class);
    target.iv_balancepay_1 = Utils.findRequiredViewAsType(source, R.id.iv_balancepay_1, "field 'iv_balancepay_1'", ImageView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    // A view that is both a field and a click target is looked up untyped first and then cast for
    // the field, so the same View object can receive the listener and be remembered for unbind.
    view = Utils.findRequiredView(source, R.id.lin_balance_pay, "field 'lin_balance_pay' and method 'lin_balance_pay_Click'");
    target.lin_balance_pay = Utils.castView(view, R.id.lin_balance_pay, "field 'lin_balance_pay'", LinearLayout.class);
    view7f070127 = view;
    // DebouncingOnClickListener ignores a quick repeat click, so a double tap calls
    // lin_balance_pay_Click once; the listener captures target, which is why unbind must remove
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lin_balance_pay_Click(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_amount_txt = Utils.findRequiredViewAsType(source, R.id.tv_amount_txt, "field 'tv_amount_txt'", TextView.class);
    target.lin_amount_display = Utils.findRequiredViewAsType(source, R.id.lin_amount_display, "field 'lin_amount_display'", LinearLayout.class);
    target.lin_select_pay_type = Utils.findRequiredViewAsType(source, R.id.lin_select_pay_type, "field 'lin_select_pay_type'", LinearLayout.class);
    target.tv_totalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tv_totalPrice'", TextView.class);
    target.tv_send_time = Utils.findRequiredViewAsType(source, R.id.tv_send_time, "field 'tv_send_time'", TextView.class);
    target.tv_send_date = Utils.findRequiredViewAsType(source, R.id.tv_send_date, "field 'tv_send_date'", TextView.class);
    target.tv_quan = Utils.findRequiredViewAsType(source, R.id.tv_quan, "field 'tv_quan'", TextView.class);
    target.tv_last_amount = Utils.findRequiredViewAsType(source, R.id.tv_last_amount, "field 'tv_last_amount'", TextView.class);
    target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
    target.tv_quan_tip = Utils.findRequiredViewAsType(source, R.id.tv_quan_tip, "field 'tv_quan_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_winxin, "field 'lin_winxin' and method 'lin_winxin_Click'");
    target.lin_winxin = Utils.castView(view, R.id.lin_winxin, "field 'lin_winxin'", LinearLayout.class);
    view7f070147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lin_winxin_Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_alipay, "field 'lin_alipay' and method 'lin_alipay_Click'");
    target.lin_alipay = Utils.castView(view, R.id.lin_alipay, "field 'lin_alipay'", LinearLayout.class);
    view7f070121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lin_alipay_Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_winxin_yl, "field 'lin_winxin_yl' and method 'lin_winxin_yl_Click'");
    target.lin_winxin_yl = Utils.castView(view, R.id.lin_winxin_yl, "field 'lin_winxin_yl'", LinearLayout.class);
    view7f070148 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lin_winxin_yl_Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_alipay_yl, "field 'lin_alipay_yl' and method 'lin_alipay_yl_Click'");
    target.lin_alipay_yl = Utils.castView(view, R.id.lin_alipay_yl, "field 'lin_alipay_yl'", LinearLayout.class);
    view7f070122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lin_alipay_yl_Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_balance_pay_1, "field 'lin_balance_pay_1' and method 'lin_balance_pay_1_Click'");
    target.lin_balance_pay_1 = Utils.castView(view, R.id.lin_balance_pay_1, "field 'lin_balance_pay_1'", LinearLayout.class);
    view7f070128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lin_balance_pay_1_Click(p0);
      }
    });
    // The message list uses the app's RecyclerViewV2 class; the type check fails if the layout
    // declares a different view class at this id.
    target.rvMsg = Utils.findRequiredViewAsType(source, R.id.rvMsg, "field 'rvMsg'", RecyclerViewV2.class);
    target.lin_msg = Utils.findRequiredViewAsType(source, R.id.lin_msg, "field 'lin_msg'", LinearLayout.class);
    // btn_select_time has only a click method and no field on the fragment, so no cast is done and
    // the view is kept solely in view7f0700a3 for unbind.
    view = Utils.findRequiredView(source, R.id.btn_select_time, "method 'btn_select_time'");
    view7f0700a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_select_time(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_date, "method 'btn_send_date'");
    view7f0700a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_send_date(p0);
      }
    });
    // The debounce keeps a rapid double tap on this button from calling the fragment's btn_pay
    // twice.
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'btn_pay'");
    view7f070087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_pay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_quan, "method 'btn_select_quan'");
    view7f07009f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_select_quan(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel_youhui, "method 'btn_cancel_youhui'");
    view7f07005e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_cancel_youhui(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local and nulling the field before anything else makes a second unbind
    // throw IllegalStateException instead of touching the views again.
    PayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field stops the fragment from holding the old views after unbinding;
    // fragment code that reads these fields afterwards gets null.
    target.iv_weixin = null;
    target.iv_alipay = null;
    target.iv_weixin_yl = null;
    target.iv_alipay_yl = null;
    target.et_amount = null;
    target.iv_balancepay = null;
    target.iv_balancepay_1 = null;
    target.tv_balance = null;
    target.lin_balance_pay = null;
    target.tv_title = null;
    target.tv_amount_txt = null;
    target.lin_amount_display = null;
    target.lin_select_pay_type = null;
    target.tv_totalPrice = null;
    target.tv_send_time = null;
    target.tv_send_date = null;
    target.tv_quan = null;
    target.tv_last_amount = null;
    target.tv_score = null;
    target.tv_quan_tip = null;
    target.lin_winxin = null;
    target.lin_alipay = null;
    target.lin_winxin_yl = null;
    target.lin_alipay_yl = null;
    target.lin_balance_pay_1 = null;
    target.rvMsg = null;
    target.lin_msg = null;

    // Each remembered view loses its listener before the reference is dropped, because the
    // anonymous listeners hold the fragment and would still call it on a click.
    view7f070127.setOnClickListener(null);
    view7f070127 = null;
    view7f070147.setOnClickListener(null);
    view7f070147 = null;
    view7f070121.setOnClickListener(null);
    view7f070121 = null;
    view7f070148.setOnClickListener(null);
    view7f070148 = null;
    view7f070122.setOnClickListener(null);
    view7f070122 = null;
    view7f070128.setOnClickListener(null);
    view7f070128 = null;
    view7f0700a3.setOnClickListener(null);
    view7f0700a3 = null;
    view7f0700a8.setOnClickListener(null);
    view7f0700a8 = null;
    view7f070087.setOnClickListener(null);
    view7f070087 = null;
    view7f07009f.setOnClickListener(null);
    view7f07009f = null;
    view7f07005e.setOnClickListener(null);
    view7f07005e = null;
  }
}

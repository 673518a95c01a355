/*
 * Connects PayPopWindow to its inflated layout. The constructor looks up each view by id, stores
 * it in the window's fields, and attaches click listeners that call the window's row and pay
 * handlers. The clickable views are also kept in fields of this object, so unbind can later detach
 * their listeners and null out every injected field. Binding must happen before the window's
 * handlers touch its views, and unbind may run only once.
 */
package com.app.shopstore.ui.order.pop;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;

public class PayPopWindow_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; clearing it marks this binding as used up.
   */
  private PayPopWindow target;

  /**
   * Kept only so unbind can remove the listeners. btnPayView has no matching field on the window,
   * so it is the only reference this binding holds to the pay button.
   */
  private View linWinxinView;
  private View linAlipayView;
  private View linBalancePayView;
  private View linBalancePay1View;
  private View linWinxinYlView;
  private View linAlipayYlView;
  private View btnPayView;

  public PayPopWindow_ViewBinding(PayPopWindow target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // absent or the view has the wrong type, so the layout and the fields must stay in step.
    target.tv_totalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tv_totalPrice'", TextView.class);
    target.iv_weixin = Utils.findRequiredViewAsType(source, R.id.iv_weixin, "field 'iv_weixin'", ImageView.class);
    target.iv_alipay = Utils.findRequiredViewAsType(source, R.id.iv_alipay, "field 'iv_alipay'", ImageView.class);
    target.iv_balancepay = Utils.findRequiredViewAsType(source, R.id.iv_balancepay, "field 'iv_balancepay'", ImageView.class);
    // Each clickable row is fetched once, cast into its field, remembered here, and given a
    // listener.
    View view;
    view = Utils.findRequiredView(source, R.id.lin_winxin, "field 'lin_winxin' and method 'lin_winxin_Click'");
    target.lin_winxin = Utils.castView(view, R.id.lin_winxin, "field 'lin_winxin'", LinearLayout.class);
    linWinxinView = view;
    // DebouncingOnClickListener ignores a further click that arrives before the previous one has
    // finished being handled, so a fast double tap on a row or on btn_pay runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lin_winxin_Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_alipay, "field 'lin_alipay' and method 'lin_alipay_Click'");
    target.lin_alipay = Utils.castView(view, R.id.lin_alipay, "field 'lin_alipay'", LinearLayout.class);
    linAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lin_alipay_Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_balance_pay, "field 'lin_balance_pay' and method 'lin_balance_pay_Click'");
    target.lin_balance_pay = Utils.castView(view, R.id.lin_balance_pay, "field 'lin_balance_pay'", LinearLayout.class);
    linBalancePayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lin_balance_pay_Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_balance_pay_1, "field 'lin_balance_pay_1' and method 'lin_balance_pay_1_Click'");
    target.lin_balance_pay_1 = Utils.castView(view, R.id.lin_balance_pay_1, "field 'lin_balance_pay_1'", LinearLayout.class);
    linBalancePay1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lin_balance_pay_1_Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_winxin_yl, "field 'lin_winxin_yl' and method 'lin_winxin_yl_Click'");
    target.lin_winxin_yl = Utils.castView(view, R.id.lin_winxin_yl, "field 'lin_winxin_yl'", LinearLayout.class);
    linWinxinYlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lin_winxin_yl_Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_alipay_yl, "field 'lin_alipay_yl' and method 'lin_alipay_yl_Click'");
    target.lin_alipay_yl = Utils.castView(view, R.id.lin_alipay_yl, "field 'lin_alipay_yl'", LinearLayout.class);
    linAlipayYlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lin_alipay_yl_Click(p0);
      }
    });
    target.iv_weixin_yl = Utils.findRequiredViewAsType(source, R.id.iv_weixin_yl, "field 'iv_weixin_yl'", ImageView.class);
    target.iv_alipay_yl = Utils.findRequiredViewAsType(source, R.id.iv_alipay_yl, "field 'iv_alipay_yl'", ImageView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.iv_hou_dao_pay = Utils.findRequiredViewAsType(source, R.id.iv_hou_dao_pay, "field 'iv_hou_dao_pay'", ImageView.class);
    // The pay button is looked up only to attach its listener; no field on the window receives it.
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'btn_pay'");
    btnPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_pay(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PayPopWindow target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the window's late callbacks see null view fields; PayPopWindow checks tv_balance
    // and tv_totalPrice for null before using them.
    target.tv_totalPrice = null;
    target.iv_weixin = null;
    target.iv_alipay = null;
    target.iv_balancepay = null;
    target.lin_winxin = null;
    target.lin_alipay = null;
    target.lin_balance_pay = null;
    target.lin_balance_pay_1 = null;
    target.lin_winxin_yl = null;
    target.lin_alipay_yl = null;
    target.iv_weixin_yl = null;
    target.iv_alipay_yl = null;
    target.tv_balance = null;
    target.iv_hou_dao_pay = null;

    // Removing the listeners stops the views from holding references back to the window.
    linWinxinView.setOnClickListener(null);
    linWinxinView = null;
    linAlipayView.setOnClickListener(null);
    linAlipayView = null;
    linBalancePayView.setOnClickListener(null);
    linBalancePayView = null;
    linBalancePay1View.setOnClickListener(null);
    linBalancePay1View = null;
    linWinxinYlView.setOnClickListener(null);
    linWinxinYlView = null;
    linAlipayYlView.setOnClickListener(null);
    linAlipayYlView = null;
    btnPayView.setOnClickListener(null);
    btnPayView = null;
  }
}

/*
 * Binds SaleOrderDetailInfoFragment's list, total and search field, and routes four button clicks
 * to its handler methods through debouncing listeners. The four view7f07… fields hold those
 * buttons so that unbind can detach their listeners. unbind clears the fields and listeners and
 * can run only once.
 */
package com.app.shopstore.ui.sale;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;

public class SaleOrderDetailInfoFragment_ViewBinding implements Unbinder {
  private SaleOrderDetailInfoFragment target;

  private View view7f07005d;

  private View view7f07006b;

  private View view7f070071;

  private View view7f070093;

  public SaleOrderDetailInfoFragment_ViewBinding(final SaleOrderDetailInfoFragment target,
      View source) {
    this.target = target;

    // view is reused for each button lookup, and each result is stored in its own field before the
    // next lookup overwrites it.
    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerViewV2.class);
    target.tv_totalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tv_totalPrice'", TextView.class);
    target.et_text = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'et_text'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel_order, "method 'btn_cancel_order'");
    view7f07005d = view;
    // The debouncing listener ignores a rapid repeat click, so a quick double tap runs the handler
    // once and cannot open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_cancel_order(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_del_order, "method 'btn_del_order'");
    view7f07006b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_del_order(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_shopping_cart, "method 'btn_go_shopping_cart'");
    view7f070071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_go_shopping_cart(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'btn_search'");
    view7f070093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // btn_search takes no parameter, so the clicked view is not passed on.
        target.btn_search();
      }
    });
  }

  @Override
  public void unbind() {
    SaleOrderDetailInfoFragment target = this.target;
    // A second unbind throws, because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tv_totalPrice = null;
    target.et_text = null;

    // Detaching the listeners drops their references to the fragment, so the buttons no longer
    // call into it.
    view7f07005d.setOnClickListener(null);
    view7f07005d = null;
    view7f07006b.setOnClickListener(null);
    view7f07006b = null;
    view7f070071.setOnClickListener(null);
    view7f070071 = null;
    view7f070093.setOnClickListener(null);
    view7f070093 = null;
  }
}

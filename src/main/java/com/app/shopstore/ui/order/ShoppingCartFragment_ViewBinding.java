/*
 * Wires ShoppingCartFragment to its layout. The constructor finds the list, the total and message
 * labels and the back button, and stores them in the fragment's fields. It routes clicks on the
 * back, place-order and clear-cart views to the matching fragment methods. It keeps the clickable
 * views so that unbind can detach their listeners and null the fragment's fields.
 */
package com.app.shopstore.ui.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;

public class ShoppingCartFragment_ViewBinding implements Unbinder {
  private ShoppingCartFragment target;

  private View btnBackView;

  private View btnPlaceOrderView;

  private View btnClearShoppingCartView;

  /**
   * Every lookup is required, so a view id missing from the layout fails here, at bind time.
   */
  public ShoppingCartFragment_ViewBinding(final ShoppingCartFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerViewV2.class);
    target.tv_totalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tv_totalPrice'", TextView.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    // The back view is both a bound field and a click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'btn_back'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", LinearLayout.class);
    btnBackView = view;
    // The debouncing listener ignores rapid repeat taps, so a quick double tap runs the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_back(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_place_order, "method 'btn_place_order'");
    btnPlaceOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_place_order(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_shopping_cart, "method 'btn_clear_shopping_cart'");
    btnClearShoppingCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_clear_shopping_cart(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShoppingCartFragment target = this.target;
    // A second unbind throws; after the first, the fragment's bound fields are null, so code that
    // runs later must tolerate null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tv_totalPrice = null;
    target.tv_msg = null;
    target.btn_back = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnPlaceOrderView.setOnClickListener(null);
    btnPlaceOrderView = null;
    btnClearShoppingCartView.setOnClickListener(null);
    btnClearShoppingCartView = null;
  }
}

/*
 * Connects MyTongHangFragment to its layout. The constructor looks up five views by id and stores
 * them in the fragment's fields, then attaches click listeners to five buttons that call the
 * matching fragment methods. unbind undoes this once, clearing the target, the fields and each
 * listener, and a second call throws IllegalStateException. A missing id makes the lookup fail,
 * with the quoted field or method name in its message.
 */
package com.app.shopstore.ui.order;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;

public class MyTongHangFragment_ViewBinding implements Unbinder {
  private MyTongHangFragment target;

  /**
   * Buttons are kept here so unbind can detach their listeners.
   */
  private View viewBtnAddShoppingCart;

  private View viewBtnSearch;

  private View viewBtnJinchangYong;

  private View viewBtnZhenchangYong;

  private View viewBtnAoErYong;

  public MyTongHangFragment_ViewBinding(final MyTongHangFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerViewV2.class);
    target.et_text = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'et_text'", EditText.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.lin_number = Utils.findRequiredViewAsType(source, R.id.lin_number, "field 'lin_number'", LinearLayout.class);
    target.lin_bottom = Utils.findRequiredViewAsType(source, R.id.lin_bottom, "field 'lin_bottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add_shopping_cart, "method 'btn_add_shopping_cart'");
    viewBtnAddShoppingCart = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap runs the
    // fragment handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_add_shopping_cart(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'btn_search'");
    viewBtnSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_search(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_jinchang_yong, "method 'btn_jinchang_yong'");
    viewBtnJinchangYong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_jinchang_yong(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zhenchang_yong, "method 'btn_zhenchang_yong'");
    viewBtnZhenchangYong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_zhenchang_yong(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ao_er_yong, "method 'btn_ao_er_yong'");
    viewBtnAoErYong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_ao_er_yong(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyTongHangFragment target = this.target;
    // Clearing target first makes a repeated unbind throw instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment callbacks that run after this point see these fields as null, which is why the
    // keyboard listener checks lin_bottom.
    target.listView = null;
    target.et_text = null;
    target.tv_number = null;
    target.lin_number = null;
    target.lin_bottom = null;

    viewBtnAddShoppingCart.setOnClickListener(null);
    viewBtnAddShoppingCart = null;
    viewBtnSearch.setOnClickListener(null);
    viewBtnSearch = null;
    viewBtnJinchangYong.setOnClickListener(null);
    viewBtnJinchangYong = null;
    viewBtnZhenchangYong.setOnClickListener(null);
    viewBtnZhenchangYong = null;
    viewBtnAoErYong.setOnClickListener(null);
    viewBtnAoErYong = null;
  }
}

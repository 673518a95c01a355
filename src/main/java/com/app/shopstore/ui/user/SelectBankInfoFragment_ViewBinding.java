/*
 * Butter Knife view binding for SelectBankInfoFragment. The constructor looks up the required
 * views in source, assigns them to the fragment's fields and routes search-button clicks to
 * btn_search_by_shop_name. unbind clears those fields and detaches the listener, and it may run
 * only once per binding.
 */
package com.app.shopstore.ui.user;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;

public class SelectBankInfoFragment_ViewBinding implements Unbinder {
  private SelectBankInfoFragment target;

  private View btnSearchByShopName;

  public SelectBankInfoFragment_ViewBinding(final SelectBankInfoFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerViewV2.class);
    target.et_pfullname = Utils.findRequiredViewAsType(source, R.id.et_pfullname, "field 'et_pfullname'", EditText.class);
    View view;
    // Keeps the view so unbind can remove the click listener later.
    view = Utils.findRequiredView(source, R.id.btn_search_by_shop_name, "method 'btn_search_by_shop_name'");
    btnSearchByShopName = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so one tap starts one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_search_by_shop_name(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectBankInfoFragment target = this.target;
    // target is set to null first, so a second unbind fails here instead of touching fields that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.et_pfullname = null;

    btnSearchByShopName.setOnClickListener(null);
    btnSearchByShopName = null;
  }
}

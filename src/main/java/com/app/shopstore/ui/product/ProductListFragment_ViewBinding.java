/*
 * Connects ProductListFragment's annotated fields to the views of the inflated layout and wires
 * its two click methods, in ButterKnife's binding pattern. The constructor looks up each view and
 * attaches debouncing click listeners; unbind nulls the fields and detaches the listeners. The two
 * button views are kept in fields only so that unbind can remove their listeners.
 */
package com.app.shopstore.ui.product;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;
import com.app.shopstore.controls.MyTabLayoutV2;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;

public class ProductListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws.
   */
  private ProductListFragment target;

  private View btnBackView;
  private View btnSearchByShopNameView;

  /**
   * Each required lookup throws if the id is missing from the layout or the view has another type,
   * so the layout must contain all these ids.
   */
  public ProductListFragment_ViewBinding(final ProductListFragment target, View source) {
    this.target = target;

    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", MyTabLayoutV2.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerViewV2.class);
    target.lvCategory = Utils.findRequiredViewAsType(source, R.id.lvCategory, "field 'lvCategory'", RecyclerViewV2.class);
    View btn_back;
    // Looked up once and used both as the fragment's field and as the click target for btn_back.
    btn_back = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'btn_back'");
    target.btn_back = Utils.castView(btn_back, R.id.btn_back, "field 'btn_back'", LinearLayout.class);
    btnBackView = btn_back;
    // The debouncing listener suppresses rapid repeated clicks before calling the fragment's
    // method.
    btn_back.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_back(p0);
      }
    });
    target.view_root = Utils.findRequiredViewAsType(source, R.id.view_root, "field 'view_root'", LinearLayout.class);
    target.et_pfullname = Utils.findRequiredViewAsType(source, R.id.et_pfullname, "field 'et_pfullname'", EditText.class);
    View btn_search_by_shop_name;
    // The search button is only a click target; the fragment has no field for it.
    btn_search_by_shop_name = Utils.findRequiredView(source, R.id.btn_search_by_shop_name, "method 'btn_search_by_shop_name'");
    btnSearchByShopNameView = btn_search_by_shop_name;
    btn_search_by_shop_name.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_search_by_shop_name(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProductListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_layout = null;
    target.listView = null;
    target.lvCategory = null;
    target.btn_back = null;
    target.view_root = null;
    target.et_pfullname = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnSearchByShopNameView.setOnClickListener(null);
    btnSearchByShopNameView = null;
  }
}

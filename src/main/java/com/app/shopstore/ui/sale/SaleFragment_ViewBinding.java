/*
 * Fills SaleFragment's pager and tab fields from the inflated view and clears them again on
 * unbind.
 */
package com.app.shopstore.ui.sale;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.shopstore.R;
import com.app.shopstore.controls.MyTabLayoutV2;

public class SaleFragment_ViewBinding implements Unbinder {
  private SaleFragment target;

  /**
   * Each lookup throws if the id is missing or the view has the wrong type, so the layout must
   * contain both views.
   */
  public SaleFragment_ViewBinding(SaleFragment target, View source) {
    this.target = target;

    target.vp_viewpager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'vp_viewpager'", ViewPager.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", MyTabLayoutV2.class);
  }

  @Override
  public void unbind() {
    SaleFragment target = this.target;
    // target is cleared first, so a second unbind call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_viewpager = null;
    target.tab_layout = null;
  }
}

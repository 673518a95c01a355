/*
 * Assigns MyInvFragment's tab layout and view pager from the inflated layout; unbind() clears them
 * and may run only once.
 */
package com.app.shopstore.ui.user;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.shopstore.R;
import com.app.shopstore.controls.MyTabLayoutV2;

public class MyInvFragment_ViewBinding implements Unbinder {
  private MyInvFragment target;

  public MyInvFragment_ViewBinding(MyInvFragment target, View source) {
    this.target = target;

    target.vp_viewpager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'vp_viewpager'", ViewPager.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", MyTabLayoutV2.class);
  }

  @Override
  public void unbind() {
    MyInvFragment target = this.target;
    // A second unbind() throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_viewpager = null;
    target.tab_layout = null;
  }
}

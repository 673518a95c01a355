/*
 * Binds SendTimeSelectPopWindow's listView field and cancel button to the inflated view in the
 * constructor, and releases both in unbind.
 */
package com.app.shopstore.ui.order.pop;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;

public class SendTimeSelectPopWindow_ViewBinding implements Unbinder {
  private SendTimeSelectPopWindow target;

  private View view7f07005c;

  public SendTimeSelectPopWindow_ViewBinding(SendTimeSelectPopWindow target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerViewV2.class);
    // The cancel view is looked up only to attach a listener; the reference is kept so unbind can
    // remove that listener later.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'btn_cancel'");
    view7f07005c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_cancel(v);
      }
    });
  }

  @Override
  public void unbind() {
    SendTimeSelectPopWindow target = this.target;
    // Calling unbind twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    view7f07005c.setOnClickListener(null);
    view7f07005c = null;
  }
}

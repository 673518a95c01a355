/*
 * Connects the pop-up's listView and cancel button to views in source, failing if either id is
 * absent, and routes cancel clicks through a DebouncingOnClickListener to btn_cancel. unbind
 * clears listView, detaches the listener and drops the stored button; a second unbind throws.
 */
package com.app.shopstore.ui.ask;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;

public class Ask2CategorySelectPopWindow_ViewBinding implements Unbinder {
  private Ask2CategorySelectPopWindow target;

  private View btnCancelView;

  public Ask2CategorySelectPopWindow_ViewBinding(Ask2CategorySelectPopWindow target,
      View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerViewV2.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'btn_cancel'");
    // Kept so unbind can remove the click listener from the same view.
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_cancel(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Ask2CategorySelectPopWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}

/*
 * Connects MessageFragment's list field and read-all button to views in the given layout, and
 * undoes both on unbind. The constructor must run on an inflated view that contains both ids.
 */
package com.app.shopstore.ui.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  private View view7f07008d;

  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerViewV2.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_readAll, "method 'btn_readAll'");
    // The button is kept here so unbind can detach its listener after the fragment reference is
    // gone.
    view7f07008d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btn_readAll();
      }
    });
  }

  @Override
  public void unbind() {
    MessageFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    view7f07008d.setOnClickListener(null);
    view7f07008d = null;
  }
}

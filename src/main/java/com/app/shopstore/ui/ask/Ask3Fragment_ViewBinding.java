/*
 * Points Ask3Fragment.listView at the RecyclerViewV2 with id listView in the source view, throwing
 * if it is absent or of another type; unbind sets the field back to null.
 */
package com.app.shopstore.ui.ask;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.shopstore.R;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;

public class Ask3Fragment_ViewBinding implements Unbinder {
  private Ask3Fragment target;

  public Ask3Fragment_ViewBinding(Ask3Fragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerViewV2.class);
  }

  @Override
  public void unbind() {
    Ask3Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw.
    this.target = null;

    target.listView = null;
  }
}

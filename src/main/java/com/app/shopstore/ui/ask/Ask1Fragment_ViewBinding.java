/*
 * Connects Ask1Fragment's iv_image to the view with that id in source, failing if it is absent,
 * and clears the field again on unbind.
 */
package com.app.shopstore.ui.ask;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.shopstore.R;

public class Ask1Fragment_ViewBinding implements Unbinder {
  private Ask1Fragment target;

  public Ask1Fragment_ViewBinding(Ask1Fragment target, View source) {
    this.target = target;

    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
  }

  @Override
  public void unbind() {
    Ask1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running twice.
    this.target = null;

    target.iv_image = null;
  }
}

/*
 * Binds the views of an EmptyActivity layout to the activity's fields, and later clears them. The
 * constructor looks up each id under a root view and stores the typed view in the matching field.
 * unbind nulls those fields once and rejects any later call. The one-argument constructor uses the
 * window's decor view as that root, so the content view must already be set.
 */
package com.app.shopstore.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.shopstore.R;

public class EmptyActivity_ViewBinding implements Unbinder {
  private EmptyActivity target;

  public EmptyActivity_ViewBinding(EmptyActivity target) {
    // The decor view holds the whole window hierarchy, so ids anywhere in the set content view are
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  public EmptyActivity_ViewBinding(EmptyActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class,
    // so a layout missing any of these nine views cannot be bound.
    target.system_status_bar = Utils.findRequiredViewAsType(source, R.id.system_status_bar, "field 'system_status_bar'", LinearLayout.class);
    target.system_title_bar = Utils.findRequiredViewAsType(source, R.id.system_title_bar, "field 'system_title_bar'", FrameLayout.class);
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.view_title = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'view_title'", FrameLayout.class);
    target.view_title1 = Utils.findRequiredViewAsType(source, R.id.view_title1, "field 'view_title1'", LinearLayout.class);
    target.btn_right_bar = Utils.findRequiredViewAsType(source, R.id.btn_right_bar, "field 'btn_right_bar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EmptyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any second unbind call fails at the check above
    // instead of running again.
    this.target = null;

    target.system_status_bar = null;
    target.system_title_bar = null;
    target.tv_back = null;
    target.tv_title = null;
    target.tv_right = null;
    target.iv_right = null;
    target.view_title = null;
    target.view_title1 = null;
    target.btn_right_bar = null;
  }
}

/*
 * Binds RecyclerViewExt's annotated fields to views found under a source view, and clears them
 * again on unbind, following ButterKnife's binder contract.
 */
package com.app.shopstore.controls;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.app.shopstore.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class RecyclerViewExt_ViewBinding implements Unbinder {
  private RecyclerViewExt target;

  public RecyclerViewExt_ViewBinding(RecyclerViewExt target) {
    // The target itself is the root searched for the ids.
    this(target, target);
  }

  public RecyclerViewExt_ViewBinding(RecyclerViewExt target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewFinal.class);
    target.view_root = Utils.findRequiredViewAsType(source, R.id.view_root, "field 'view_root'", LinearLayout.class);
    target.view_empty = Utils.findRequiredViewAsType(source, R.id.view_empty, "field 'view_empty'", EmptyView.class);
    target.view_footer = Utils.findRequiredViewAsType(source, R.id.view_footer, "field 'view_footer'", ClassicsFooter.class);
  }

  @Override
  public void unbind() {
    RecyclerViewExt target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.view_root = null;
    target.view_empty = null;
    target.view_footer = null;
  }
}

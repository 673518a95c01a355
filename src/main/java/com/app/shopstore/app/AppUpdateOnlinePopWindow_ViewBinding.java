/*
 * View binder in ButterKnife's generated form for AppUpdateOnlinePopWindow. The constructor finds
 * each view in source by id, casts it into the target's package-visible fields, and attaches
 * debounced click listeners that call view_cancel_Click and view_update_Click. unbind reverses
 * this by nulling the target's fields and detaching both listeners, and it may run only once.
 */
package com.app.shopstore.app;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;

public class AppUpdateOnlinePopWindow_ViewBinding implements Unbinder {
  private AppUpdateOnlinePopWindow target;

  private View viewCancel;

  private View viewUpdate;

  public AppUpdateOnlinePopWindow_ViewBinding(final AppUpdateOnlinePopWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout, so the layout must contain
    // every id used here.
    view = Utils.findRequiredView(source, R.id.view_cancel, "field 'view_cancel' and method 'view_cancel_Click'");
    target.view_cancel = Utils.castView(view, R.id.view_cancel, "field 'view_cancel'", LinearLayout.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.view_cancel_Click(p0);
      }
    });
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tv_latestVer = Utils.findRequiredViewAsType(source, R.id.tv_latestVer, "field 'tv_latestVer'", TextView.class);
    // The update row is only wired for clicks and is not stored in any target field.
    view = Utils.findRequiredView(source, R.id.view_update, "method 'view_update_Click'");
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.view_update_Click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AppUpdateOnlinePopWindow target = this.target;
    // A second unbind throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_cancel = null;
    target.tv_des = null;
    target.tv_cancel = null;
    target.progressBar = null;
    target.tv_latestVer = null;

    // Listeners are removed through the saved views, since the target's fields were already nulled
    // above.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
  }
}

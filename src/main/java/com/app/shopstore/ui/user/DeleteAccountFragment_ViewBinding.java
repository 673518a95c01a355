/*
 * Connects DeleteAccountFragment to its inflated view: it finds tv_content and routes taps on
 * lin_login_out to lin_login_out(). unbind() undoes both and may run once.
 */
package com.app.shopstore.ui.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;

public class DeleteAccountFragment_ViewBinding implements Unbinder {
  private DeleteAccountFragment target;

  private View linLoginOutView;

  public DeleteAccountFragment_ViewBinding(final DeleteAccountFragment target, View source) {
    this.target = target;

    View view;
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    // The view is kept in linLoginOutView so unbind() can detach its listener later.
    view = Utils.findRequiredView(source, R.id.lin_login_out, "method 'lin_login_out'");
    linLoginOutView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one burst of taps opens one confirm
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lin_login_out();
      }
    });
  }

  @Override
  public void unbind() {
    DeleteAccountFragment target = this.target;
    // A second unbind() throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;

    linLoginOutView.setOnClickListener(null);
    linLoginOutView = null;
  }
}

/*
 * Connects ServiceFragment's text field and its two button handlers to views in the inflated
 * layout. The constructor assigns tv_content and gives the decline and accept buttons debounced
 * listeners that call btn_not_ok and btn_ok. Those buttons are kept in the view7f… fields so
 * unbind can remove their listeners. unbind clears the field and listeners once; a repeat call
 * throws.
 */
package com.app.shopstore.ui.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;

public class ServiceFragment_ViewBinding implements Unbinder {
  private ServiceFragment target;

  private View view7f070082;

  private View view7f070084;

  public ServiceFragment_ViewBinding(final ServiceFragment target, View source) {
    this.target = target;

    View view;
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    // Only the handler is bound here, so the view is kept just for listener removal.
    view = Utils.findRequiredView(source, R.id.btn_not_ok, "method 'btn_not_ok'");
    view7f070082 = view;
    // Repeated quick taps are debounced, so the exit handler runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_not_ok(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'btn_ok'");
    view7f070084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_ok(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ServiceFragment target = this.target;
    // Guards against clearing twice, since the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;

    // Removing the listeners stops the buttons from calling into a fragment that is no longer
    // bound.
    view7f070082.setOnClickListener(null);
    view7f070082 = null;
    view7f070084.setOnClickListener(null);
    view7f070084 = null;
  }
}

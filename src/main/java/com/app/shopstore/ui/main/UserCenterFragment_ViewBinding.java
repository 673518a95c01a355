/*
 * Wires the logout button in the given layout to UserCenterFragment.btn_logout, passing the
 * clicked view, and removes that listener on unbind.
 */
package com.app.shopstore.ui.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;

public class UserCenterFragment_ViewBinding implements Unbinder {
  private UserCenterFragment target;

  private View view7f07007e;

  public UserCenterFragment_ViewBinding(UserCenterFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'btn_logout'");
    view7f07007e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btn_logout(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    // Detaching the listener stops later clicks from reaching the fragment.
    view7f07007e.setOnClickListener(null);
    view7f07007e = null;
  }
}

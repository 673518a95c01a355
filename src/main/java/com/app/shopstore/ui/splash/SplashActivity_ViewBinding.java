/*
 * Butterknife binding for SplashActivity: it finds lin_server, stores it in the activity and sends
 * its clicks to lin_server_Click, then undoes both on unbind.
 */
package com.app.shopstore.ui.splash;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View view7f070141;

  public SplashActivity_ViewBinding(SplashActivity target) {
    // The one-argument form binds against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lin_server, "field 'lin_server' and method 'lin_server_Click'");
    target.lin_server = Utils.castView(view, R.id.lin_server, "field 'lin_server'", LinearLayout.class);
    // The view is kept so that unbind can remove its click listener later.
    view7f070141 = view;
    // Butterknife's debouncing listener drops repeat clicks that arrive in quick succession before
    // it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.lin_server_Click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lin_server = null;

    // Removing the listener stops the view from keeping a reference to the activity through the
    // anonymous class.
    view7f070141.setOnClickListener(null);
    view7f070141 = null;
  }
}

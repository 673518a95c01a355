/*
 * Connects the six buttons in the fragment's layout to its btn_a1 to btn_a6 methods. The
 * constructor looks up each button by id in the inflated source view, keeps the view and sets a
 * click listener that forwards to the matching method on target. unbind must run after the
 * constructor and only once; it detaches every listener and drops the references.
 */
package com.app.shopstore.ui.ask;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;

public class AskMainFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null value to detect a second call.
   */
  private AskMainFragment target;

  /**
   * Each button view is kept only so unbind can remove its listener later.
   */
  private View btnA1View;

  private View btnA2View;

  private View btnA3View;

  private View btnA4View;

  private View btnA5View;

  private View btnA6View;

  public AskMainFragment_ViewBinding(AskMainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id, and the string names the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_a1, "method 'btn_a1'");
    btnA1View = view;
    // DebouncingOnClickListener drops a click that comes before the previous click has been
    // handled, so a double tap opens one screen and not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_a1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_a2, "method 'btn_a2'");
    btnA2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_a2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_a3, "method 'btn_a3'");
    btnA3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_a3(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_a4, "method 'btn_a4'");
    btnA4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_a4(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_a5, "method 'btn_a5'");
    btnA5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_a5(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_a6, "method 'btn_a6'");
    btnA6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_a6(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws instead of silently passing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener stops the views from keeping the fragment alive through the anonymous
    // listeners and stops clicks from reaching a fragment that is no longer bound.
    btnA1View.setOnClickListener(null);
    btnA1View = null;
    btnA2View.setOnClickListener(null);
    btnA2View = null;
    btnA3View.setOnClickListener(null);
    btnA3View = null;
    btnA4View.setOnClickListener(null);
    btnA4View = null;
    btnA5View.setOnClickListener(null);
    btnA5View = null;
    btnA6View.setOnClickListener(null);
    btnA6View = null;
  }
}

/*
 * Connects the fragment's fields and click methods to its inflated layout. The constructor finds
 * each required view by id, stores it in the matching fragment field and attaches debouncing click
 * listeners to five views, keeping a reference to each one. unbind sets all of those fields and
 * references to null and removes the listeners. It can run only once, because a second call throws
 * IllegalStateException.
 */
package com.app.shopstore.ui.sale;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;

public class ReturnGoodsApplyFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  private ReturnGoodsApplyFragment target;

  /**
   * Each of these fields keeps one clicked view so that unbind can remove its listener; the number
   * in the name is that view's resource id value.
   */
  private View view2131165469;

  private View view2131165360;

  private View view2131165348;

  private View view2131165344;

  private View view2131165283;

  public ReturnGoodsApplyFragment_ViewBinding(final ReturnGoodsApplyFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the layout lacks the id or the view has another type, and the
    // quoted text names the field in the error.
    target.tv_billno = Utils.findRequiredViewAsType(source, R.id.tv_billno, "field 'tv_billno'", TextView.class);
    target.tv_orderDate = Utils.findRequiredViewAsType(source, R.id.tv_orderDate, "field 'tv_orderDate'", TextView.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerViewV2.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_reason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tv_reason'", TextView.class);
    // This view is both a bound field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.iv_up_image, "field 'iv_up_image' and method 'iv_up_image'");
    target.iv_up_image = Utils.castView(view, R.id.iv_up_image, "field 'iv_up_image'", ImageView.class);
    view2131165469 = view;
    // The debouncing listener suppresses rapid repeated clicks before calling the fragment's
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_up_image(p0);
      }
    });
    target.et_qty = Utils.findRequiredViewAsType(source, R.id.et_qty, "field 'et_qty'", EditText.class);
    target.et_summary = Utils.findRequiredViewAsType(source, R.id.et_summary, "field 'et_summary'", EditText.class);
    target.view_bottom = Utils.findRequiredViewAsType(source, R.id.view_bottom, "field 'view_bottom'", LinearLayout.class);
    // The buttons from here on have no field in the fragment, only a click method.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'btn_submit'");
    view2131165360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_submit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_unit, "method 'btn_select_unit'");
    view2131165348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_select_unit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_reason, "method 'btn_select_reason'");
    view2131165344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_select_reason(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_img, "method 'btn_clear_img'");
    view2131165283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_clear_img(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReturnGoodsApplyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These fields become null after unbinding, which is why the fragment's async callbacks check
    // its views for null.
    target.tv_billno = null;
    target.tv_orderDate = null;
    target.iv_image = null;
    target.tv_name = null;
    target.listView = null;
    target.tv_unit = null;
    target.tv_reason = null;
    target.iv_up_image = null;
    target.et_qty = null;
    target.et_summary = null;
    target.view_bottom = null;

    // Removing the listeners stops the views from holding the fragment after unbinding.
    view2131165469.setOnClickListener(null);
    view2131165469 = null;
    view2131165360.setOnClickListener(null);
    view2131165360 = null;
    view2131165348.setOnClickListener(null);
    view2131165348 = null;
    view2131165344.setOnClickListener(null);
    view2131165344 = null;
    view2131165283.setOnClickListener(null);
    view2131165283 = null;
  }
}

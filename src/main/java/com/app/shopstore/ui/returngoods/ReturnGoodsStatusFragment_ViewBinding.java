/*
 * Looks up the list and the two date text views and assigns them to the fragment's fields. It
 * routes four click targets to the fragment's same-named handler methods through debouncing
 * listeners and keeps each clicked view, so unbind can detach those listeners and clear the
 * fields.
 */
package com.app.shopstore.ui.returngoods;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;

public class ReturnGoodsStatusFragment_ViewBinding implements Unbinder {
  private ReturnGoodsStatusFragment target;

  private View startDateView;
  private View endDateView;
  private View sellTotalView;
  private View orderDetailView;

  public ReturnGoodsStatusFragment_ViewBinding(ReturnGoodsStatusFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerViewV2.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_start_date, "field 'tv_start_date' and method 'tv_start_date'");
    target.tv_start_date = Utils.castView(view, R.id.tv_start_date, "field 'tv_start_date'", TextView.class);
    startDateView = view;
    // Butter Knife's debouncing listener ignores further clicks until the current one has been
    // posted through, so a quick double tap opens one picker rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_start_date(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_date, "field 'tv_end_date' and method 'tv_end_date'");
    target.tv_end_date = Utils.castView(view, R.id.tv_end_date, "field 'tv_end_date'", TextView.class);
    endDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_end_date(p0);
      }
    });
    // The two buttons are bound as click targets only; the fragment has no field for them.
    view = Utils.findRequiredView(source, R.id.btn_sell_total, "method 'btn_sell_total'");
    sellTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_sell_total(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_order_detail, "method 'btn_order_detail'");
    orderDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_order_detail(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReturnGoodsStatusFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tv_start_date = null;
    target.tv_end_date = null;

    // Removing the listeners stops the retained views from calling into the fragment after
    // unbinding.
    startDateView.setOnClickListener(null);
    startDateView = null;
    endDateView.setOnClickListener(null);
    endDateView = null;
    sellTotalView.setOnClickListener(null);
    sellTotalView = null;
    orderDetailView.setOnClickListener(null);
    orderDetailView = null;
  }
}

/*
 * Wires InvQueryFragment to its inflated layout. The constructor assigns the list and both date
 * labels to the fragment's fields, then hooks the query, start-date and end-date buttons to the
 * matching fragment methods. Each button view is kept in a field so unbind() can remove its
 * listener.
 */
package com.app.shopstore.ui.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;

public class InvQueryFragment_ViewBinding implements Unbinder {
  private InvQueryFragment target;

  private View btnQueryView;

  private View btnStartDateView;

  private View btnEndDateView;

  public InvQueryFragment_ViewBinding(final InvQueryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name if the id is absent or the view has
    // another type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerViewV2.class);
    target.tv_start_date = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tv_start_date'", TextView.class);
    target.tv_end_date = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tv_end_date'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_query, "method 'btn_query'");
    btnQueryView = view;
    // Debounced, so a fast double tap sends one query; the loading flag in the fragment guards
    // later repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_query();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start_date, "method 'tv_start_date'");
    btnStartDateView = view;
    // The tapped view is passed on as p0, matching the View parameter of tv_start_date.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_start_date(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_end_date, "method 'tv_end_date'");
    btnEndDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_end_date(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InvQueryFragment target = this.target;
    // unbind() may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tv_start_date = null;
    target.tv_end_date = null;

    // The listeners are detached before the view references are dropped, so the views stop calling
    // back into the fragment.
    btnQueryView.setOnClickListener(null);
    btnQueryView = null;
    btnStartDateView.setOnClickListener(null);
    btnStartDateView = null;
    btnEndDateView.setOnClickListener(null);
    btnEndDateView = null;
  }
}

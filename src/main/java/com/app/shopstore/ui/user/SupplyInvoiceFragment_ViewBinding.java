/*
 * Wires a SupplyInvoiceFragment to its inflated layout: the constructor stores fourteen views from
 * source in the fragment's fields, then attaches click listeners that forward six buttons to the
 * fragment's methods of the same names. The button views are also kept in this binding's own
 * fields. unbind nulls the fragment's fields, removes every listener and drops those kept views,
 * so the fragment and its layout no longer reference each other through this object.
 */
package com.app.shopstore.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;

public class SupplyInvoiceFragment_ViewBinding implements Unbinder {
  private SupplyInvoiceFragment target;

  /**
   * Each of these six fields keeps one clickable view only so unbind can remove its listener; this
   * one holds btn_end_date.
   */
  private View view7f07006e;

  /**
   * Holds btn_start_date for unbind.
   */
  private View view7f0700ac;

  /**
   * Holds btn_select_ticket for unbind.
   */
  private View view7f0700a2;

  /**
   * Holds btn_upload_image for unbind.
   */
  private View view7f0700b6;

  /**
   * Holds btn_fullname for unbind.
   */
  private View view7f07006f;

  /**
   * Holds btn_submit for unbind.
   */
  private View view7f0700b0;

  public SupplyInvoiceFragment_ViewBinding(final SupplyInvoiceFragment target, View source) {
    this.target = target;

    // view is reused for every button lookup; each result is copied into its own field before the
    // next lookup overwrites it.
    View view;
    target.tv_levmoney = Utils.findRequiredViewAsType(source, R.id.tv_levmoney, "field 'tv_levmoney'", TextView.class);
    target.tv_tax_amount = Utils.findRequiredViewAsType(source, R.id.tv_tax_amount, "field 'tv_tax_amount'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_start_date = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tv_start_date'", TextView.class);
    target.tv_end_date = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tv_end_date'", TextView.class);
    target.tv_ticket = Utils.findRequiredViewAsType(source, R.id.tv_ticket, "field 'tv_ticket'", TextView.class);
    target.et_amount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'et_amount'", EditText.class);
    target.tv_fullname = Utils.findRequiredViewAsType(source, R.id.tv_fullname, "field 'tv_fullname'", TextView.class);
    // tv_baddress through tv_taxno are cast to EditText despite the tv_ prefix, so the fragment's
    // fields must accept an EditText.
    target.tv_baddress = Utils.findRequiredViewAsType(source, R.id.tv_baddress, "field 'tv_baddress'", EditText.class);
    target.tv_bankname = Utils.findRequiredViewAsType(source, R.id.tv_bankname, "field 'tv_bankname'", EditText.class);
    target.tv_bankaccno = Utils.findRequiredViewAsType(source, R.id.tv_bankaccno, "field 'tv_bankaccno'", EditText.class);
    target.tv_taxno = Utils.findRequiredViewAsType(source, R.id.tv_taxno, "field 'tv_taxno'", EditText.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.lin_bottom = Utils.findRequiredViewAsType(source, R.id.lin_bottom, "field 'lin_bottom'", LinearLayout.class);
    // The "method" description marks a view needed only as a click source; it is not assigned to
    // the fragment.
    view = Utils.findRequiredView(source, R.id.btn_end_date, "method 'btn_end_date'");
    view7f07006e = view;
    // DebouncingOnClickListener ignores a repeated click that arrives before the first has been
    // handled, so a double tap calls btn_end_date once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_end_date(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start_date, "method 'btn_start_date'");
    view7f0700ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_start_date(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_ticket, "method 'btn_select_ticket'");
    view7f0700a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_select_ticket(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload_image, "method 'btn_upload_image'");
    view7f0700b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_upload_image(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fullname, "method 'btn_fullname'");
    view7f07006f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_fullname(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'btn_submit'");
    view7f0700b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_submit(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SupplyInvoiceFragment target = this.target;
    // Guards against a second unbind; target is cleared first so this binding no longer refers to
    // the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_levmoney = null;
    target.tv_tax_amount = null;
    target.tv_amount = null;
    target.tv_start_date = null;
    target.tv_end_date = null;
    target.tv_ticket = null;
    target.et_amount = null;
    target.tv_fullname = null;
    target.tv_baddress = null;
    target.tv_bankname = null;
    target.tv_bankaccno = null;
    target.tv_taxno = null;
    target.iv_image = null;
    target.lin_bottom = null;

    // Listeners are removed before the fields are nulled, because each listener refers to the
    // fragment and the views could otherwise keep calling into it.
    view7f07006e.setOnClickListener(null);
    view7f07006e = null;
    view7f0700ac.setOnClickListener(null);
    view7f0700ac = null;
    view7f0700a2.setOnClickListener(null);
    view7f0700a2 = null;
    view7f0700b6.setOnClickListener(null);
    view7f0700b6 = null;
    view7f07006f.setOnClickListener(null);
    view7f07006f = null;
    view7f0700b0.setOnClickListener(null);
    view7f0700b0 = null;
  }
}

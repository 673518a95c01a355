/*
 * Connects ChangePhoneFragment to its layout. The constructor finds six views by id, writes them
 * into the fragment's fields and attaches click listeners to the send-code button and the submit
 * text. These forward to btn_send_code_Click and tv_submit_Click. unbind clears those fields and
 * listeners once, and a second call throws.
 */
package com.app.shopstore.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;

public class ChangePhoneFragment_ViewBinding implements Unbinder {
  private ChangePhoneFragment target;

  private View btnSendCodeView;

  private View tvSubmitView;

  public ChangePhoneFragment_ViewBinding(final ChangePhoneFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not an EditText.
    target.et_phoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phoneNumber, "field 'et_phoneNumber'", EditText.class);
    target.et_authCode = Utils.findRequiredViewAsType(source, R.id.et_authCode, "field 'et_authCode'", EditText.class);
    // This view is both a field and a click target, so it is found once, cast for the field and
    // also kept to receive the listener.
    view = Utils.findRequiredView(source, R.id.btn_send_code, "field 'btn_send_code' and method 'btn_send_code_Click'");
    target.btn_send_code = Utils.castView(view, R.id.btn_send_code, "field 'btn_send_code'", LinearLayout.class);
    btnSendCodeView = view;
    // The debouncing listener ignores a repeated tap before the first one is handled, so one tap
    // sends one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_send_code_Click(v);
      }
    });
    target.view_root = Utils.findRequiredViewAsType(source, R.id.view_root, "field 'view_root'", LinearLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'tv_submit_Click'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_submit_Click(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy keeps the fragment reachable for nulling its fields after this.target has been
    // cleared.
    ChangePhoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these fields null, the fragment's null checks, such as on tv_time in the countdown,
    // take their early return after unbind.
    target.et_phoneNumber = null;
    target.et_authCode = null;
    target.btn_send_code = null;
    target.view_root = null;
    target.tv_time = null;
    target.tv_submit = null;

    btnSendCodeView.setOnClickListener(null);
    btnSendCodeView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}

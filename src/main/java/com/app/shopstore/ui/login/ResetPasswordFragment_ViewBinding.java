/*
 * Connects ResetPasswordFragment's annotated fields and click handlers to the views in its
 * inflated layout, and later disconnects them. The constructor finds each required view in source,
 * casts it and stores it in the fragment's field. It also gives three clickable views a debounced
 * listener that forwards to the matching handler. Those three views are kept in the view7f… fields
 * so unbind can remove their listeners. unbind works once; after that the target is null and
 * another call throws.
 */
package com.app.shopstore.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;

public class ResetPasswordFragment_ViewBinding implements Unbinder {
  private ResetPasswordFragment target;

  /**
   * Holds the send-code view so unbind can detach its listener.
   */
  private View view7f0700a7;

  private View view7f070228;

  private View view7f070080;

  public ResetPasswordFragment_ViewBinding(final ResetPasswordFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing or has
    // the wrong type.
    target.et_phoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phoneNumber, "field 'et_phoneNumber'", EditText.class);
    target.et_authCode = Utils.findRequiredViewAsType(source, R.id.et_authCode, "field 'et_authCode'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    // The view is looked up once, then cast for the field and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.btn_send_code, "field 'btn_send_code' and method 'btn_send_code_Click'");
    target.btn_send_code = Utils.castView(view, R.id.btn_send_code, "field 'btn_send_code'", LinearLayout.class);
    view7f0700a7 = view;
    // Butter Knife's DebouncingOnClickListener drops rapid repeat clicks before forwarding to the
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_send_code_Click(p0);
      }
    });
    target.view_root = Utils.findRequiredViewAsType(source, R.id.view_root, "field 'view_root'", LinearLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'tv_submit_Click'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    view7f070228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_submit_Click(p0);
      }
    });
    target.iv_look_pwd1 = Utils.findRequiredViewAsType(source, R.id.iv_look_pwd1, "field 'iv_look_pwd1'", ImageView.class);
    // This view has only a click binding, so no fragment field is assigned.
    view = Utils.findRequiredView(source, R.id.btn_look_pwd1, "method 'btn_look_pwd1_Click'");
    view7f070080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_look_pwd1_Click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordFragment target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what the fragment's null checks on btn_send_code, tv_time and
    // et_authCode detect.
    target.et_phoneNumber = null;
    target.et_authCode = null;
    target.et_password = null;
    target.btn_send_code = null;
    target.view_root = null;
    target.tv_time = null;
    target.tv_submit = null;
    target.iv_look_pwd1 = null;

    // Removing the listeners stops these views from calling back into the fragment.
    view7f0700a7.setOnClickListener(null);
    view7f0700a7 = null;
    view7f070228.setOnClickListener(null);
    view7f070228 = null;
    view7f070080.setOnClickListener(null);
    view7f070080 = null;
  }
}

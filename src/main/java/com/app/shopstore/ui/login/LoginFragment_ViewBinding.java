/*
 * Wires LoginFragment's four view fields and six click handlers to views of the inflated layout,
 * keeping each clicked view in a field so unbind can detach its listener. Every listener is a
 * ButterKnife DebouncingOnClickListener, which drops a click arriving before the previous one's
 * frame has passed, so two taps in the same frame call the handler once. unbind clears all of this
 * once; a second call throws.
 */
package com.app.shopstore.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * The view* fields each hold one clickable view, used only to remove its listener in unbind.
   */
  private View view7f07007f;

  private View view7f070092;

  private View view7f0701e6;

  private View view7f070211;

  private View view7f07007d;

  private View view7f0701ce;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, so a renamed
    // or removed view fails at bind time.
    target.et_phoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phoneNumber, "field 'et_phoneNumber'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.iv_look_pwd = Utils.findRequiredViewAsType(source, R.id.iv_look_pwd, "field 'iv_look_pwd'", ImageView.class);
    target.iv_save_pwd = Utils.findRequiredViewAsType(source, R.id.iv_save_pwd, "field 'iv_save_pwd'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_look_pwd, "method 'btn_look_pwd'");
    view7f07007f = view;
    // The anonymous listener captures target, which is why the constructor parameter is final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_look_pwd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save_password, "method 'btn_save_password'");
    view7f070092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_save_password(p0);
      }
    });
    // The forgot-password and register views both call tv_register, each with its own listener and
    // field.
    view = Utils.findRequiredView(source, R.id.tv_forgetPassword, "method 'tv_register'");
    view7f0701e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_register(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'tv_register'");
    view7f070211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_register(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'btn_login'");
    view7f07007d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_login(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_changePhone, "method 'tv_changePhone'");
    view7f0701ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_changePhone(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeat call reaches the exception above.
    this.target = null;

    target.et_phoneNumber = null;
    target.et_password = null;
    target.iv_look_pwd = null;
    target.iv_save_pwd = null;

    // Removing the listeners drops the views' references to the anonymous classes, and through
    // them to the fragment.
    view7f07007f.setOnClickListener(null);
    view7f07007f = null;
    view7f070092.setOnClickListener(null);
    view7f070092 = null;
    view7f0701e6.setOnClickListener(null);
    view7f0701e6 = null;
    view7f070211.setOnClickListener(null);
    view7f070211 = null;
    view7f07007d.setOnClickListener(null);
    view7f07007d = null;
    view7f0701ce.setOnClickListener(null);
    view7f0701ce = null;
  }
}

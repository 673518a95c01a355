/*
 * Links HomeFragment to its view tree: the constructor looks up five required views into the
 * fragment's fields and attaches click listeners to three buttons that call the matching fragment
 * methods. It keeps the button views so unbind can detach their listeners and clear every
 * reference. unbind works once; a second call throws.
 */
package com.app.shopstore.ui.main;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept only so unbind can remove the logout button's listener.
   */
  private View view7f090093;

  private View view7f0900a4;

  private View view7f090099;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or of the wrong type, naming the field or method in
    // the message.
    target.lin_banner = Utils.findRequiredViewAsType(source, R.id.lin_banner, "field 'lin_banner'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerViewV2.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.et_pfullname = Utils.findRequiredViewAsType(source, R.id.et_pfullname, "field 'et_pfullname'", EditText.class);
    target.tv_contact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tv_contact'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'btn_logout'");
    view7f090093 = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btn_logout(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search_by_shop_name, "method 'btn_search_by_shop_name'");
    view7f0900a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btn_search_by_shop_name(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_call, "method 'btn_call'");
    view7f090099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btn_call(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lin_banner = null;
    target.listView = null;
    target.tv_name = null;
    target.et_pfullname = null;
    target.tv_contact = null;

    // Removing the listeners stops the buttons from keeping a reference to the fragment through
    // them.
    view7f090093.setOnClickListener(null);
    view7f090093 = null;
    view7f0900a4.setOnClickListener(null);
    view7f0900a4 = null;
    view7f090099.setOnClickListener(null);
    view7f090099 = null;
  }
}

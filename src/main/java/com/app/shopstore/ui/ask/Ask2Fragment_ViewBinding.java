/*
 * Wires an Ask2Fragment to its inflated layout. The constructor looks up eleven views by id and
 * stores them in the fragment's fields. It then attaches click listeners to five more views, and
 * each listener calls the fragment handler of the same name. This object keeps the five clickable
 * views in its own fields because the fragment holds no reference to them, and unbind needs them
 * to detach the listeners. Construct this once per inflated view and call unbind exactly once when
 * that view goes away; a second call throws.
 */
package com.app.shopstore.ui.ask;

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

public class Ask2Fragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; unbind treats a null value as proof that it
   * already ran.
   */
  private Ask2Fragment target;

  /**
   * Kept only so unbind can remove the listener set on each button, since the fragment has no
   * field for these views.
   */
  private View btnSelect1View;
  private View btnSelect2View;
  private View btnUploadImageView;
  private View btnSelectCategoryView;
  private View btnSubmitView;

  public Ask2Fragment_ViewBinding(final Ask2Fragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view is not of the
    // named class. A layout change therefore fails here at bind time, with the quoted field name
    // in the message, rather than later through a null field.
    target.lin_bottom = Utils.findRequiredViewAsType(source, R.id.lin_bottom, "field 'lin_bottom'", LinearLayout.class);
    target.iv_s1 = Utils.findRequiredViewAsType(source, R.id.iv_s1, "field 'iv_s1'", ImageView.class);
    target.iv_s2 = Utils.findRequiredViewAsType(source, R.id.iv_s2, "field 'iv_s2'", ImageView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_fullname = Utils.findRequiredViewAsType(source, R.id.et_fullname, "field 'et_fullname'", EditText.class);
    target.et_ptype = Utils.findRequiredViewAsType(source, R.id.et_ptype, "field 'et_ptype'", EditText.class);
    target.et_pdes = Utils.findRequiredViewAsType(source, R.id.et_pdes, "field 'et_pdes'", EditText.class);
    target.et_qty = Utils.findRequiredViewAsType(source, R.id.et_qty, "field 'et_qty'", EditText.class);
    target.tv_mtype = Utils.findRequiredViewAsType(source, R.id.tv_mtype, "field 'tv_mtype'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerViewV2.class);
    target.et_text = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'et_text'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_select_1, "method 'btn_select_1'");
    btnSelect1View = view;
    // The debouncing listener drops a click that arrives before the main thread has run the
    // re-enable step posted by the previous debounced click. A fast double tap therefore reaches
    // btn_select_1 once; the other four buttons below behave the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_select_1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_2, "method 'btn_select_2'");
    btnSelect2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_select_2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload_image, "method 'btn_upload_image'");
    btnUploadImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_upload_image(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_category, "method 'btn_select_category'");
    btnSelectCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_select_category(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'btn_submit'");
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_submit(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the field be nulled first, so the guard fires on any later call even if
    // a step below throws.
    Ask2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, fragment code that touches these views after unbind meets null
    // instead of views from a discarded layout.
    target.lin_bottom = null;
    target.iv_s1 = null;
    target.iv_s2 = null;
    target.et_phone = null;
    target.et_fullname = null;
    target.et_ptype = null;
    target.et_pdes = null;
    target.et_qty = null;
    target.tv_mtype = null;
    target.listView = null;
    target.et_text = null;

    // Removing each listener drops the anonymous class that holds the fragment, so the views no
    // longer keep the fragment reachable.
    btnSelect1View.setOnClickListener(null);
    btnSelect1View = null;
    btnSelect2View.setOnClickListener(null);
    btnSelect2View = null;
    btnUploadImageView.setOnClickListener(null);
    btnUploadImageView = null;
    btnSelectCategoryView.setOnClickListener(null);
    btnSelectCategoryView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}

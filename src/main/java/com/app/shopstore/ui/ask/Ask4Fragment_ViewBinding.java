/*
 * Connects an Ask4Fragment to its inflated layout. The constructor looks up seven views by id into
 * the fragment's fields and gives six buttons click listeners that forward to the fragment
 * handlers of the same name. The buttons are held here because unbind must detach their listeners
 * and the fragment has no fields for them. unbind clears both the fields and the listeners; it may
 * run only once, and a second call throws.
 */
package com.app.shopstore.ui.ask;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;

public class Ask4Fragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the single unbind call; unbind tests it to refuse a repeat.
   */
  private Ask4Fragment target;

  private View btnSelect1View;
  private View btnSelect2View;
  private View btnSelect3View;
  private View btnSelect4View;
  private View btnSubmitView;
  private View btnUploadImageView;

  public Ask4Fragment_ViewBinding(final Ask4Fragment target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another class, throws here with the quoted field name, so the
    // layout and the fragment's fields must change together.
    target.iv_s1 = Utils.findRequiredViewAsType(source, R.id.iv_s1, "field 'iv_s1'", ImageView.class);
    target.iv_s2 = Utils.findRequiredViewAsType(source, R.id.iv_s2, "field 'iv_s2'", ImageView.class);
    target.iv_s3 = Utils.findRequiredViewAsType(source, R.id.iv_s3, "field 'iv_s3'", ImageView.class);
    target.iv_s4 = Utils.findRequiredViewAsType(source, R.id.iv_s4, "field 'iv_s4'", ImageView.class);
    target.et_text = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'et_text'", EditText.class);
    target.lin_text = Utils.findRequiredViewAsType(source, R.id.lin_text, "field 'lin_text'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerViewV2.class);
    view = Utils.findRequiredView(source, R.id.btn_select_1, "method 'btn_select_1'");
    btnSelect1View = view;
    // The debouncing listener ignores a click that arrives before the previous debounced click's
    // re-enable step has run on the main thread, so a fast double tap reaches the handler once.
    // This matters most for btn_submit and btn_upload_image, which send a request or open a
    // screen.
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
    view = Utils.findRequiredView(source, R.id.btn_select_3, "method 'btn_select_3'");
    btnSelect3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_select_3(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_4, "method 'btn_select_4'");
    btnSelect4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_select_4(v);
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
    view = Utils.findRequiredView(source, R.id.btn_upload_image, "method 'btn_upload_image'");
    btnUploadImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_upload_image(v);
      }
    });
  }

  @Override
  public void unbind() {
    Ask4Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so that any later call hits the guard above.
    this.target = null;

    // After this point the fragment's view fields are null, so fragment code must not touch these
    // views after unbind.
    target.iv_s1 = null;
    target.iv_s2 = null;
    target.iv_s3 = null;
    target.iv_s4 = null;
    target.et_text = null;
    target.lin_text = null;
    target.listView = null;

    // Removing each listener drops the anonymous class that holds the fragment, so the buttons no
    // longer keep the fragment reachable.
    btnSelect1View.setOnClickListener(null);
    btnSelect1View = null;
    btnSelect2View.setOnClickListener(null);
    btnSelect2View = null;
    btnSelect3View.setOnClickListener(null);
    btnSelect3View = null;
    btnSelect4View.setOnClickListener(null);
    btnSelect4View = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    btnUploadImageView.setOnClickListener(null);
    btnUploadImageView = null;
  }
}

/*
 * Butterknife binding that fills BatchReportPopWindow's listView and tv_name from a source view
 * and sets both back to null on unbind.
 */
package com.app.shopstore.ui.sale.pop;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.shopstore.R;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;

public class BatchReportPopWindow_ViewBinding implements Unbinder {
  private BatchReportPopWindow target;

  public BatchReportPopWindow_ViewBinding(BatchReportPopWindow target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and it names
    // the quoted field in the message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerViewV2.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  public void unbind() {
    BatchReportPopWindow target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tv_name = null;
  }
}

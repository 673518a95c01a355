/*
 * Injects the RecyclerViewV2 with id listView into AlbumFragment.listView, failing at bind time if
 * the layout lacks it, and clears the field on unbind.
 */
package com.app.shopstore.controls.album;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.shopstore.R;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;

public class AlbumFragment_ViewBinding implements Unbinder {
  private AlbumFragment target;

  public AlbumFragment_ViewBinding(AlbumFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerViewV2.class);
  }

  @Override
  public void unbind() {
    AlbumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target dropped first, any later unbind call throws.
    this.target = null;

    target.listView = null;
  }
}

/*
 * Looks up AlbumImagesFragment's grid view under a source view and nulls it again on unbind,
 * following the ButterKnife binder contract.
 */
package com.app.shopstore.controls.album;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.shopstore.R;

public class AlbumImagesFragment_ViewBinding implements Unbinder {
  private AlbumImagesFragment target;

  public AlbumImagesFragment_ViewBinding(AlbumImagesFragment target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    AlbumImagesFragment target = this.target;
    // Unbinding twice throws, because the first unbind clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
  }
}

package com.app.shopstore.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.shopstore.R;

public class MessageContentFragment_ViewBinding implements Unbinder {
  private MessageContentFragment target;

  /**
   * Binds the message text view and image view, and throws if the layout lacks either id.
   */
  public MessageContentFragment_ViewBinding(MessageContentFragment target, View source) {
    this.target = target;

    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
  }

  @Override
  public void unbind() {
    MessageContentFragment target = this.target;
    // The target is cleared first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;
    target.iv_image = null;
  }
}

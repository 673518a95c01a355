/*
 * Binds a WebViewFragment's web view and loading progress bar from a given root view, and releases
 * them on unbind. There is no one-argument constructor, so the caller must pass the fragment's
 * inflated view as source.
 */
package com.app.shopstore.base;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.shopstore.R;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.webview_loading = Utils.findRequiredViewAsType(source, R.id.webview_loading, "field 'webview_loading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WebViewFragment target = this.target;
    // A second unbind fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.webview_loading = null;
  }
}

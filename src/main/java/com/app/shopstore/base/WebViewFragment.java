/*
 * Shows one page in a WebView. getLayoutId sets the title bar and initView sets up the view,
 * routes the url through ApiConst.route and loads it. The progress bar hides when the page
 * finishes or reaches 100 percent. BACK steps back through page history before closing, and
 * onDestroy stops and frees the view.
 */
package com.app.shopstore.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.app.shopstore.R;
import com.app.shopstore.constant.ApiConst;
import com.app.shopstore.utils.log.log;

/**
 * Shows one web page. Arguments: "title" (title bar text), "url" (loaded through ApiConst.route).
 */
public class WebViewFragment extends BaseFragment {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.webview_loading)
    ProgressBar webview_loading;

    @Override
    public int getLayoutId() {
        // getLayoutId runs during onCreateView, when the host activity exists, so setTitle reaches
        // its title bar.
        Bundle args = getArguments();
        String title = args == null ? null : args.getString("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        return R.layout.fragment_webview;
    }

    @Override
    public void initView() {
        Bundle args = getArguments();
        String url = args == null ? null : args.getString("url");

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links stay in this view; fixed outside addresses go through the same routing.
                String routed = ApiConst.route(url);
                if (routed != null && !routed.equals(url)) {
                    view.loadUrl(routed);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page can finish before progress reaches 100, or the other way round;
                // hideProgress can run twice without harm.
                hideProgress();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (webview_loading != null) {
                    webview_loading.setProgress(newProgress);
                }
                if (newProgress >= 100) {
                    hideProgress();
                }
            }
        });

        // With no url nothing is loaded, and the bar is hidden so it does not stay on screen.
        if (TextUtils.isEmpty(url)) {
            hideProgress();
            return;
        }
        String target = ApiConst.route(url);
        log.write("webview load:" + target);
        webView.loadUrl(target);
    }

    private void hideProgress() {
        if (webview_loading != null) {
            webview_loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // BACK walks the page history first and closes the screen only when there is no earlier
        // page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Loading is stopped and the WebView destroyed before the fragment's own cleanup.
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}

// Stand-in for the in-house framework com.hzh.frame (not served anywhere): written from the app's calls.
package com.hzh.frame.widget.xwebview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hzh.frame.ui.activity.BaseUI;

/** Shows the web page of the extra "url" under the title bar, titled with the extra "title". */
public class XWebViewActivity extends BaseUI {
    private WebView webView;

    @Override
    protected void onCreateBase() {
        String title = getIntent().getStringExtra("title");
        getTitleView().setContent(title == null ? "" : title);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    public WebView getWebView() {
        return webView;
    }
}

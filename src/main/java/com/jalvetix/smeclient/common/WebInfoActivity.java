package com.jalvetix.smeclient.common;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvetix.sme.R;

/**
 * Shows the web page "EXPLAIN_URL" under the title "WEBVIEW_TYPE", e.g. an insurance description.
 */
public class WebInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_info);
        WebView webView = findView(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("EXPLAIN_URL"));
    }

    @Override
    protected String getActionBarTitle() {
        return getIntent().getStringExtra("WEBVIEW_TYPE");
    }
}

/*
 * Hosts a web page inside a pull-to-refresh wrapper built in code. The router is made first;
 * initView then sets up the WebView and sends its URL loads to HybridRouterController.handleUrl.
 * Cookies from the app's Http store are copied into the WebView before the page loads. Back steps
 * through the page history first, and the WebView is destroyed together with the screen.
 */
package com.jalvetix.smeclient.common.hybrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvetix.core.Http;
import com.jalvetix.pulltorefresh.library.PullToRefreshBase;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.jsobject.Location;
import com.jalvetix.smeclient.common.jsobject.Platform;
import com.jalvetix.smeclient.misc.SmeApplication;
import com.jalvetix.smeclient.util.Constant;

import java.net.HttpCookie;
import java.net.URI;

/**
 * Hosts a route page in a WebView: loads Constant.EXTRA_HYBRID_URL, titles the toolbar with
 * EXTRA_HYBRID_ACTION_BAR_TITLE, hands "hybrid:" urls to the router and offers the bridge objects
 * "platform" (Platform) and "hfLocation" (Location) to the page.
 */
public class HybridActivity extends BaseActivity {

    protected PullToRefreshBase<WebView> mPullToRefreshView;
    protected WebView mWebView;
    protected HybridRouterController mRouterController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hybrid);
        mRouterController = new HybridRouterController(this);
        initView();
        // The page's own calls carry the login session of the app's calls.
        String url = getIntent().getStringExtra(Constant.EXTRA_HYBRID_URL);
        // Each cookie the Http store holds for the URL is written as "name=value; Path=path"; for
        // example, SID=abc with path / becomes "SID=abc; Path=/". Domain and expiry are not
        // copied.
        for (HttpCookie cookie : Http.getCookieStore().get(URI.create(url))) {
            CookieManager.getInstance().setCookie(url, cookie.getName() + "=" + cookie.getValue() + "; Path=" + cookie.getPath());
        }
        mWebView.loadUrl(getIntent().getStringExtra(Constant.EXTRA_HYBRID_URL));
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void initView() {
        // The anonymous subclass makes the refreshable view a plain WebView, passing null
        // attributes.
        mPullToRefreshView = new PullToRefreshBase<WebView>(this, null) {
            @Override
            protected WebView createRefreshableView(Context context, AttributeSet attrs) {
                return new WebView(context, attrs);
            }
        };
        ((ViewGroup) findViewById(R.id.hybrid_container)).addView(mPullToRefreshView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This is the WebView inside the wrapper, so the settings and bridges below apply to the
        // page that is shown.
        mWebView = mPullToRefreshView.getRefreshableView();
        mWebView.getSettings().setJavaScriptEnabled(true);
        // DOM storage lets pages use localStorage.
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // handleUrl returns true for hybrid: URLs, so the WebView does not load them; any
                // other URL returns false and loads in this WebView.
                return mRouterController.handleUrl(url);
            }
        });
        // JsMethod.JS_SYNC_FUNC calls the page's "platform" object.
        mWebView.addJavascriptInterface(new Platform(this), "platform");
        // Location is given the application and this WebView.
        mWebView.addJavascriptInterface(new Location((SmeApplication) getApplication(), mWebView), "hfLocation");
    }

    @Override
    protected String getActionBarTitle() {
        return getIntent().getStringExtra(Constant.EXTRA_HYBRID_ACTION_BAR_TITLE);
    }

    /**
     * Reached again through HybridRouterController.handleBack: the page is reloaded so it shows
     * what changed meanwhile.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // reload reloads the page the WebView currently shows.
        mWebView.reload();
    }

    @Override
    public void onBackPressed() {
        // Only when there is no earlier page does back close the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy.
        mWebView.destroy();
        super.onDestroy();
    }
}

/*
 * Shows the page named by the "url" extra in a WebView with JavaScript and DOM storage turned on.
 * The back button is handled by a BackButtonListener and the close button finishes the activity.
 * Each time a page finishes loading, its title is copied into the toolbar.
 */
package com.garvidor.didi.openapi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Shows one SDK page (intent extra "url") in a WebView under a toolbar with back, close and the
 * page title.
 */
public class DiDiWebActivity extends Activity
{
	
	WebView webView;
	
	Methods jsBridge;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_di_di_web);
		final TextView title = (TextView) findViewById(R.id.didi_webview_title);
		webView = (WebView) findViewById(R.id.didi_webview);
		findViewById(R.id.didi_toolbar_back).setOnClickListener(new BackButtonListener(this));
		findViewById(R.id.didi_toolbar_close).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Methods keeps this WebView so it can reload the page and send api results back to page
		// functions by name.
		jsBridge = new Methods(this, webView);
		webView.setWebChromeClient(new DiDiWebChromeClient(this));
		webView.setDownloadListener(new DownloadStartListener(this));
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				title.setText(view.getTitle());
			}
		});
		// The page is loaded last, so every client and listener set above is already in place for
		// the first page.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
	
}

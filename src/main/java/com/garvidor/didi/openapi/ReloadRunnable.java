/*
 * When run, reloads the given web view by loading its current URL again.
 */
package com.garvidor.didi.openapi;

import android.webkit.WebView;

class ReloadRunnable implements Runnable
{
	
	final Methods methods;
	
	final WebView webView;
	
	ReloadRunnable(Methods methods, WebView webView)
	{
		this.methods = methods;
		this.webView = webView;
	}
	
	@Override
	public void run()
	{
		webView.loadUrl(webView.getUrl());
	}
	
}

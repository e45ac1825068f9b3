/*
 * Intercepts JavaScript dialogs from the page: an alert is shown as a native dialog, and a prompt
 * is answered at once, then handed to the activity's bridge as a message.
 */
package com.garvidor.didi.openapi;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garvidor.didi.openapi.support.AlertHelper;

class DiDiWebChromeClient extends WebChromeClient
{
	
	final DiDiWebActivity activity;
	
	DiDiWebChromeClient(DiDiWebActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
	{
		new AlertHelper(view.getContext()).show(message);
		result.confirm();
		return true;
	}
	
	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
			JsPromptResult result)
	{
		// The prompt is confirmed before the bridge runs, so the page always gets this fixed
		// reply, whatever the bridge does.
		result.confirm("prompt ok");
		activity.jsBridge.handlePrompt(message);
		return true;
	}
	
	
}

package com.garvidor.didi.openapi;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The page's JS bridge. A prompt message is JSON {"method", "callback", ...}: "reload" reloads the
 * page, "callApi" runs "apiname" with "params", "getTicket" fetches a ticket of "type" (page or
 * api); the result map goes back as JSON to the page function named by "callback".
 */
class Methods
{
	
	final DiDiWebActivity activity;
	
	final WebView webView;
	
	Methods(DiDiWebActivity activity, WebView webView)
	{
		this.activity = activity;
		this.webView = webView;
	}
	
	void handlePrompt(String message)
	{
		try
		{
			JSONObject call = new JSONObject(message);
			String method = call.optString("method");
			DIOpenSDK.DDCallBack back = callback(call.optString("callback"));
			if ("reload".equals(method))
			{
				webView.post(new ReloadRunnable(this, webView));
			}
			else if ("callApi".equals(method))
			{
				Map<String, Object> params = new HashMap<String, Object>();
				JSONObject obj = call.optJSONObject("params");
				if (obj != null)
				{
					for (Iterator<String> keys = obj.keys(); keys.hasNext();)
					{
						String key = keys.next();
						params.put(key, obj.opt(key));
					}
				}
				new SyncCallTask(activity, call.optString("apiname"), params, back).execute();
			}
			else if ("getTicket".equals(method))
			{
				DIOpenSDK.TicketType type = DIOpenSDK.TicketType.valueOf(call.optString("type", "page").toUpperCase());
				new TicketTask(activity, type, back).execute();
			}
		}
		catch (Exception e)
		{
			// A message that is not a call is ignored.
			e.printStackTrace();
		}
	}
	
	/** Hands the download to the system, which picks an app for the url. */
	void onDownload(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength)
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
	
	private DIOpenSDK.DDCallBack callback(final String function)
	{
		return new DIOpenSDK.DDCallBack()
		{
			@Override
			public void onFinish(Map<String, String> result)
			{
				if (function.length() > 0)
					webView.loadUrl("javascript:" + function + "(" + new JSONObject(result) + ")");
			}
		};
	}
	
}

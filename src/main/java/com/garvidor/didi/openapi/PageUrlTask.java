/*
 * Asks the remote API for a page URL in the background and reports the outcome on the UI thread.
 * The background step builds a signed request for the current session and posts it.
 * SpecialUrlHandler then opens any url the response carries. The same request map is then refilled
 * as an errno/errmsg result for the callback.
 */
package com.garvidor.didi.openapi;

import android.content.Context;
import android.os.AsyncTask;

import com.garvidor.didi.openapi.support.HttpHelper;
import com.garvidor.didi.openapi.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class PageUrlTask extends AsyncTask<Void, Void, Map<String, String>>
{
	
	final Context context;
	
	final Map params;
	
	final String page;
	
	final DIOpenSDK.DDCallBack callback;
	
	PageUrlTask(Context context, Map params, String page, DIOpenSDK.DDCallBack callback)
	{
		this.context = context;
		this.params = params;
		this.page = page;
		this.callback = callback;
	}
	
	protected Map<String, String> fetchPageUrl(Void... params)
	{
		Map request = new HashMap<String, String>();
		String openId = SessionManager.getInstance().getSession(context).getOpenId();
		String timestamp = Utils.getTimestamp();
		String nonce = Utils.getRandomString(10);
		
		JSONObject pack = new JSONObject();
		JSONObject innerPack = new JSONObject();
		
		try
		{
			// The data field is added only for non-null, non-empty params, while the page name is
			// sent in every case.
			if (!(this.params == null || this.params.isEmpty()))
			{
				JSONObject data = new JSONObject(this.params);
				innerPack.put("data", data);
			}
			innerPack.put("page", page);
			
			pack.put("apiname", "getPageUrl");
			pack.put("params", innerPack);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		String packet = pack.toString();
		request.put("openid", openId);
		request.put("timestamp", timestamp);
		request.put("noncestr", nonce);
		request.put("package", packet);
		// The signed string joins the openid, app key, package JSON, timestamp and nonce in
		// exactly that order.
		String sign = DIOpenSDK.getInstance().getv11Sign(openId + DIOpenSDK.appKey + packet + timestamp
				+ nonce);
		request.put("sign", sign);
		String response = HttpHelper.getInstance().post(com.jalvetix.core.Http.baseUrl(new com.jalvetix.hotel.domain.Host(DIOpenSDK.HOST)) + "/v1/remote", request);
		// Opens the returned page itself when the response carries a url
		SpecialUrlHandler handler = new SpecialUrlHandler(this);
		handler.parse(response);
		// The request map is cleared and reused as the result, with errno stored as text next to
		// errmsg.
		request.clear();
		request.put("errno", "" + handler.getErrno());
		request.put("errmsg", handler.getErrmsg());
		return request.isEmpty() ? DIOpenSDK.getInstance().parseResponse(response) : request;
		
	}
	
	/**
	 * Called from onPostExecute, so it runs on the UI thread, and a null callback means the result
	 * is discarded.
	 */
	protected void deliverResult(Map<String, String>result)
	{
		if (callback != null)
		{
			callback.onFinish(result);
		}
	}
	
	@Override
	protected Map<String, String> doInBackground(Void... params)
	{
		return fetchPageUrl(params);
	}
	
	@Override
	protected void onPostExecute(Map<String, String>result)
	{
		deliverResult(result);
	}
	
}

/*
 * Reacts to a page-URL response. When its data holds a non-empty url, that url is opened as a
 * special_url page with the owning task's context, and otherwise nothing happens.
 */
package com.garvidor.didi.openapi;

import android.text.TextUtils;

import com.garvidor.didi.openapi.response.ResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class SpecialUrlHandler extends ResponseHandler
{
	
	final PageUrlTask task;
	
	SpecialUrlHandler(PageUrlTask task)
	{
		this.task = task;
	}
	
	@Override
	protected void onData(JSONObject data)
	{
		String specialUrl = data.optString("url");
		if (!TextUtils.isEmpty(specialUrl))
		{
			Map<String, String>params = new HashMap<String, String>();
			params.put("special_url", specialUrl);
			DIOpenSDK.showDDPage(task.context, params);
		}
	}
	
}

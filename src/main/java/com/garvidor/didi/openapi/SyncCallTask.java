/*
 * Runs a named API call off the UI thread through the blocking syncCallDDApi, then hands the
 * resulting map to the callback on the UI thread. The task's own params are sent, not the
 * arguments given to doInBackground, and a null callback drops the result.
 */
package com.garvidor.didi.openapi;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Map;

final class SyncCallTask extends AsyncTask<Void, Void, Map<String, String>>
{
	
	final Context context;
	
	final String apiName;
	
	final Map params;
	
	final DIOpenSDK.DDCallBack callback;
	
	SyncCallTask(Context context, String apiName, Map params, DIOpenSDK.DDCallBack callback)
	{
		this.context = context;
		this.apiName = apiName;
		this.params = params;
		this.callback = callback;
	}
	
	protected Map<String, String> callApi(Void... params)
	{
		return DIOpenSDK.syncCallDDApi(context, apiName, this.params);
	}
	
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
		return callApi(params);
	}
	
	@Override
	protected void onPostExecute(Map<String, String>result)
	{
		deliverResult(result);
	}
	
}

/*
 * Fetches a ticket of the given type off the UI thread through the blocking syncGetTicket, then
 * passes the resulting map to the callback on the UI thread, dropping it when no callback was
 * given. Like any AsyncTask, each instance can be executed only once.
 */
package com.garvidor.didi.openapi;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Map;

final class TicketTask extends AsyncTask<Void, Void, Map<String, String>>
{
	
	final Context context;
	
	final DIOpenSDK.TicketType ticketType;
	
	final DIOpenSDK.DDCallBack callback;
	
	TicketTask(Context context, DIOpenSDK.TicketType type, DIOpenSDK.DDCallBack back)
	{
		this.context = context;
		this.ticketType = type;
		this.callback = back;
	}
	
	protected Map<String, String> fetchTicket(Void... params)
	{
		return DIOpenSDK.syncGetTicket(context, ticketType);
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
		return fetchTicket(params);
	}
	
	@Override
	protected void onPostExecute(Map<String, String> result)
	{
		deliverResult(result);
	}
	
}

package com.garvidor.didi.openapi.response;

import org.json.JSONObject;

/**
 * Reads a {"errno", "errmsg", "data"} response; onData gets the data object only when errno is 0.
 * A missing or unreadable response gives errno -1.
 */
public abstract class ResponseHandler
{
	
	private int errno = -1;
	
	private String errmsg = "";
	
	protected abstract void onData(JSONObject data);
	
	public void parse(String response)
	{
		try
		{
			JSONObject obj = new JSONObject(response);
			errno = obj.optInt("errno", -1);
			errmsg = obj.optString("errmsg");
			JSONObject data = obj.optJSONObject("data");
			if (errno == 0 && data != null)
			{
				onData(data);
			}
		}
		catch (Exception e)
		{
			errno = -1;
			errmsg = "invalid response";
		}
	}
	
	public int getErrno()
	{
		return errno;
	}
	
	public String getErrmsg()
	{
		return errmsg;
	}
	
}

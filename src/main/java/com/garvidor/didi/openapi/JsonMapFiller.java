/*
 * Copies every top-level field of a response's data object into the target map as a string, with
 * nested values as their JSON text, overwriting keys already present.
 */
package com.garvidor.didi.openapi;

import com.garvidor.didi.openapi.response.ResponseHandler;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

class JsonMapFiller extends ResponseHandler
{
	
	final DIOpenSDK sdk;
	
	final Map target;
	
	JsonMapFiller(DIOpenSDK sdk, Map target)
	{
		this.sdk = sdk;
		this.target = target;
	}
	
	@Override
	protected void onData(JSONObject obj)
	{
		Iterator<String> keys = obj.keys();
		while (keys.hasNext())
		{
			String key = keys.next();
			target.put(key, obj.optString(key));
		}
	}
	
}

package com.garvidor.didi.openapi;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvidor.didi.openapi.utils.Utils;

/**
 * Keeps the device's session: its openid is made once at random and kept in the SDK's own
 * preferences, so every request from this install carries the same openid.
 */
class SessionManager
{
	
	private static final SessionManager INSTANCE = new SessionManager();
	
	private Session session;
	
	static SessionManager getInstance()
	{
		return INSTANCE;
	}
	
	synchronized Session getSession(Context context)
	{
		if (session == null)
		{
			SharedPreferences prefs = context.getSharedPreferences("didi_openapi", Context.MODE_PRIVATE);
			String openId = prefs.getString("openid", null);
			if (openId == null)
			{
				openId = Utils.getRandomString(32);
				prefs.edit().putString("openid", openId).commit();
			}
			session = new Session(openId);
		}
		return session;
	}
	
	static class Session
	{
		
		private final String openId;
		
		Session(String openId)
		{
			this.openId = openId;
		}
		
		String getOpenId()
		{
			return openId;
		}
		
	}
	
}

package com.garvidor.didi.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garvidor.didi.openapi.support.HttpHelper;
import com.garvidor.didi.openapi.utils.Utils;
import com.jalvetix.core.Http;
import com.jalvetix.hotel.domain.Host;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry of the ride SDK: opens its pages and calls its remote api. Every call posts openid,
 * timestamp, noncestr, package ({"apiname", "params"}) and sign to HOST + "/v1/remote".
 */
public class DIOpenSDK
{
	
	static final String HOST = "https://api.ride-service.example";
	
	/** Page asked for when showDDPage gets no special_url. */
	static final String HOME_PAGE = "index";
	
	public static String appKey = "";
	
	private static final DIOpenSDK INSTANCE = new DIOpenSDK();
	
	public static DIOpenSDK getInstance()
	{
		return INSTANCE;
	}
	
	/** Lower-case hex SHA-1 of the UTF-8 bytes of the joined string. */
	public String getv11Sign(String source)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(source.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
			{
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}
	
	/** The data keys of the response as strings, plus its errno and errmsg. */
	public Map<String, String> parseResponse(String response)
	{
		Map<String, String> result = new HashMap<String, String>();
		JsonMapFiller filler = new JsonMapFiller(this, result);
		filler.parse(response);
		result.put("errno", "" + filler.getErrno());
		result.put("errmsg", filler.getErrmsg());
		return result;
	}
	
	/**
	 * Opens the page at params' "special_url"; without one, asks the server for the home page's
	 * url with params as its data, and the answer opens it.
	 */
	public static void showDDPage(Context context, Map params)
	{
		String url = params == null ? null : (String) params.get("special_url");
		if (TextUtils.isEmpty(url))
		{
			new PageUrlTask(context, params, HOME_PAGE, null).execute();
			return;
		}
		Intent intent = new Intent(context, DiDiWebActivity.class);
		intent.putExtra("url", url);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/** Calls apiName with params on the calling thread and returns parseResponse of the answer. */
	public static Map<String, String> syncCallDDApi(Context context, String apiName, Map params)
	{
		String openId = SessionManager.getInstance().getSession(context).getOpenId();
		String timestamp = Utils.getTimestamp();
		String nonce = Utils.getRandomString(10);
		JSONObject pack = new JSONObject();
		try
		{
			pack.put("apiname", apiName);
			pack.put("params", params == null ? new JSONObject() : new JSONObject(params));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		String packet = pack.toString();
		Map<String, String> request = new HashMap<String, String>();
		request.put("openid", openId);
		request.put("timestamp", timestamp);
		request.put("noncestr", nonce);
		request.put("package", packet);
		request.put("sign", getInstance().getv11Sign(openId + appKey + packet + timestamp + nonce));
		String response = HttpHelper.getInstance().post(Http.baseUrl(new Host(HOST)) + "/v1/remote", request);
		return getInstance().parseResponse(response);
	}
	
	/** Asks for a ticket of the given type; the map holds the answer's "ticket" with errno/errmsg. */
	public static Map<String, String> syncGetTicket(Context context, TicketType type)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type.name().toLowerCase());
		return syncCallDDApi(context, "getTicket", params);
	}
	
	public interface DDCallBack
	{
		
		void onFinish(Map<String, String> result);
		
	}
	
	public enum TicketType
	{
		PAGE, API
	}
	
}

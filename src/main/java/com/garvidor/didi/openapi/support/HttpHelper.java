/*
 * Sends one form POST per call through the shared instance. Each map entry is URL-encoded in
 * UTF-8, the entries are joined with '&', and the result is written as the request body. The whole
 * response body is then read back as UTF-8 text. A status of 400 or above, or any exception, gives
 * null, and the finally block disconnects on every path.
 */
package com.garvidor.didi.openapi.support;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** Posts a map as a UTF-8 form and returns the response body, or null when the request fails. */
public class HttpHelper
{
	
	private static final HttpHelper INSTANCE = new HttpHelper();
	
	public static HttpHelper getInstance()
	{
		return INSTANCE;
	}
	
	public String post(String url, Map params)
	{
		HttpURLConnection connection = null;
		try
		{
			StringBuilder form = new StringBuilder();
			// Keys and values pass through String.valueOf, so a null value is sent as the text
			// "null".
			for (Object o : params.entrySet())
			{
				Map.Entry entry = (Map.Entry) o;
				if (form.length() > 0)
					form.append('&');
				form.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Error statuses return before getInputStream is called, since that call throws for
			// them.
			if (connection.getResponseCode() >= 400)
				return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, so the loop stops at the first count that
			// is not above zero.
			for (int n; (n = in.read(buffer)) > 0;)
				body.write(buffer, 0, n);
			in.close();
			return body.toString("UTF-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if (connection != null)
				connection.disconnect();
		}
	}
	
}

/*
 * Forwards each download the WebView starts, with all of its details, to the activity's bridge,
 * and drops the download while the bridge is null.
 */
package com.garvidor.didi.openapi;

import android.webkit.DownloadListener;

class DownloadStartListener implements DownloadListener
{
	
	final DiDiWebActivity activity;
	
	DownloadStartListener(DiDiWebActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength)
	{
		if (activity.jsBridge != null)
		{
			activity.jsBridge.onDownload(url, userAgent, contentDisposition, mimetype, contentLength);
		}
	}
	
}

/*
 * Steps a click back through the activity's web history, and closes the activity once no earlier
 * page remains or the web view is null.
 */
package com.garvidor.didi.openapi;

import android.view.View;

class BackButtonListener implements View.OnClickListener
{
	
	final DiDiWebActivity activity;
	
	BackButtonListener(DiDiWebActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view)
	{
		if (activity.webView != null && activity.webView.canGoBack())
			activity.webView.goBack();
		else
			activity.finish();
	}
	
}

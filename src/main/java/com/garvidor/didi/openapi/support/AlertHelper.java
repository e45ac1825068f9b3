package com.garvidor.didi.openapi.support;

import android.app.AlertDialog;
import android.content.Context;

/** Shows a message in a dialog with one OK button. */
public class AlertHelper
{
	
	private final Context context;
	
	public AlertHelper(Context context)
	{
		this.context = context;
	}
	
	public void show(String message)
	{
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}
	
}

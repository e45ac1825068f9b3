/*
 * Ends the payment as failed when the back key reaches a dialog, and returns false so the dialog
 * still gets its default key handling.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener
	implements DialogInterface.OnKeyListener {
	
	final LoadingView page;

	BackKeyListener(LoadingView page) {
		this.page = page;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			page.onPayFailed(dialog);
		}
		return false;
	}

}

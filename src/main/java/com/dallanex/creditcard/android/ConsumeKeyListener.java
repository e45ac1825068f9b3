/*
 * Fails the payment on any key the dialog receives, not only back, and returns true so the dialog
 * gets no default key handling.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ConsumeKeyListener
	implements DialogInterface.OnKeyListener {

	final LoadingView page;

	ConsumeKeyListener(LoadingView page) {
		this.page = page;
	}

	@Override
	public boolean onKey(DialogInterface dialog,
			int keyCode, KeyEvent event) {
		page.onPayFailed(dialog);
		return true;
	}
}

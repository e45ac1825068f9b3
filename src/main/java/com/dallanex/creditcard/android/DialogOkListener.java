/*
 * Pressing the dialog button calls onPayFailed, which dismisses the dialog and finishes the
 * activity with code 1002.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;

class DialogOkListener
	implements DialogInterface.OnClickListener {
	
	final LoadingView page;

	DialogOkListener(LoadingView page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		page.onPayFailed(dialog);
	}
}

/*
 * When the picker closes, writes the form's stored year and month into the expiry field as
 * formatted by ViewUtils.formatDate.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;

class PickerDismissListener
	implements DialogInterface.OnDismissListener {

	final InfoForm form;

	PickerDismissListener(InfoForm form) {
		this.form = form;
	}

	@Override
	public void onDismiss(DialogInterface dailog) {
		form.expiryInput.setText(
				ViewUtils.formatDate(form.year, form.month));
	}
}

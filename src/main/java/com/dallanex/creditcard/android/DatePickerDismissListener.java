/*
 * When the date picker closes, writes the form's expiry into the field as two-digit year, a slash,
 * then two-digit month.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;

class DatePickerDismissListener
	implements DialogInterface.OnDismissListener {

	final FieldTouchListener touchListener;

	DatePickerDismissListener(FieldTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void onDismiss(DialogInterface dailog) {
		String year = String.valueOf(touchListener.form.year);
		// Keeps the last two digits of the year, e.g. year 1234 with month 3 gives 34/03.
		year = year.subSequence(year.length() - 2, year.length()).toString();
		String expiryText = 
			year + "/"
			+ String.format("%02d", touchListener.form.month);
		touchListener.form.expiryInput.setText(expiryText);
	}
}

/*
 * Saves a picked date on the form: month 0 becomes 1 and year offset 3 becomes baseYear + 3.
 */
package com.dallanex.creditcard.android;

class PickerCallback
	implements PickerCallback2 {
	
	final InfoForm form;

	PickerCallback(InfoForm form) {
		this.form = form;
	}

	@Override
	public void onDateSet(int month, int year) {
		form.month = month + 1;
		form.year = form.baseYear + year;
	}
}

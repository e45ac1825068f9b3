/*
 * Stores the picked date on the form reached through the touch listener: month 0 becomes 1 and
 * year offset 2 becomes baseYear + 2.
 */
package com.dallanex.creditcard.android;

class TouchDatePickerCallback
	implements PickerCallback2 {
	
	final FieldTouchListener parent;

	TouchDatePickerCallback(FieldTouchListener parent) {
		this.parent = parent;
	}

	@Override
	public void onDateSet(int month, int year) {
		parent.form.month = month + 1;
		parent.form.year = parent.form.baseYear + year;
	}
}

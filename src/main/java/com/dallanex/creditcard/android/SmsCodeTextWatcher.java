/*
 * Caps the SMS code field at six characters and, once six are present, drops focus from the field
 * and closes its popup keyboard.
 */
package com.dallanex.creditcard.android;

import android.text.Editable;
import android.text.TextWatcher;

class SmsCodeTextWatcher
implements TextWatcher {

	final InfoForm form;
	
	SmsCodeTextWatcher(InfoForm form) {
		this.form = form;
	}
	
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public void afterTextChanged(Editable s) {
		
		int len = s.length();
		if (len >= 6) {
			if (len > 6) {
				// E.g. pasting 1234567 leaves 123456; the trim re-enters this watcher with length
				// 6.
				s.delete(6, len);
			}
			form.smsInput.clearFocus();
			if (form.smsPopup != null && form.smsPopup.isShowing()) {
				form.smsPopup.dismiss();
				form.smsPopup = null;
			}
		}
	}
	
}

/*
 * Caps the CVN field at three characters and closes its popup keyboard once three are present.
 */
package com.dallanex.creditcard.android;

import android.text.Editable;
import android.text.TextWatcher;

class CvnTextWatcher
	implements TextWatcher {

	final InfoForm form;
	
	CvnTextWatcher(InfoForm form) {
		this.form = form;
	}
	
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public void afterTextChanged(Editable s) {

		int len = s.length();
		if (s.length() >= 3) {
			if (len > 3) {
				// Trims extra input, e.g. pasting 1234 leaves 123; the delete re-enters this
				// watcher with length 3, which then only checks the popup.
				s.delete(3, len);
			}
			if (form.cvnPopup != null && form.cvnPopup.isShowing()) {
				form.cvnPopup.dismiss();
				form.cvnPopup = null;
			}
		}
		
	}
	
}

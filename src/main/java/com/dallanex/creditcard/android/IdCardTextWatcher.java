/*
 * Limits the identity field to 18 characters and, once 18 are reached, closes the keyboard and
 * moves focus to the form's focus holder.
 */
package com.dallanex.creditcard.android;

import android.text.Editable;
import android.text.TextWatcher;

class IdCardTextWatcher
	implements TextWatcher {

	final InfoForm form;
	
	IdCardTextWatcher(InfoForm form) {
		this.form = form;
	}
	
	public void onTextChanged(CharSequence s, int start, 
			int before, int count) {}
	
	public void beforeTextChanged(CharSequence s, int start, 
			int count, int after) {}

	public void afterTextChanged(Editable s) {

		int len = s.length();
		if (s.length() >= 18) {
			// At exactly 18 this is delete(18, 18), which removes nothing, so only the keyboard
			// and focus change.
			s.delete(18, len);
			ViewUtils.hideKeyboard(form.activity);
			form.identityInput.clearFocus();
			form.focusHolder.requestFocus();
		}
		
	}
	
}

/*
 * When the identity field gains focus by touch, hides the soft keyboard and calls the form's
 * advanceFocus.
 */
package com.dallanex.creditcard.android;

import android.view.View;

class IdCardFocusListener
	implements View.OnFocusChangeListener {

	final InfoForm form;

	IdCardFocusListener(InfoForm form) {
		this.form = form;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (hasFocus && v.isInTouchMode()) {
			ViewUtils.hideKeyboard(form.activity);
			form.advanceFocus();
		}

	}
	
}

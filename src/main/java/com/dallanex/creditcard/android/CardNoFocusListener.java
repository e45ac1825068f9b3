/*
 * When the card-number field loses focus, strips every space from its text and passes the result
 * to the form's card-number validator.
 */
package com.dallanex.creditcard.android;

import android.view.View;

class CardNoFocusListener
	implements View.OnFocusChangeListener {

	final InfoForm form;

	CardNoFocusListener(InfoForm form) {
		this.form = form;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (!hasFocus) {
			form.cardNoValidator.validate(
					form.cardNoInput.getText().toString().replaceAll(" ", ""));
		}

	}
	
}

/*
 * Runs the form's submit sequence when the confirm button is tapped, after moving focus to the
 * form's focus holder.
 */
package com.dallanex.creditcard.android;

import android.view.View;

class ConfirmClickListener
	implements View.OnClickListener {

	final InfoForm form;
	
	ConfirmClickListener(InfoForm form) {
		this.form = form;
	}

	public void onClick(View view) {
			
		form.focusHolder.requestFocus();
		if (form.isFormValid()) {
			// Blocks repeat taps while the submit is prepared and the card number validated.
			form.confirmButton.setClickable(false);
			form.prepareSubmit();
			form.cardNoValidator.validate(form.cardNo);
		}
			
	}
	
}

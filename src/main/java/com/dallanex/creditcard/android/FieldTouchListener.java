/*
 * Routes a finger lift on the form's fields to the matching input helper: the CVN field gets a
 * fresh PasswordKeyboard, the expiry field a DatePickerDialog2, the identity field a
 * PopupKeyboard, and the next field advances focus. Returning true consumes every touch event, so
 * these views get no default touch handling.
 */
package com.dallanex.creditcard.android;

import android.view.MotionEvent;
import android.view.View;

class FieldTouchListener
	implements View.OnTouchListener {

	final InfoForm form;
	
	FieldTouchListener(InfoForm form) {
		this.form = form;
	}

	public boolean onTouch(View view, MotionEvent event) {
		
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (view.getId() == form.cvnViewId) {
				form.cvnInput.requestFocusFromTouch();
				Logger.info(form.logTag, "onTouch --> ump_confirm_et_cvncode");
				if (form.cvnPopup != null && form.cvnPopup.isShowing()) {
					Logger.info(form.logTag, "onTouch --> dw != null && dw.isShowing()");
					form.cvnPopup.dismiss();
					form.cvnPopup = null;
				}
				// The CVN is cleared each time its keyboard opens, and any open popup is dismissed
				// first so only one exists.
				form.cvnInput.setText("");
                form.cvnPopup = new PasswordKeyboard(form.activity, form.cvnInput, form.cvnInput, form.activity, true);
				form.cvnPopup.show();
			} else if (view.getId() == form.expiryViewId) {
				form.hidePickers();
				form.expiryInput.requestFocusFromTouch();
				// The expiry text comes from the picker: TouchDatePickerCallback stores year and
				// month, and DatePickerDismissListener writes them back on close.
				form.disableExpiryKeyboard();

				// A dialog already showing is left alone, so repeated taps don't stack dialogs.
				if (form.expiryDialog == null || !form.expiryDialog.isShowing()) {
					form.expiryDialog = new DatePickerDialog2(
							form.activity, form.baseYear, form.year,
							form.month, new TouchDatePickerCallback(this));
					form.expiryDialog.setOnDismissListener(
							new DatePickerDismissListener(this));
					form.expiryDialog.show();
				}

			} else if (view.getId() == InfoForm.identityInputId) {
				if (form.debugEnabled) {
					Logger.info(form.logTag, "onTouch --> input_identity_edit_id");
				}
				if (form.identityPopup != null && form.identityPopup.isShowing()) {
					if (form.debugEnabled) {
						Logger.info(form.logTag, "onTouch --> dw != null && dw.isShowing()");
					}
					form.identityPopup.dismiss();
					form.identityPopup = null;
				}
				form.identityPopup = new PopupKeyboard(form.activity, view, form.identityInput, form.activity);
				form.identityPopup.show();
			} else if (view.getId() == form.nextViewId) {
				form.advanceFocus();
			}
		}
		return true;
		
	}
	
}

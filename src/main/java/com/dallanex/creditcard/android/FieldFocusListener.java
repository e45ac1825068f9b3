/*
 * When a field gains focus by touch, hides the soft keyboard and the form's pickers; focus gained
 * outside touch mode is ignored.
 */
package com.dallanex.creditcard.android;

import android.view.View;

class FieldFocusListener
	implements View.OnFocusChangeListener {

	final InfoForm form;

	FieldFocusListener(InfoForm form) {
		this.form = form;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	
			
		if (hasFocus && v.isInTouchMode()) {
			Logger.info("pull", "有效期输入框 ,调用performClick（）");	
			ViewUtils.hideKeyboard(form.activity);
			
			form.hidePickers();
		}

	}
	
}

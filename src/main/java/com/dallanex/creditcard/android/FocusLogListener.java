/*
 * Logs every focus change and, when a field gains focus by touch, clicks it; the view is cast, so
 * only attach this to EditText views.
 */
package com.dallanex.creditcard.android;

import android.view.View;
import android.widget.EditText;

class FocusLogListener
	implements View.OnFocusChangeListener{
	
	final InfoForm form;
	
	FocusLogListener(InfoForm form) {
		this.form = form;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Logger.info("pull", "Focuse has changed.");	
		if (hasFocus && v.isInTouchMode()) {
			((EditText) v).performClick();
		}

	}

}

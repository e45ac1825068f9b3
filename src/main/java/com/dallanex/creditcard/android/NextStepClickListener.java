/*
 * Moves from the form to a ConfirmPage: builds it, swaps it in place of the view with id 2, hides
 * the next button, and pushes the page being left so back returns to it.
 */
package com.dallanex.creditcard.android;

import android.view.View;

class NextStepClickListener
	implements View.OnClickListener {

	final InfoForm form;
	
	NextStepClickListener(InfoForm form) {
		this.form = form;
	}

	public void onClick(View view) {
		
		Page2 page = new ConfirmPage(form.activity, form.pageHelper, 1, form.contentLayout)
			.build();
		View currentView = form.contentLayout.findViewById(2);
		if (currentView != null) {
		    form.contentLayout.removeView(currentView);
		}
		form.contentLayout.addView(page);
		if (DallanexActivity.nextButton.getVisibility() != View.GONE) {
		    DallanexActivity.nextButton.setVisibility(View.GONE);
		}
		DallanexActivity.pageStack.pushPage(form.activity.getCurrentPage());
		form.activity.setCurrentPage(page);
		
	}
	
}

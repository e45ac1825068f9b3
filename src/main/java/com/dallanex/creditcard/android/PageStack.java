/*
 * Keeps a last-in history of pages for back navigation; popPage hands the newest page to the
 * PageNavigator, or calls onCancelPay when none remain, so setListener must run before any pop.
 */
package com.dallanex.creditcard.android;

import android.app.Activity;

import java.util.ArrayList;

public class PageStack {

	private ArrayList<Page2> pages = new ArrayList<Page2>();

	private PageNavigator listener = null;

	private Activity activity;

	public PageStack(Activity activity) {
		this.activity = activity;
	}

	public void popPage() {
		int size = pages.size() - 1;
		if (size >= 0) {
			ViewUtils.dismissKeyboard(activity);
			Page2 page = pages.remove(size);
			if (page != null) {
				listener.showPage(page);
			} else {
				listener.onCancelPay();
			}

		} else {
			listener.onCancelPay();
		}
	}

	public void setListener(PageNavigator listener) {
		this.listener = listener;
	}

	public void pushPage(Page2 page) {
		ViewUtils.dismissKeyboard(activity);
		if (page != null) {
			pages.add(page);
		}
	}

}

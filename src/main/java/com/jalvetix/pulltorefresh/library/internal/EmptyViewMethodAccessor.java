package com.jalvetix.pulltorefresh.library.internal;

import android.view.View;

/**
 * A class which allows method calls to {@link AdapterView#setEmptyView(View)}
 * to be intercepted.
 * 
 */
public interface EmptyViewMethodAccessor {

	void setEmptyView(View emptyView);

	/**
	 * A second entry point that sits beside the intercepted setEmptyView.
	 */
	void setEmptyViewInternal(View emptyView);

}

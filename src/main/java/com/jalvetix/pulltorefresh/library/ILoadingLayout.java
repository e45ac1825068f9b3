/*
 * Contract for the loading indicator of a pull-to-refresh view: the texts for pulling, releasing,
 * refreshing and last update, plus the indicator drawable and text typeface.
 */
package com.jalvetix.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	public void setLoadingDrawable(Drawable drawable);

	public void setLastUpdatedLabel(CharSequence label);

	/*
	 * Setup typeface of text
	 */
	public void setTextTypeface(Typeface tf);
}

/*
 * Reuses the hybrid web screen for flight resigning and turns off pull-to-refresh after the parent
 * builds the view.
 */
package com.jalvetix.smeclient.flight;

import com.jalvetix.pulltorefresh.library.PullToRefreshBase;
import com.jalvetix.smeclient.common.hybrid.HybridActivity;

public class FlightResignWebActivity extends HybridActivity {

	@Override
	protected void initView() {
		super.initView();
		mPullToRefreshView
				.setMode(PullToRefreshBase.Mode.DISABLED);
	}
}

/*
 * Hosts the flight, train and hotel order lists as swipeable tabs and opens on the tab given by
 * EXTRA_ORDER_TYPE. Tab indices match both the ORDER_TYPE constants and the pager adapter's
 * positions. Back, whether from the key or the home button, always starts MineActivity with the
 * clear-top flag instead of finishing normally. Each resume installs a fresh FlightFilter in
 * SmeCache.
 */
package com.jalvetix.smeclient.order;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.MineActivity;
import com.jalvetix.smeclient.popmemus.filter.FlightFilter;
import com.jalvetix.smeclient.util.Util;

import java.lang.reflect.Field;

public class OrderListActivity extends BaseActivity {

    public static final String EXTRA_ORDER_TYPE = "EXTRA_ORDER_TYPE";
    public static final String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";

    public static final int ORDER_TYPE_FLIGHT = 0;
    public static final int ORDER_TYPE_TRAIN = 1;
    public static final int ORDER_TYPE_HOTEL = 2;

    private OrderFragmentPagerAdapter myFragmentPagerAdapter;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private int mSelectedOrderTypeId;
    /**
     * Tab titles in ORDER_TYPE order. The pager adapter reads its count and titles from here, and
     * the offset estimate uses their character lengths.
     */
    public static final String[] mTitles = new String[]{"机票订单", "火车票订单", "酒店订单"};
    /**
     * Set by the order detail screens before they return here, so the list knows it came back
     * from a detail.
     */
    public static boolean IS_BACK_FROM_DETAIL;
    private TabLayout.Tab mFlightOrderTab, mTrainOrderTab, mHotelOrderTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_activity);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces the shared flight filter each time this screen is shown, so earlier filter
        // choices are discarded.
        SmeCache.setFlightFilter(new FlightFilter());
    }

    @Override
    protected String getActionBarTitle() {
        return "我的订单";
    }

    private void initData() {
        // Defaults to the flight tab (0) when the extra is absent.
        mSelectedOrderTypeId = getIntent().getIntExtra(EXTRA_ORDER_TYPE, 0);
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        myFragmentPagerAdapter = new OrderFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(myFragmentPagerAdapter);

        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mTabLayout.setupWithViewPager(mViewPager);

        // Reach into the TabLayout's internal tab strip to reset tab padding and margins
        Class tabLayoutClass = (Class) mTabLayout.getClass();
        try {
            // Looks up the private strip field by name. If the library has no such field, the
            // exception is caught and the tabs keep their default spacing.
            Field mTabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            mTabStrip.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) mTabStrip.get(mTabLayout);
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                // Start and end margins need API 17; on older versions only the padding is reset.
                if (Build.VERSION.SDK_INT >= 17) {
                    params.setMarginStart(Util.Dp2Px(this, 20.0F));
                    params.setMarginEnd(Util.Dp2Px(this, 20.0F));
                }
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mFlightOrderTab = mTabLayout.getTabAt(ORDER_TYPE_FLIGHT);
        mTrainOrderTab = mTabLayout.getTabAt(ORDER_TYPE_TRAIN);
        mHotelOrderTab = mTabLayout.getTabAt(ORDER_TYPE_HOTEL);
        recomputeTlOffset(mSelectedOrderTypeId);
    }

    /**
     * Selects the requested tab and scrolls the strip to it. The scroll is posted so that it runs
     * after layout, once the strip can scroll.
     */
    private void recomputeTlOffset(int page) {
        if (null != mTabLayout.getTabAt(page))
            mTabLayout.getTabAt(page).select();

        final int width = (int) (getTablayoutOffsetWidth(page) *
                getResources().getDisplayMetrics().density);

        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                mTabLayout.smoothScrollTo(width, 0);
            }
        });
    }

    /**
     * Estimates, in dp, the width of the tabs before page: 14 per title character plus 12 per tab.
     * Example: page 2 sums the first two titles, 4 + 5 = 9 characters, giving 9*14 + 2*12 = 150,
     * which recomputeTlOffset then multiplies by the screen density.
     */
    private int getTablayoutOffsetWidth(int page) {
        String titleStr = "";
        for (int i = 0; i < page; i++) {
            titleStr += mTitles[i];

        }
        return titleStr.length() * 14 + page * (12);
    }

    @Override
    public void onBackPressed() {
        Intent mineIntent = new Intent(OrderListActivity.this, MineActivity.class);
        // Clear-top closes any activities above an existing MineActivity instead of stacking a new
        // one on top of them.
        mineIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mineIntent);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The action bar home button takes the same MineActivity route as back.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
}

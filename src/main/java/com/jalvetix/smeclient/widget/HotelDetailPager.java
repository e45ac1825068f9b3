package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.smeclient.hotel.HotelDetailPagerAdapter;

import java.util.List;

/**
 * Pages of hotel summaries over the hotel map, one per hotel of the tapped marker. Hidden until
 * show().
 */
public class HotelDetailPager extends ViewPager {

    private final HotelDetailPagerAdapter mAdapter;

    public HotelDetailPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAdapter = new HotelDetailPagerAdapter(context);
        setAdapter(mAdapter);
        setVisibility(GONE);
    }

    /**
     * Hides the pager and drops its pages.
     */
    public void reset() {
        setVisibility(GONE);
        mAdapter.update(null);
    }

    public void update(List<HotelInfo> hotels) {
        mAdapter.update(hotels);
        setCurrentItem(0, false);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}

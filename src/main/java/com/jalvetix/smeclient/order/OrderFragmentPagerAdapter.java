/*
 * Supplies the three order tabs: position 1 gives a train fragment, position 2 a hotel fragment,
 * and any other position a flight fragment. Count and titles come from OrderListActivity.mTitles,
 * so tabs and pages stay aligned.
 */
package com.jalvetix.smeclient.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 订单列表FragmentPagerAdapter类
 */

public class OrderFragmentPagerAdapter extends FragmentPagerAdapter {

    public OrderFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 1 ? new TrainOrderFragment() :
                ((position == 2)? new HotelOrderFragment(): new FlightOrderFragment());
    }

    @Override
    public int getCount() {
        return OrderListActivity.mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return OrderListActivity.mTitles[position];
    }
}

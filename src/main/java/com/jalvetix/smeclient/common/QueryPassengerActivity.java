/*
 * Fills the generic query screen with the cached passengers, giving each one's name, mobile,
 * pinyin and certificate code. A tapped passenger is returned to the caller with RESULT_OK, and
 * the screen then closes.
 */
package com.jalvetix.smeclient.common;

import android.content.Intent;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.control.SmeCache;

import java.util.List;

/**
 * 查询乘客: the passengers in SmeCache.getPassengersForQuery(), narrowed as the user types (name,
 * pinyin or mobile); the tapped one is returned under
 * ChoosePassengerActivity.EXTRA_PASSENGERS_QUERY_RESULT.
 */
public class QueryPassengerActivity extends QueryListActivity<Passenger> {

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.screens_query_passenger_title);
    }

    @Override
    protected List<Passenger> getItems() {
        return SmeCache.getPassengersForQuery();
    }

    @Override
    protected String[] getTexts(Passenger passenger) {
        // The order matters: QueryListActivity matches on entries 0 to 2 and shows entries 0 and 3
        // as the row's title and second line.
        return new String[]{passenger.name, passenger.mobile, passenger.namePinyin, passenger.certificateCode};
    }

    @Override
    protected void onItemPicked(Passenger passenger) {
        Intent result = new Intent();
        result.putExtra(ChoosePassengerActivity.EXTRA_PASSENGERS_QUERY_RESULT, passenger);
        setResult(RESULT_OK, result);
        finish();
    }
}

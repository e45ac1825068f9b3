package com.jalvetix.smeclient.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.AppRun;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.flight.SearchFlight2Activity;
import com.jalvetix.smeclient.hotel.SearchHotelActivity;
import com.jalvetix.smeclient.train.SearchTrainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Home leads to the flight, hotel and train searches and the account screen, and sets the
 * business or private travel the booking screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest extends AppRun {

    @Test
    public void homeLeadsToSearchesAndAccount() throws Exception {
        Main2Activity home = AppRun.startAndLogin("13800000001", "123456");

        home.findViewById(R.id.domestic_flight).performClick();
        Intent flight = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchFlight2Activity.TITLE_NATIONAL, flight.getStringExtra(SearchFlight2Activity.TITLE));
        open(flight, SearchFlight2Activity.class);
        home.findViewById(R.id.international_flight).performClick();
        flight = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchFlight2Activity.TITLE_INTERNATIONAL, flight.getStringExtra(SearchFlight2Activity.TITLE));
        open(flight, SearchFlight2Activity.class);

        home.findViewById(R.id.hotel).performClick();
        open(shadowOf(home).getNextStartedActivity(), SearchHotelActivity.class);
        home.findViewById(R.id.train).performClick();
        open(shadowOf(home).getNextStartedActivity(), SearchTrainActivity.class);
        home.findViewById(R.id.mine).performClick();
        open(shadowOf(home).getNextStartedActivity(), MineActivity.class);

        home.findViewById(R.id.travel_business).performClick();
        assertTrue(SmeCache.isBusiness());
        home.findViewById(R.id.travel_private).performClick();
        assertFalse(SmeCache.isBusiness());
    }
}

/*
 * Drives the international flight search. searchFlights goes from the home screen to the search
 * screen, picks both cities with pickCity, raises the passenger count in its dialog when more than
 * one is asked, and returns the fare list once it has rows. rows renders each listed fare as its
 * first segment's code and cabin; the booking test reuses it along with searchFlights.
 * chooseOption taps an option in whichever filter fragment is visible. Each picker and filter
 * screen is opened on its own, and its result is relayed to the screen that started it with
 * receiveResult.
 */
package com.jalvetix.smeclient.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.AppRun;
import com.jalvetix.smeclient.common.ChooseInterFlightCityActivity;
import com.jalvetix.smeclient.common.entity.FlightCityListItem;
import com.jalvetix.smeclient.misc.Main2Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * International flight search from the home screen: the two cities picked in the city picker
 * (type bar, key search), the fares listed, and the filter screen narrowing them.
 */
@RunWith(RobolectricTestRunner.class)
public class InterFlightSearchTest extends AppRun {

    /** Picks a city in the picker the search screen opens from the given label. */
    static void pickCity(SearchFlight2Activity search, int label, String key, String name) throws Exception {
        // label is the field tapped, from_name or to_name, and it decides which city the picker
        // sets.
        search.findViewById(label).performClick();
        Intent intent = nextStarted();
        ChooseInterFlightCityActivity picker = open(intent, ChooseInterFlightCityActivity.class);
        final ListView list = (ListView) picker.findViewById(R.id.list_view);
        // Waits for the picker's list to load before choosing.
        until(() -> list.getCount() > 0);
        // A null key picks from the type bar. Otherwise the query is set without submitting, and
        // the wait lasts until the first item is a city, i.e. the list shows search results.
        if (key == null) {
            picker.findViewById(R.id.type_1_layout).performClick();
        } else {
            ((SearchView) picker.findViewById(R.id.city_list_sv)).setQuery(key, false);
            until(() -> list.getAdapter().getItem(0) instanceof FlightCityListItem);
        }
        // Items that are not cities are skipped, and the first city whose text equals name is
        // clicked. If no city matches, nothing is clicked and the isFinishing assertion fails.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof FlightCityListItem && name.equals(((FlightCityListItem) item).getText())) {
                list.performItemClick(null, i, i);
                break;
            }
        }
        assertTrue(picker.isFinishing());
        // The picker's result is relayed to the search screen against the original request intent.
        shadowOf(search).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** From the home screen to the fare list of a route found by the city picker. */
    static InterFlightListActivity searchFlights(Main2Activity home, String fromKey, String from, String toKey, String to,
                                                 int passengers) throws Exception {
        home.findViewById(R.id.international_flight).performClick();
        SearchFlight2Activity search = open(nextStarted(), SearchFlight2Activity.class);
        pickCity(search, R.id.from_name, fromKey, from);
        pickCity(search, R.id.to_name, toKey, to);
        // Only the origin's shown name is checked here.
        assertEquals(from, ((TextView) search.findViewById(R.id.from_name)).getText().toString());
        // The plus button is pressed passengers − 1 times, so 2 passengers means one press. A
        // count of 1 or less leaves the dialog unopened.
        if (passengers > 1) {
            search.findViewById(R.id.flight_passenger_number_layout).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            for (int i = 1; i < passengers; i++) {
                dialog.findViewById(R.id.w_number_plus).performClick();
            }
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        search.findViewById(R.id.flight_search_btn).performClick();
        final InterFlightListActivity list = open(nextStarted(), InterFlightListActivity.class);
        // Returns only once the displayed list is non-empty, so callers can read rows at once.
        until(() -> !list.mDisplayFlights.isEmpty());
        return list;
    }

    /** The flight code and cabin of each row shown. */
    static List<String> rows(InterFlightListActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.inter_flight_list_view);
        List<String> rows = new ArrayList<String>();
        // Positions start after the headers because getItemAtPosition counts them. Only the first
        // segment is read, so a transfer fare shows its first leg's code.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            com.jalvetix.flight.domain.i18n.FlightDataEntity flight = (com.jalvetix.flight.domain.i18n.FlightDataEntity) list.getItemAtPosition(i);
            rows.add(flight.getFlightSegments().get(0).getFlightCode() + " " + flight.getFlightSegments().get(0).getCabinName());
        }
        return rows;
    }

    /** Taps an option in the filter category that is shown. */
    private static void chooseOption(InterFlightFilterActivity filter, int category, String option) throws Exception {
        filter.findViewById(category).performClick();
        idle();
        // Only the fragment of the category just tapped is visible. Every option equal to the text
        // is clicked, since there is no break.
        for (Fragment fragment : filter.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                ListView options = (ListView) fragment.getView();
                for (int i = 0; i < options.getCount(); i++) {
                    if (option.equals(options.getItemAtPosition(i))) {
                        options.performItemClick(null, i, i);
                    }
                }
            }
        }
    }

    @Test
    public void searchPicksCitiesListsFaresAndFilters() throws Exception {
        Main2Activity home = AppRun.startAndLogin("13800000001", "123456");
        InterFlightListActivity list = searchFlights(home, null, "上海", "dongjing", "东京", 1);

        // Each cabin is a row of its own, earliest departure first, fares with the TMC's fluctuation.
        assertEquals("[CX367 经济舱, MU523 经济舱, MU523 公务舱, MU523 头等舱, NH920 经济舱, NH920 公务舱, MU271 经济舱]", rows(list).toString());
        // Index 1 of the displayed flights is the second row of the order above; its first price
        // holds the par fare and total tax.
        assertEquals(2350.0, list.mDisplayFlights.get(1).getPrices().get(0).getTicketParPrice(), 0.001);
        assertEquals(440.0, list.mDisplayFlights.get(1).getPrices().get(0).getTotalTax(), 0.001);

        list.findViewById(R.id.flight_sort_other_btn).performClick();
        Intent intent = nextStarted();
        InterFlightFilterActivity filter = open(intent, InterFlightFilterActivity.class);
        chooseOption(filter, R.id.flight_type_layout, "直飞");
        chooseOption(filter, R.id.start_time_layout, "12:00-18:00");
        filter.findViewById(R.id.confirm_layout).performClick();
        // Only the filter's result code is relayed, with no data intent, and the list is then
        // expected to apply the chosen limits.
        shadowOf(list).receiveResult(intent, shadowOf(filter).getResultCode(), null);
        assertEquals("[NH920 经济舱, NH920 公务舱]", rows(list).toString());

        // The airline options are those of the fares found; a transfer flight counts for its airline.
        assertTrue(intent.getStringArrayListExtra(InterFlightListActivity.EXTRA_FLIGHT_COMPANIES).contains("国泰航空"));
        list.findViewById(R.id.flight_sort_other_btn).performClick();
        intent = nextStarted();
        filter = open(intent, InterFlightFilterActivity.class);
        // Reset first clears the earlier flight-type and time limits, so only the airline applies.
        filter.findViewById(R.id.reset_layout).performClick();
        chooseOption(filter, R.id.air_company_layout, "国泰航空");
        filter.findViewById(R.id.confirm_layout).performClick();
        shadowOf(list).receiveResult(intent, shadowOf(filter).getResultCode(), null);
        assertEquals("[CX367 经济舱]", rows(list).toString());

        // Reset lifts every limit again.
        list.findViewById(R.id.flight_sort_other_btn).performClick();
        intent = nextStarted();
        filter = open(intent, InterFlightFilterActivity.class);
        filter.findViewById(R.id.reset_layout).performClick();
        filter.findViewById(R.id.confirm_layout).performClick();
        shadowOf(list).receiveResult(intent, shadowOf(filter).getResultCode(), null);
        // Seven rows, the full list shown before any filter.
        assertEquals(7, rows(list).size());
    }

    @Test
    public void priceSortOrdersEveryCabinByItsOwnFare() throws Exception {
        Main2Activity home = AppRun.startAndLogin("13800000001", "123456");
        InterFlightListActivity list = searchFlights(home, null, "上海", "dongjing", "东京", 1);
        list.findViewById(R.id.flight_sort_price_btn).performClick();
        // The first tap sorts by each cabin's own fare from lowest to highest, and the second tap
        // reverses that order.
        assertEquals("[MU271 经济舱, MU523 经济舱, NH920 经济舱, CX367 经济舱, MU523 公务舱, NH920 公务舱, MU523 头等舱]", rows(list).toString());
        list.findViewById(R.id.flight_sort_price_btn).performClick();
        assertEquals("[MU523 头等舱, NH920 公务舱, MU523 公务舱, CX367 经济舱, NH920 经济舱, MU523 经济舱, MU271 经济舱]", rows(list).toString());
    }
}

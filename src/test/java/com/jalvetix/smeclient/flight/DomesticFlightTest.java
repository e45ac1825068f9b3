/*
 * Books domestic flights end to end in Robolectric: search, flight list, cabin choice, order form,
 * then approval or payment. Static helpers chain the screens. search drives the search form,
 * picking cities through chooseCity and economy through the cabin sheet, and returns the loaded
 * list. flights and codes read what the list shows, and book taps a flight and a dialog button.
 * choosePassengerAndTag, enterPassword and nextAlert drive the order form and the dialogs after
 * it. Tests that edit nodes in the backend store restore them in finally blocks, so the edits do
 * not outlast the test.
 */
package com.jalvetix.smeclient.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.widget.Toolbar;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.sme.domain.FlightListOrder;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.AppRun;
import com.jalvetix.smeclient.common.ChooseCity2Activity;
import com.jalvetix.smeclient.common.ChoosePassengerActivity;
import com.jalvetix.smeclient.common.CommonBottomPopupWindow;
import com.jalvetix.smeclient.common.OrderTagListView;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.misc.MineActivity;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.user.ApprovalJobsTest;
import com.jalvetix.smeclient.user.ReviewOrderActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Domestic flights from the home screen against the stand-in backend: the search (cities, dates,
 * cabin class, one way and round trip) and the list, then the booking.
 */
@RunWith(RobolectricTestRunner.class)
public class DomesticFlightTest extends AppRun {

    /** Picks the city on the city screen the search opened and hands it back. */
    static void chooseCity(SearchFlight2Activity search, int label, String name) throws Exception {
        // The label opens the city screen, which is opened from the next started intent.
        search.findViewById(label).performClick();
        ChooseCity2Activity cities = open(nextStarted(), ChooseCity2Activity.class);
        ListView list = cities.findViewById(R.id.city_list_view);
        until(() -> row(list, name) >= 0);
        // The row is clicked by its position from row; the wait above guarantees it is not -1.
        list.performItemClick(null, row(list, name), 0);
        // The chosen city goes back to the search form through the city screen's result.
        returnResult(search, cities);
    }

    /** From the home screen: a domestic search of that route and dates, economy class; the list it opens. */
    static FlightList2Activity search(Main2Activity home, String from, String to, Calendar date, Calendar back) throws Exception {
        home.findViewById(R.id.travel_business).performClick();
        home.findViewById(R.id.domestic_flight).performClick();
        SearchFlight2Activity search = open(nextStarted(), SearchFlight2Activity.class);
        // Round trip is switched on only when a return date is given, before any date is picked,
        // so that the return-date field can be tapped.
        if (back != null) {
            search.findViewById(R.id.flight_search_both_rl).performClick();
        }
        chooseCity(search, R.id.from_name, from);
        chooseCity(search, R.id.to_name, to);
        search.findViewById(R.id.flight_search_start_layout).performClick();
        pickDate(date);
        if (back != null) {
            search.findViewById(R.id.flight_search_back_layout).performClick();
            pickDate(back);
        }
        // The cabin limit opens a bottom sheet, and its item 1 is taken as the class for every
        // search this helper runs.
        search.findViewById(R.id.flight_no_cabin_limit).performClick();
        CommonBottomPopupWindow cabins = open(nextStarted(), CommonBottomPopupWindow.class);
        ((ListView) cabins.findViewById(R.id.w_bottom_list)).performItemClick(null, 1, 0);
        returnResult(search, cabins);
        search.findViewById(R.id.flight_search_btn).performClick();
        // The search's list screen is handed back loaded, so callers can read its rows at once.
        return loaded(open(nextStarted(), FlightList2Activity.class));
    }

    /** The flights the list shows, in order. */
    static List<Flight> flights(FlightList2Activity list) {
        ListView view = list.findViewById(R.id.flight_list_view);
        List<Flight> flights = new ArrayList<Flight>();
        for (int i = 0; i < view.getCount(); i++) {
            // Only Flight items are kept, so rows of any other kind the list holds are skipped.
            if (view.getItemAtPosition(i) instanceof Flight) {
                flights.add((Flight) view.getItemAtPosition(i));
            }
        }
        return flights;
    }

    static String codes(FlightList2Activity list) {
        StringBuilder codes = new StringBuilder();
        for (Flight flight : flights(list)) {
            // Each flight adds its code followed by its cabin code, with single spaces between
            // flights. A flight coded AB123 in cabin K gives "AB123K"; an empty list gives "".
            codes.append(codes.length() == 0 ? "" : " ").append(flight.code).append(flight.cabin.getCode());
        }
        return codes.toString();
    }

    /** Taps the flight's row and confirms its cabin in the dialog. */
    static void book(FlightList2Activity list, String code, int button) {
        ListView view = list.findViewById(R.id.flight_list_view);
        for (int i = 0; i < view.getCount(); i++) {
            // The loop does not stop at a match, so every row with that code is clicked.
            if (view.getItemAtPosition(i) instanceof Flight && code.equals(((Flight) view.getItemAtPosition(i)).code)) {
                view.performItemClick(null, i, 0);
            }
        }
        // The button is looked up in the most recent dialog, which is the one the row click
        // opened.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void roundTripInAnotherCabinOverTheRuleWaitsForApproval() throws Exception {
        Main2Activity home = AppRun.startAndLogin("13800000001", "123456");
        // day(1) and day(3) give the outbound and return dates.
        FlightList2Activity outbound = search(home, "上海", "北京", day(1), day(3));
        assertEquals("去程:上海-北京", outbound.getActionBarTitle());
        // Economy only, each flight at its cheapest economy cabin still on sale, by departure.
        assertEquals("CA1858K MU5101Y HO1251R", codes(outbound));
        // other_cabin opens the full cabin options instead of booking the cabin the list shows.
        book(outbound, "MU5101", R.id.other_cabin);
        FlightSeatOptionActivity seats = open(nextStarted(), FlightSeatOptionActivity.class);
        ListView cabins = seats.findViewById(R.id.seat_option_list);
        // The second cabin option, index 1, is ordered; the check on the approval screen below
        // shows it was not the economy cabin listed.
        cabins.getAdapter().getView(1, null, cabins).findViewById(R.id.place_order_button).performClick();

        // Ordering the outbound cabin goes straight to the return list, with no order form in
        // between.
        FlightList2Activity inbound = loaded(open(nextStarted(), FlightList2Activity.class));
        assertEquals("返程:北京-上海", inbound.getActionBarTitle());
        assertEquals("MU5102B", codes(inbound));
        // The return list shows only flights on the return date; its one flight leaves at 11:00.
        assertEquals(format(day(3), "yyyy-MM-dd 11:00"), DateFormatUtils.format(flights(inbound).get(0).depDateTime, "yyyy-MM-dd HH:mm"));
        book(inbound, "MU5102", R.id.confirm_button);

        FillNationFlightOrderActivity fill = loaded(open(nextStarted(), FillNationFlightOrderActivity.class));
        // A HashSet of the flight ids counts distinct ones, so 2 shows that both legs reached the
        // form as different flights.
        assertEquals(2, new HashSet<String>(fill.mFlightsIds).size());
        choosePassengerAndTag(fill);
        // First class is over the rule: the booking asks for a reason.
        assertEquals(View.VISIBLE, fill.findViewById(R.id.need_access).getVisibility());
        fill.findViewById(R.id.book_order).performClick();
        // btn1 of the dialog after booking leads to the approval screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        AskForApprovalNationActivity ask = loaded(open(nextStarted(), AskForApprovalNationActivity.class));
        ((ListView) ask.findViewById(R.id.reason_list_view)).performItemClick(null, 1, 0);
        Menu menu = ((Toolbar) ask.findViewById(R.id.toolbar)).getMenu();
        // The first toolbar menu item submits the request.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        enterPassword("123456");
        // The last dialog is complete only once its btn2 exists; that button leads to the order
        // list.
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn2) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        assertEquals(OrderListActivity.class.getName(), nextStarted().getComponent().getClassName());

        ArrayNode orders = backend.getStore().list("orders");
        // The approver reviews the order just booked: first class, over the full fare.
        ReviewOrderActivity review = ApprovalJobsTest.review(ApprovalJobsTest.approvals(), orders.path(orders.size() - 1).path("id").asText());
        assertEquals("全价", ((TextView) review.findViewById(R.id.discount)).getText().toString());
        // The order is taken out of the store after it is read, so it does not remain in the
        // shared data.
        JsonNode order = orders.remove(orders.size() - 1);
        assertEquals("14", order.path("statusCode").asText());
        assertEquals("经济舱已售完", order.path("requestReason").asText());
        // 5080 + 110 + 990 + 110 = 6290, the sum of the amounts for both legs.
        assertEquals(5080 + 110 + 990 + 110, order.path("totalPayPrice").asDouble(), 0.001);
    }

    @Test
    public void submittingBeforeTheReasonsLoadStaysOnTheApprovalScreen() throws Exception {
        // A one-way search as a different login user.
        FlightList2Activity list = search(AppRun.startAndLogin("13800000002", "lina2024"), "上海", "北京", day(1), null);
        book(list, "MU5101", R.id.confirm_button);
        FillFlightOrderActivity fill = loaded(open(nextStarted(), FillFlightOrderActivity.class));
        choosePassengerAndTag(fill);
        fill.findViewById(R.id.book_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        int orders = backend.getStore().list("orders").size();
        // The approval screen is only created, not started or resumed, so its reasons have not
        // loaded when submit is tapped.
        AskForApprovalActivity ask = Robolectric.buildActivity(AskForApprovalActivity.class, nextStarted()).create().get();
        tapMenu(ask, ask.getString(R.string.submit_order_menu_item));
        // Letting the pending work finish afterwards shows that the early submit neither closed
        // the screen nor added an order.
        loaded(ask);
        assertFalse(ask.isFinishing());
        assertEquals(orders, backend.getStore().list("orders").size());
    }

    @Test
    public void oneWayBookingAsksAboutConflictAndPriceThenGoesToPayment() throws Exception {
        Main2Activity home = AppRun.startAndLogin("13900000003", "wf888888");
        FlightList2Activity list = search(home, "上海", "北京", day(1), null);
        book(list, "HO1251", R.id.confirm_button);
        FillFlightOrderActivity fill = loaded(open(nextStarted(), FillFlightOrderActivity.class));
        // With no passenger chosen yet, the total is 0.
        assertEquals("总价 ￥0", ((TextView) fill.findViewById(R.id.order_total_price)).getText().toString());

        choosePassengerAndTag(fill);
        // One passenger at the fare then shown gives 670.
        assertEquals("总价 ￥670", ((TextView) fill.findViewById(R.id.order_total_price)).getText().toString());

        // The passenger already travels that night, and the fare has gone up since the check.
        ArrayNode orders = backend.getStore().list("orders");
        int before = orders.size();
        // A trip in the store that overlaps the flight date's night for this passenger, plus a
        // cabin price raised to 600, make the booking hit both checks in turn.
        ObjectNode trip = orders.addObject().put("code", "SF-OTHER").put("statusCode", "5")
                .put("beginDateTime", format(day(1), "yyyy-MM-dd 22:00")).put("endDateTime", format(day(2), "yyyy-MM-dd 01:00"));
        trip.putArray("passengerNames").add("王芳");
        ObjectNode cabin = (ObjectNode) backend.getStore().find("flights", "code", "HO1251").path("cabins").path(1);
        cabin.put("price", 600);
        try {
            fill.findViewById(R.id.book_order).performClick();
            AlertDialog password = enterPassword("wf888888");
            // Each next dialog is the first alert that differs from the one before, so they are
            // read in order: conflict, price change, payment.
            AlertDialog conflict = nextAlert(password);
            assertEquals("行程冲突", shadowOf(conflict).getTitle().toString());
            conflict.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AlertDialog price = nextAlert(conflict);
            assertEquals("舱位价格变化", shadowOf(price).getTitle().toString());
            price.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AlertDialog pay = nextAlert(price);

            // The company pays at once: the order waits for payment, at the new fare.
            JsonNode order = orders.get(orders.size() - 1);
            assertEquals("2", order.path("statusCode").asText());
            // 710 is the 670 shown plus the fare's rise from 560 to 600 (40), so the order was
            // booked at the new fare.
            assertEquals(710, order.path("totalPayPrice").asDouble(), 0.001);
            // The tag value picked on the form is stored with the order.
            assertEquals("销售", order.path("tags").path(0).path("value").asText());
            // The first payment option is chosen and ends with a failure toast.
            pay.getListView().performItemClick(null, 0, 0);
            until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());

            home.findViewById(R.id.mine).performClick();
            open(nextStarted(), MineActivity.class).findViewById(R.id.my_orders).performClick();
            ListView rows = open(nextStarted(), OrderListActivity.class).findViewById(R.id.list_view);
            until(() -> rows.getCount() > 2);
            // Row 1 of the order list holds the order just booked.
            assertEquals(order.path("code").asText(), ((FlightListOrder) rows.getItemAtPosition(1)).getCode());
        } finally {
            // The price goes back to 560, and orders are removed at index before until the store
            // is back to its earlier size.
            cabin.put("price", 560);
            while (orders.size() > before) {
                orders.remove(before);
            }
        }
    }

    @Test
    public void listSortsFiltersAndPagesByDay() throws Exception {
        Main2Activity home = AppRun.startAndLogin("13800000002", "lina2024");
        FlightList2Activity list = search(home, "上海", "北京", day(1), null);
        list.findViewById(R.id.flight_sort_price_btn).performClick();
        // Each sort button reverses its order on a second tap. The time button's first tap gives
        // back the departure order of the search.
        assertEquals("HO1251R CA1858K MU5101Y", codes(list));
        list.findViewById(R.id.flight_sort_price_btn).performClick();
        assertEquals("MU5101Y CA1858K HO1251R", codes(list));
        list.findViewById(R.id.flight_sort_time_btn).performClick();
        assertEquals("CA1858K MU5101Y HO1251R", codes(list));
        list.findViewById(R.id.flight_sort_time_btn).performClick();
        assertEquals("HO1251R MU5101Y CA1858K", codes(list));

        // Morning departures in first or business class (economy, the search's class, unticked).
        View filter = filter(list);
        ListView options = filter.findViewById(R.id.flights_filter_detail);
        options.performItemClick(null, 2, 0);
        filter.findViewById(R.id.airplane_cabin_layout).performClick();
        options.performItemClick(null, 1, 0);
        options.performItemClick(null, 2, 0);
        filter.findViewById(R.id.confirm_layout).performClick();
        // Exactly one flight passes both filters.
        assertEquals("MU5101F", codes(list));

        // The next day is searched with the same filter.
        list.findViewById(R.id.w_date_next).performClick();
        // Paging to the next day runs a new search that keeps the filter.
        loaded(list);
        assertEquals(format(day(2), "yyyy-MM-dd 08:00"), DateFormatUtils.format(flights(list).get(0).depDateTime, "yyyy-MM-dd HH:mm"));
        // The shared FlightCache start date follows the page to the new day.
        assertEquals(format(day(2), "yyyy-MM-dd"), format(FlightCache.getStartC(), "yyyy-MM-dd"));

        // One more airline that has no morning flight: nothing passes.
        filter = filter(list);
        filter.findViewById(R.id.air_company_layout).performClick();
        ((ListView) filter.findViewById(R.id.flights_filter_detail)).performItemClick(null, 3, 0);
        filter.findViewById(R.id.confirm_layout).performClick();
        // No flight passes, so the empty view shows the filter message instead of a list.
        assertEquals("", codes(list));
        assertEquals(list.getString(R.string.no_flights_filter), ((TextView) list.findViewById(R.id.empty)).getText().toString());
    }

    @Test
    public void emptyEconomyListOffersFirstClass() throws Exception {
        // The economy cabin (index 1) of one flight gets zero seats, so filtering to that airline
        // leaves no economy flight.
        ObjectNode economy = (ObjectNode) backend.getStore().find("flights", "code", "MU5101").path("cabins").path(1);
        economy.put("seats", 0);
        try {
            FlightList2Activity list = search(AppRun.startAndLogin("13800000002", "lina2024"), "上海", "北京", day(1), null);
            View filter = filter(list);
            filter.findViewById(R.id.air_company_layout).performClick();
            ((ListView) filter.findViewById(R.id.flights_filter_detail)).performItemClick(null, 2, 0);
            filter.findViewById(R.id.confirm_layout).performClick();
            // With no economy left, the empty view offers first class, and tapping it lists that
            // flight's first cabin.
            assertEquals(list.getString(R.string.flight_show_first_cabin), text(list, R.id.empty));
            list.findViewById(R.id.empty).performClick();
            assertEquals("MU5101F", codes(list));
        } finally {
            // The seat count goes back to 9 even if an assertion fails.
            economy.put("seats", 9);
        }
    }

    @Test
    public void cabinWithAnAirlineFeeShowsItAndOpensItsDescription() throws Exception {
        Main2Activity home = AppRun.startAndLogin("13800000002", "lina2024");
        FlightList2Activity list = search(home, "上海", "北京", day(1), null);
        book(list, "CA1858", R.id.other_cabin);
        FlightSeatOptionActivity seats = open(nextStarted(), FlightSeatOptionActivity.class);
        ListView cabins = seats.findViewById(R.id.seat_option_list);
        // Cabin 0 of this flight shows an airline fee of 20 in its poundage view.
        TextView fee = cabins.getAdapter().getView(0, null, cabins).findViewById(R.id.poundage_layout);
        assertEquals(View.VISIBLE, fee.getVisibility());
        assertEquals("手续费 ￥20", fee.getText().toString());
        fee.performClick();
        FlightPoundageDescriptionActivity description = open(nextStarted(), FlightPoundageDescriptionActivity.class);
        // The description screen repeats the fee and adds that the airline charges it.
        assertEquals("手续费 ￥20\n\n该手续费由航空公司收取。", text(description, R.id.poundage_description_txv));
    }

    /** The filter sheet the list opens. */
    static View filter(FlightList2Activity list) throws Exception {
        list.findViewById(R.id.flight_sort_other_btn).performClick();
        // The filter is a dialog fragment; idling lets its commit run so the fragment and its view
        // exist.
        idle();
        return list.getSupportFragmentManager().findFragmentByTag("dialog_filter").getView();
    }

    /** On the fill screen: the login user as the passenger, and the last value of the first tag. */
    static void choosePassengerAndTag(FillFlightOrderActivity fill) throws Exception {
        fill.findViewById(R.id.passenger_info_title).performClick();
        ChoosePassengerActivity passengers = loaded(open(nextStarted(), ChoosePassengerActivity.class));
        passengers.findViewById(R.id.login_passenger_header).performClick();
        passengers.findViewById(R.id.confirm_button).performClick();
        // The chosen passenger goes back to the form through the chooser's result.
        returnResult(fill, passengers);
        ((OrderTagListView) fill.findViewById(R.id.order_tag_list)).getChildAt(0).performClick();
        // Item 1 of the first tag's value dialog is picked; the payment test later finds it stored
        // with the order.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 0);
    }

    /** Answers the password dialog that is showing. */
    static AlertDialog enterPassword(String password) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    /** The next alert dialog shown after that one. */
    static AlertDialog nextAlert(AlertDialog shown) throws Exception {
        // Dialogs are compared by identity, so the wait ends at the first alert shown after the
        // given one.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != shown);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String format(Calendar day, String pattern) {
        return DateFormatUtils.format(day, pattern);
    }

}

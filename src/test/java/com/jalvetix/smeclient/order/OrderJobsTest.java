/*
 * Robolectric tests of the login user's orders. Static helpers log in and open the order list on a
 * tab, or open an order's detail straight from its id, and use until to wait for each screen's
 * asynchronous load. Several tests change the backend's store before a screen reads it, by adding
 * deep copies of existing orders under new ids or editing fields in place, and then check both the
 * screen and the store's nodes, which the screens' calls update. orderTabsPageAndOpenDetails
 * removes its added orders in a finally block.
 */
package com.jalvetix.smeclient.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.sme.domain.FlightListOrder;
import com.jalvetix.hotel.domain.HotelOrder;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.AppRun;
import com.jalvetix.smeclient.flight.FlightList2Activity;
import com.jalvetix.smeclient.flight.I18nFlightSeatOptionActivity;
import com.jalvetix.smeclient.flight.InterFlightListActivity;
import com.jalvetix.smeclient.flight.FlightResignOrderActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.misc.MineActivity;
import com.jalvetix.smeclient.train.TrainTicketActivity;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.train.response.GetLeftTicketResponse;
import com.jalvetix.train.domain.TrainOrder;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The orders of the login user from the account screen, against the stand-in backend: the list's
 * three tabs, paging, and what each order's detail offers.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends AppRun {

    /** The account screen's order list, on the tab of that index. */
    static OrderListActivity orderList(String phone, String password, int tab) throws Exception {
        // Goes through the real path: home's account tile, then the account screen's order entry;
        // tests pass the ORDER_TYPE constants as the tab index.
        Main2Activity home = AppRun.startAndLogin(phone, password);
        home.findViewById(R.id.mine).performClick();
        open(nextStarted(), MineActivity.class).findViewById(R.id.my_orders).performClick();
        OrderListActivity list = open(nextStarted(), OrderListActivity.class);
        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        return list;
    }

    /** The list of the tab's fragment, once its first page has come. */
    public static ListView rows(FragmentActivity list, Class<? extends Fragment> tab) throws Exception {
        // A one-element array lets the lambda store the found list, since a lambda may capture
        // only effectively final locals.
        final ListView[] rows = new ListView[1];
        until(() -> {
            // The fragments are scanned on every poll because the tab's fragment and its view may
            // appear only after the tab is selected.
            for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(fragment) && fragment.getView() != null) {
                    rows[0] = fragment.getView().findViewById(R.id.list_view);
                }
            }
            // The adapter counts the refresh header too, so more than one item means the first
            // page added rows.
            return rows[0] != null && rows[0].getAdapter() != null && rows[0].getAdapter().getCount() > 1;
        });
        return rows[0];
    }

    /** The row's order (after the refresh header). */
    static Object order(ListView rows, int index) {
        // Position 0 is the refresh header, so order 0 is at position 1 and order 2 at position 3.
        return rows.getItemAtPosition(index + 1);
    }

    /** The flight order's detail, opened from its host with the order id, once it shows the order. */
    static FlightOrderDetailActivity flightDetail(String orderId) throws Exception {
        // The detail is started with the order id alone; the wait on the info text shows that the
        // order has been fetched and drawn.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightOrderDetailActivity.class);
        FlightOrderDetailActivity detail = open(intent.putExtra(Constant.EXTRA_ORDER_ID, orderId), FlightOrderDetailActivity.class);
        until(() -> text(detail, R.id.flight_order_info_txv).contains(orderId));
        return detail;
    }

    /** The resign screen the button opens, with every passenger checked. */
    static FlightResignActivity resign(FlightOrderDetailActivity detail, int button) throws Exception {
        // The button is refund or change; either opens the same resign screen, whose one passenger
        // box is checked before submitting, and the caller waits for the result.
        detail.findViewById(button).performClick();
        FlightResignActivity resign = open(nextStarted(), FlightResignActivity.class);
        ((CheckBox) resign.findViewById(R.id.check_passenger)).setChecked(true);
        resign.findViewById(R.id.resign_btn).performClick();
        return resign;
    }

    /** An issued copy of the order under another id, with its ticket issued. */
    static ObjectNode issuedCopy(String id, String copyId) {
        // A deep copy, so the original order stays as it was; for "f1001" and "f1001r" the copy's
        // first item gets the id "f1001rt", and both the order and the item get status code "5".
        ObjectNode copy = ((ObjectNode) backend.getStore().find("orders", "id", id).deepCopy()).put("id", copyId).put("statusCode", "5");
        ((ObjectNode) copy.path("items").get(0)).put("id", copyId + "t").put("statusCode", "5");
        // Added to the live list, so the detail screen finds the copy by its id; the returned node
        // is the one the later checks read.
        backend.getStore().list("orders").add(copy);
        return copy;
    }

    static String waitForToast() throws Exception {
        // Returns once any toast text exists, which includes a toast shown earlier in the same
        // test.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void unpaidFlightOrderGoesToPaymentAndAnIssuedTicketIsRefunded() throws Exception {
        AppRun.startAndLogin("13800000001", "123456");
        FlightOrderDetailActivity unpaid = flightDetail("f1002");
        // An unpaid order offers no refund.
        assertEquals(View.GONE, unpaid.findViewById(R.id.flight_order_refund_btn).getVisibility());
        unpaid.findViewById(R.id.flight_order_pay_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("支付失败！", waitForToast());

        ObjectNode order = issuedCopy("f1001", "f1001r");
        FlightResignActivity refund = resign(flightDetail("f1001r"), R.id.flight_order_refund_btn);
        // The resign screen finishes once the refund has been submitted.
        until(refund::isFinishing);
        assertEquals(refund.getString(R.string.order_ticket_refund_submited), ShadowToast.getTextOfLatestToast());
        // The check reads the node kept from issuedCopy, which the refund call changed in the
        // store.
        assertEquals("退票中", order.path("items").path(0).path("statusName").asText());
        // The ticket is no longer issued: the order offers neither refund nor change.
        FlightOrderDetailActivity refunded = flightDetail("f1001r");
        assertEquals(View.GONE, refunded.findViewById(R.id.flight_order_refund_btn).getVisibility());
        assertEquals(View.GONE, refunded.findViewById(R.id.flight_order_change_btn).getVisibility());
    }

    @Test
    public void internationalTicketIsRefundedOrChangedThroughTheInternationalCalls() throws Exception {
        AppRun.startAndLogin("13800000002", "lina2024");
        ObjectNode order = issuedCopy("f1006", "f1006r");
        FlightResignActivity refund = resign(flightDetail("f1006r"), R.id.flight_order_refund_btn);
        until(refund::isFinishing);
        assertEquals("退票中", order.path("items").path(0).path("statusName").asText());

        // The change starts from the original order, not from the copy that was just refunded.
        resign(flightDetail("f1006"), R.id.flight_order_change_btn);
        InterFlightListActivity search = open(nextStarted(), InterFlightListActivity.class);
        until(() -> !search.isLoading());
        // The change search is moved one day on and waited for again before its rows are read.
        search.findViewById(R.id.w_date_next).performClick();
        until(() -> !search.isLoading());
        // The change search's flights of the original airline only.
        ListView rows = search.findViewById(R.id.inter_flight_list_view);
        // One header row plus one flight.
        assertEquals(1 + 1, rows.getCount());
        rows.performItemClick(null, 1, 0);
        I18nFlightSeatOptionActivity seats = open(nextStarted(), I18nFlightSeatOptionActivity.class);
        ListView fares = seats.findViewById(R.id.seat_option_list);
        // The first fare's row view is built from the adapter and its order button clicked
        // directly.
        fares.getAdapter().getView(0, null, fares).findViewById(R.id.place_order_button).performClick();
        FlightResignOrderActivity change = open(nextStarted(), FlightResignOrderActivity.class);
        assertTrue(text(change, R.id.resign_order_flight_txv).startsWith("MU551 上海-伦敦"));
        change.findViewById(R.id.resign_order_btn).performClick();
        assertEquals(OrderListActivity.class.getName(), nextStarted().getComponent().getClassName());
        // For this order the change status is on the order itself, while the domestic change below
        // sets it on the first item.
        assertEquals("改签中", backend.getStore().find("orders", "id", "f1006").path("statusName").asText());
    }

    @Test
    public void flightOrderShowsRulesAndChangesToAFlightOfTheSameAirline() throws Exception {
        OrderListActivity list = orderList("13800000001", "123456", OrderListActivity.ORDER_TYPE_FLIGHT);
        ListView flights = rows(list, FlightOrderFragment.class);
        // The last row is clicked; the wait below expects it to be order f1001.
        flights.performItemClick(null, flights.getCount() - 1, 0);
        FlightOrderDetailActivity detail = open(nextStarted(), FlightOrderDetailActivity.class);
        until(() -> text(detail, R.id.flight_order_info_txv).contains("f1001"));
        // This order is paid, so the pay button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.flight_order_pay_btn).getVisibility());

        detail.findViewById(R.id.flight_order_refund_rule_txv).performClick();
        ResignRuleActivity rule = open(nextStarted(), ResignRuleActivity.class);
        assertEquals("起飞前退票收取票面价10%的退票费", text(rule, R.id.resign_rule_text));
        assertEquals("退票说明", text(rule, R.id.toolbar_title));

        FlightResignActivity change = resign(detail, R.id.flight_order_change_btn);
        FlightList2Activity search = open(nextStarted(), FlightList2Activity.class);
        // The ticket's day has passed: the search starts today; the user goes on to tomorrow.
        until(() -> !search.isLoading());
        search.findViewById(R.id.w_date_next).performClick();
        until(() -> !search.isLoading());
        ListView rows = search.findViewById(R.id.flight_list_view);
        // Codes of every Flight row are collected, and row keeps the position of the first Flight;
        // other rows are skipped.
        Set<String> codes = new HashSet<String>();
        int row = -1;
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItemAtPosition(i) instanceof Flight) {
                codes.add(((Flight) rows.getItemAtPosition(i)).code);
                row = row < 0 ? i : row;
            }
        }
        // Only the original airline's flights of the route.
        assertEquals(Collections.singleton("MU5101"), codes);
        rows.performItemClick(null, row, 0);
        // Choosing a flight shows a dialog that must be confirmed before the change order screen
        // starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        FlightResignOrderActivity order = open(nextStarted(), FlightResignOrderActivity.class);
        assertTrue(text(order, R.id.resign_order_passengers_txv).contains("781-2400000011"));
        order.findViewById(R.id.resign_order_btn).performClick();
        assertEquals(OrderListActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("改签中", backend.getStore().find("orders", "id", "f1001").path("items").path(0).path("statusName").asText());
        // The change also sets the order's status code to "6" besides the item's status name.
        assertEquals("6", backend.getStore().find("orders", "id", "f1001").path("statusCode").asText());
    }

    @Test
    public void hotelOrderIsPaidShownInDetailAndCancelled() throws Exception {
        // An unpaid copy of h1003 with a new code and a later creation time, so it is the newest
        // order and the first row of the list.
        ObjectNode unpaid = ((ObjectNode) backend.getStore().find("orders", "id", "h1003").deepCopy()).put("id", "h1003p")
                .put("code", "SH240620009").put("statusCode", "2").put("statusName", "待支付").put("createDateTime", "2024-06-20 09:00");
        backend.getStore().list("orders").add(unpaid);
        OrderListActivity list = orderList("13800000001", "123456", OrderListActivity.ORDER_TYPE_HOTEL);
        ListView hotels = rows(list, HotelOrderFragment.class);
        // Position 1 is the first order after the header, the unpaid copy.
        hotels.performItemClick(null, 1, 0);
        HotelOrderDetailActivity detail = open(nextStarted(), HotelOrderDetailActivity.class);
        until(() -> text(detail, R.id.order_no_text).contains("SH240620009"));
        assertEquals("北京市东城区王府井金鱼胡同8号", text(detail, R.id.hotel_adress_text));
        // The passenger text ends with a space as the screen builds it.
        assertEquals("张伟 ", text(detail, R.id.person_text));

        detail.findViewById(R.id.price_detail_image).performClick();
        Dialog prices = ShadowDialog.getLatestDialog();
        assertEquals("1晚", ((TextView) prices.findViewById(R.id.day_num_text)).getText().toString());
        prices.findViewById(R.id.close_button).performClick();
        assertTrue(!prices.isShowing());

        detail.findViewById(R.id.pay_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("支付失败！", waitForToast());

        // Cancelling is asynchronous; once the status reads cancelled, both the cancel and pay
        // buttons are hidden.
        detail.findViewById(R.id.unsubscribe_button).performClick();
        until(() -> "已取消".equals(text(detail, R.id.status_text)));
        assertEquals(View.GONE, detail.findViewById(R.id.unsubscribe_button).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.pay_button).getVisibility());
    }

    @Test
    public void trainTicketIsChangedThroughASearchInResignModeOrRefunded() throws Exception {
        // A ticket for tomorrow.
        String tomorrow = DateFormatUtils.format(System.currentTimeMillis() + 24L * 3600 * 1000, "yyyy-MM-dd");
        ((ObjectNode) backend.getStore().find("orders", "id", "t1001").path("segment")).put("departTime", tomorrow + " 07:00");
        OrderListActivity list = orderList("13800000001", "123456", OrderListActivity.ORDER_TYPE_TRAIN);
        rows(list, TrainOrderFragment.class).performItemClick(null, 1, 0);
        TrainOrderDetailActivity detail = open(nextStarted(), TrainOrderDetailActivity.class);
        // Waits until exactly one passenger row is drawn, which shows the detail has loaded.
        until(() -> ((LinearLayout) detail.findViewById(R.id.passenger_container)).getChildCount() == 1);
        assertEquals("G1", text(detail, R.id.train_number_text));

        // The resign button stores the old ticket and the order code in SmeCache before opening
        // the train search.
        detail.findViewById(R.id.resign_button).performClick();
        assertEquals("E240611001", SmeCache.getOldResignTicket().getTicketViewList().get(0).getTicketCode());
        assertEquals("ST240602001", SmeCache.getResignOrderCode());
        TrainTicketActivity search = open(nextStarted(), TrainTicketActivity.class);
        until(() -> !search.isLoading());
        ListView trains = search.findViewById(R.id.train_ticket_list);
        // Position 1 is the first train after the header.
        assertEquals("G1", ((GetLeftTicketResponse.TrainSchedule) trains.getItemAtPosition(1)).getNumber());

        detail.findViewById(R.id.refund_button).performClick();
        // Waits for the alert whose message has the fee, that is, the refund confirmation after
        // the fee has come back.
        until(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("手续费"));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The numbers agree with the rule: a fare of 553.00 at 5% gives a fee of 27.65 and a
        // refund of 553.00 − 27.65 = 525.35.
        assertEquals("开车前退票收取票价5%的退票费\n\n手续费:￥27.65\n退款:￥525.35", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent orders = nextStarted();
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        // The order list is started on the train tab through its order type extra.
        assertEquals(OrderListActivity.ORDER_TYPE_TRAIN, orders.getIntExtra(OrderListActivity.EXTRA_ORDER_TYPE, -1));
        assertEquals("退票中", backend.getStore().find("orders", "id", "t1001").at("/passengers/0/ticketViewList/0/statusName").asText());
    }

    @Test
    public void meetingRequestIsCreatedAndListedInPages() throws Exception {
        ArrayNode meetings = backend.getStore().list("meetingorders");
        for (int i = 0; i < 20; i++) {
            // Twenty copies of the first meeting with ids 100 to 119, each with its own creation
            // day.
            meetings.add(((ObjectNode) meetings.get(0).deepCopy()).put("id", 100 + i).put("createTime", "2024-05-" + (10 + i) + " 09:00"));
        }
        AppRun.startAndLogin("13800000001", "123456");
        // The fill screen is built directly once the login has set the cache.
        FillMeetingOrderActivity fill = Robolectric.buildActivity(FillMeetingOrderActivity.class).setup().get();
        fill.findViewById(R.id.travel_order_rl).performClick();
        String[] input = {"杭州", "30", "2000", "张伟", "13800000001", "zhangwei@xinglian.example"};
        int[] fields = {R.id.travel_city_etv, R.id.travel_num_etv, R.id.travel_budget_etv, R.id.travel_contact_name,
                R.id.travel_phone_num, R.id.travel_email_address};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) fill.findViewById(fields[i])).setText(input[i]);
        }
        ((EditText) fill.findViewById(R.id.travel_num_etv)).setText("19");
        fill.findViewById(R.id.create_meeting).performClick();
        assertEquals("出游人数不应少于20人", ShadowToast.getTextOfLatestToast());
        ((EditText) fill.findViewById(R.id.travel_num_etv)).setText("30");
        fill.findViewById(R.id.create_meeting).performClick();
        MeetingOrderListActivity list = open(nextStarted(), MeetingOrderListActivity.class);
        ListView rows = list.findViewById(R.id.list_view);
        // Header, a first page of 20 meetings, and the footer: 22 rows.
        until(() -> rows.getCount() == 1 + 20 + 1);
        // Row 1 is the newest meeting, the one just created.
        View first = rows.getAdapter().getView(1, null, rows);
        assertEquals("公司旅游", ((TextView) first.findViewById(R.id.meeting_item_type)).getText().toString());
        assertEquals("出游人数：30人", ((TextView) first.findViewById(R.id.meeting_item_num)).getText().toString());
        // The footer brings the second page, the last: the footer goes.
        rows.getAdapter().getView(rows.getCount() - 1, null, rows).performClick();
        // Header plus 22 meetings; the second page was the last, so the footer is gone.
        until(() -> rows.getCount() == 1 + 22);
        // Row 22 is the last and oldest meeting in the list.
        assertEquals("已处理", ((TextView) rows.getAdapter().getView(22, null, rows).findViewById(R.id.meeting_item_status)).getText().toString());
    }

    @Test
    public void orderTabsPageAndOpenDetails() throws Exception {
        ArrayNode orders = backend.getStore().list("orders");
        // Size before the additions, so the finally block can remove exactly the added orders.
        int before = orders.size();
        for (int i = 0; i < 20; i++) {
            // Twenty copies of f1003 with ids fp0 to fp19, codes SFP100 to SFP119 and creation
            // minutes 10 to 29.
            orders.add(((ObjectNode) backend.getStore().find("orders", "id", "f1003").deepCopy())
                    .put("id", "fp" + i).put("code", "SFP" + (100 + i)).put("createDateTime", "2024-05-01 10:" + (10 + i)));
        }
        try {
            OrderListActivity list = orderList("13800000001", "123456", OrderListActivity.ORDER_TYPE_FLIGHT);
            ListView flights = rows(list, FlightOrderFragment.class);
            // Newest first; a page is 20 orders, the footer brings the next.
            assertEquals("SF240609006", ((FlightListOrder) order(flights, 0)).getCode());
            // Header, a first page of 20 orders, and the footer that loads the next page.
            assertEquals(1 + 20 + 1, flights.getCount());
            flights.getAdapter().getView(flights.getCount() - 1, null, flights).performClick();
            // The footer is removed once the last page has been added.
            until(() -> flights.getFooterViewsCount() == 0);
            // SFP100 has the earliest creation minute of the copies, so newest-first order puts it
            // last.
            assertEquals("SFP100", ((FlightListOrder) flights.getItemAtPosition(flights.getCount() - 1)).getCode());
            // Position 1 is the newest order, whose detail is started with the id f1005.
            flights.performItemClick(null, 1, 0);
            Intent detail = shadowOf(list).getNextStartedActivity();
            assertEquals(FlightOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
            // Flight and hotel details get their id under Constant.EXTRA_ORDER_ID or
            // OrderListActivity.EXTRA_ORDER_ID, train details under
            // TrainOrderDetailActivity.EXTRA_ORDER_ID.
            assertEquals("f1005", detail.getStringExtra(Constant.EXTRA_ORDER_ID));

            ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(OrderListActivity.ORDER_TYPE_TRAIN).select();
            ListView trains = rows(list, TrainOrderFragment.class);
            assertEquals("t1001", ((TrainOrder) order(trains, 0)).getId());
            trains.performItemClick(null, 1, 0);
            assertEquals("t1001", shadowOf(list).getNextStartedActivity().getStringExtra(TrainOrderDetailActivity.EXTRA_ORDER_ID));

            ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(OrderListActivity.ORDER_TYPE_HOTEL).select();
            ListView hotels = rows(list, HotelOrderFragment.class);
            HotelOrder hotel = (HotelOrder) order(hotels, 0);
            assertEquals("张伟", hotel.getOrdererName());
            hotels.performItemClick(null, 1, 0);
            assertEquals(hotel.getId(), shadowOf(list).getNextStartedActivity().getStringExtra(OrderListActivity.EXTRA_ORDER_ID));

            // Back starts the account screen with FLAG_ACTIVITY_CLEAR_TOP instead of only
            // finishing; the mask checks that flag whatever other flags are set.
            list.onBackPressed();
            Intent back = shadowOf(list).getNextStartedActivity();
            assertEquals(MineActivity.class.getName(), back.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } finally {
            // The copies were appended at the end, so removing at index before until the size is
            // back drops only them; in finally this runs even when an assertion fails.
            while (orders.size() > before) {
                orders.remove(before);
            }
        }
    }
}

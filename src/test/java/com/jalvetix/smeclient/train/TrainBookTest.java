/*
 * Drives train booking through Robolectric screens, from a loaded search list to a saved order,
 * and checks both what the screens show and what the backend's order store holds. The static
 * helpers chain the screens: seat taps a train and a seat type, choosePassenger adds the login
 * user and hands the result back to the fill screen, seatsAndPassword finishes the seat dialog and
 * the password prompt, and orderCodes reads the train tab of the order list. The tests take the
 * last entry of the store's orders list as the order just made, and compare the list size before
 * and after to show when a submit never reached the backend. One test replaces the rule-check
 * route and restarts the backend in a finally block, so later tests get the default replies again.
 */
package com.jalvetix.smeclient.train;

import static com.jalvetix.smeclient.train.TrainSearchTest.search;
import static com.jalvetix.smeclient.train.TrainSearchTest.searchScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.AppRun;
import com.jalvetix.smeclient.common.ChoosePassengerActivity;
import com.jalvetix.smeclient.common.OrderTagListView;
import com.jalvetix.smeclient.flight.AskForApprovalActivity;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.order.TrainOrderFragment;
import com.jalvetix.train.domain.TrainOrder;
import com.jalvetix.train.response.GetLeftTicketResponse.TrainSchedule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Booking a train ticket against the stand-in backend: seat, 12306 account or in-house purchase,
 * passengers, insurance, service fee, tags and the travel rule, then payment or approval.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainBookTest extends AppRun {

    /** Taps the train's row on the list and the seat's button on the seat screen that opens. */
    static SeatOptionActivity seat(TrainTicketActivity list, String number, String seat) throws Exception {
        // The list mixes schedules with other row objects, so the instanceof check skips anything
        // that is not a TrainSchedule before its number is compared.
        ListView rows = list.findViewById(R.id.train_ticket_list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object train = rows.getAdapter().getItem(i);
            if (train instanceof TrainSchedule && number.equals(((TrainSchedule) train).getNumber())) {
                // The loop does not stop at the match, so the click lands on every row whose
                // schedule number equals the one asked for.
                rows.performItemClick(null, i, 0);
            }
        }
        // Tapping the train starts the seat screen; it is built from the intent that tap started.
        SeatOptionActivity seats = open(nextStarted(), SeatOptionActivity.class);
        ListView seatRows = seats.findViewById(R.id.seat_option_list);
        for (int i = 0; i < seatRows.getAdapter().getCount(); i++) {
            // A fresh row is built from the adapter instead of read from the list's children, so
            // its order button exists whether or not the list has been laid out.
            View row = seatRows.getAdapter().getView(i, null, seatRows);
            // Rows are matched on the seat type's visible name, such as the second-class label the
            // tests pass in.
            if (seat.equals(((TextView) row.findViewById(R.id.seat_type_name)).getText().toString())) {
                row.findViewById(R.id.place_order_button).performClick();
            }
        }
        return seats;
    }

    /** Adds the login user as the passenger. */
    static void choosePassenger(FillTrainOrderActivity fill) throws Exception {
        fill.findViewById(R.id.choose_passenger_layout).performClick();
        // The chooser loads its passengers before the header can be tapped, hence loaded around
        // open.
        ChoosePassengerActivity passengers = loaded(open(nextStarted(), ChoosePassengerActivity.class));
        passengers.findViewById(R.id.login_passenger_header).performClick();
        passengers.findViewById(R.id.confirm_button).performClick();
        // Without handing the chooser's result back, the fill screen would still have no passenger
        // and placing the order would stop at the add-passenger toast.
        returnResult(fill, passengers);
    }

    /** Confirms the seats dialog with the seat boxes checked, then enters the password. */
    static void seatsAndPassword(int[] seats, String password) throws Exception {
        // Placing the order shows the seat dialog as a plain Dialog, not an AlertDialog, so it is
        // taken from ShadowDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int seat : seats) {
            // Each id toggles one seat box; an empty array leaves all boxes unchecked, which the
            // approval test uses to choose no seat.
            dialog.findViewById(seat).performClick();
        }
        dialog.findViewById(R.id.choose_seats_confirm).performClick();
        // Confirming the seats opens the password prompt as the latest AlertDialog, replacing the
        // seat dialog as the one the shadow returns.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) confirm.findViewById(R.id.password_edit)).setText(password);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the password check and the order request finish before the caller reads
        // toasts or the store.
        AppRun.idle();
    }

    /** The next list dialog shown (past the loading dialog). */
    static AlertDialog nextListDialog() throws Exception {
        // A loading dialog can be the latest AlertDialog for a while; waiting until the latest one
        // is showing and has a list view skips past it.
        until(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing() && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The order codes the train tab of the order list shows. */
    static String orderCodes(OrderListActivity orders) throws Exception {
        StringBuilder codes = new StringBuilder();
        for (Fragment page : orders.getSupportFragmentManager().getFragments()) {
            if (page instanceof TrainOrderFragment) {
                ListView rows = page.getView().findViewById(R.id.list_view);
                // Waits until the adapter holds more than two rows, so the orders have loaded;
                // rows that are not TrainOrder are skipped below.
                until(() -> rows.getAdapter().getCount() > 2);
                for (int i = 0; i < rows.getCount(); i++) {
                    if (rows.getItemAtPosition(i) instanceof TrainOrder) {
                        codes.append(((TrainOrder) rows.getItemAtPosition(i)).getCode()).append(' ');
                    }
                }
            }
        }
        // Each code is followed by a space, so callers split on spaces and take element 0 as the
        // first order listed.
        return codes.toString();
    }

    @Test
    public void privateTripWith12306AccountGoesToPayment() throws Exception {
        // A private-trip search of the high-speed trains on that route.
        TrainTicketActivity list = search(searchScreen("13800000001", "123456", false), "北京", "上海", true);
        seat(list, "G1", "二等座");
        // Item 0 of the purchase-way list opens the rail account screen; the business tests take
        // item 1, which goes straight to the fill screen.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Fill12306AccountActiviry account = open(nextStarted(), Fill12306AccountActiviry.class);
        // The account field starts empty here; the second booking below shows it filled with the
        // account saved by this order.
        assertEquals("", text(account, R.id.account_name_edit));
        ((EditText) account.findViewById(R.id.account_name_edit)).setText("zw12306");
        ((EditText) account.findViewById(R.id.account_password_edit)).setText("rail-pass");
        account.findViewById(R.id.confirm_button).performClick();
        FillTrainOrderActivity fill = loaded(open(nextStarted(), FillTrainOrderActivity.class));

        choosePassenger(fill);
        // The ticket, the company's fee of 5 and the cheapest insurance, chosen by the traveller.
        assertEquals("￥10/份 x1", text(fill, R.id.insurance_price));
        // 553 ticket + 5 fee + 10 insurance = 568, the same sum the approval test asserts as
        // numbers.
        assertEquals("¥568", text(fill, R.id.total_price));
        fill.findViewById(R.id.train_place_order).performClick();
        seatsAndPassword(new int[] {R.id.choose_seats_1f}, "123456");
        // After a correct password the order is submitted and a payment-method list dialog
        // follows.
        AlertDialog pay = nextListDialog();
        ArrayNode orders = backend.getStore().list("orders");
        JsonNode order = orders.get(orders.size() - 1);
        // Status code 2, not for business, seat 1F as chosen, the account entered above and a
        // total of 568.0 are read from the newest stored order.
        assertEquals("2 N 1F zw12306 568.0", order.path("statusCode").asText() + " " + order.path("forBusiness").asText() + " "
                + order.path("chooseSeats").asText() + " " + order.path("account12306").asText() + " " + order.path("totalPayPrice").asDouble());
        pay.getListView().performItemClick(null, 0, 0);
        // The payment attempt ends in a failure toast; the order is still in the store and is
        // checked in the order list below.
        until(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()));

        // The next booking offers the account used last.
        seat(list, "G1", "二等座");
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals("zw12306", text(open(nextStarted(), Fill12306AccountActiviry.class), R.id.account_name_edit));

        // Order type 1 is the extra the business path also starts the order list with, checked in
        // the next test.
        Intent orderList = new Intent(fill, OrderListActivity.class).putExtra(OrderListActivity.EXTRA_ORDER_TYPE, 1);
        // The order just made is the first code the train tab lists.
        assertEquals(order.path("code").asText(), orderCodes(open(orderList, OrderListActivity.class)).split(" ")[0]);
    }

    @Test
    public void businessTripOverTheRuleAsksForAReasonAndWaitsForApproval() throws Exception {
        TrainTicketActivity list = search("13800000001", "123456", "北京", "上海", true);
        seat(list, "G1", "二等座");
        // Item 1 of the purchase-way list opens the fill screen with no account step.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 0);
        FillTrainOrderActivity fill = loaded(open(nextStarted(), FillTrainOrderActivity.class));
        // The rule allows first class only.
        assertEquals(View.VISIBLE, fill.findViewById(R.id.need_access).getVisibility());
        choosePassenger(fill);
        ((OrderTagListView) fill.findViewById(R.id.tag_list)).getChildAt(0).performClick();
        // Item 1 of the tag's value list is the value later found as the order's first tag.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 0);

        fill.findViewById(R.id.train_place_order).performClick();
        // Placing an order over the rule first shows a dialog; its btn1 leads to the approval
        // screen instead of going straight to the seats.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        AskForApprovalActivity ask = loaded(open(nextStarted(), AskForApprovalActivity.class));
        ((ListView) ask.findViewById(R.id.reason_list_view)).performItemClick(null, 0, 0);
        Menu menu = ((Toolbar) ask.findViewById(R.id.toolbar)).getMenu();
        // The toolbar's first menu item submits the reason; its result is then handed back to the
        // fill screen.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        returnResult(fill, ask);
        // No seat box is ticked, so the order is sent without chosen seats.
        seatsAndPassword(new int[0], "123456");
        Intent next = nextStarted();
        // A business order waiting for approval skips payment and starts the order list on the
        // train tab.
        assertEquals(1, next.getIntExtra(OrderListActivity.EXTRA_ORDER_TYPE, 0));

        ArrayNode orders = backend.getStore().list("orders");
        JsonNode order = orders.get(orders.size() - 1);
        // Status 14, for business, with assessor 20001 set on the stored order.
        assertEquals("14 Y 20001", order.path("statusCode").asText() + " " + order.path("forBusiness").asText() + " " + order.path("assessorId").asText());
        assertEquals("会议时间紧急", order.path("requestReason").asText());
        assertEquals("北方客户维护", order.path("tags").path(0).path("value").asText());
        // Ticket 553, company fee 5 and insurance 10 add up to the 568 also shown on the private
        // trip; the delta allows for floating point.
        assertEquals(553 + 5 + 10, order.path("totalPayPrice").asDouble(), 0.001);
        assertEquals(order.path("code").asText(), orderCodes(open(next, OrderListActivity.class)).split(" ")[0]);
    }

    @Test
    public void businessBookingWhoseRuleCheckFailedIsNotSubmitted() throws Exception {
        // Every rule-check call now answers with a 500 error.
        backend.on("/detail/travelRuleChecking.json", call -> Backend.reply(500, "服务器错误"));
        try {
            TrainTicketActivity list = search("13800000001", "123456", "北京", "上海", true);
            seat(list, "G1", "二等座");
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 0);
            FillTrainOrderActivity fill = loaded(open(nextStarted(), FillTrainOrderActivity.class));
            choosePassenger(fill);
            ((OrderTagListView) fill.findViewById(R.id.tag_list)).getChildAt(0).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 0);
            // Counted just before the tap, so an unchanged size proves no order was created.
            int before = backend.getStore().list("orders").size();
            fill.findViewById(R.id.train_place_order).performClick();
            idle();
            // The failed rule check ends in a toast and the booking stops there.
            assertEquals("请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
            assertEquals(before, backend.getStore().list("orders").size());
        } finally {
            // Restarting the backend drops the 500 route so later tests see the usual rule check.
            stopBackend();
            startBackend();
        }
    }

    @Test
    public void seatAndPassengerRules() throws Exception {
        // A business search (the five-argument search always passes business) of all train types
        // on this route.
        TrainTicketActivity list = search("13900000003", "wf888888", "成都", "北京", false);
        // Sold out seats are not offered; a standing ticket is booked by phone.
        SeatOptionActivity seats = seat(list, "K818", "无座");
        // Only three seat rows are listed for this train because sold-out seats are left out.
        assertEquals(3, ((ListView) seats.findViewById(R.id.seat_option_list)).getAdapter().getCount());
        // Tapping the standing ticket shows a message telling the user to book by phone instead of
        // opening the fill screen.
        assertEquals("如您需要预订无座车票，拨打客服电话400-610-1234", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        seat(list, "G89", "商务座");
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 0);
        FillTrainOrderActivity fill = loaded(open(nextStarted(), FillTrainOrderActivity.class));
        // With no passenger yet, placing the order only shows the add-passenger toast.
        fill.findViewById(R.id.train_place_order).performClick();
        assertEquals("请添加乘客", ShadowToast.getTextOfLatestToast());
        fill.findViewById(R.id.choose_passenger_layout).performClick();
        ChoosePassengerActivity passengers = loaded(open(nextStarted(), ChoosePassengerActivity.class));
        passengers.findViewById(R.id.login_passenger_header).performClick();
        ListView rows = passengers.findViewById(R.id.passenger_list_view);
        // The passenger list loads asynchronously, so the named row is waited for before its box
        // is ticked.
        until(() -> row(rows, "刘洋") >= 0);
        ((CheckBox) rows.getAdapter().getView(row(rows, "刘洋"), null, rows).findViewById(R.id.passenger_checkbox)).performClick();
        passengers.findViewById(R.id.confirm_button).performClick();
        returnResult(fill, passengers);
        fill.findViewById(R.id.train_place_order).performClick();
        // With passengers set, the next missing input is the cost center tag.
        assertEquals("请选择成本中心", ShadowToast.getTextOfLatestToast());
        ((OrderTagListView) fill.findViewById(R.id.tag_list)).getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);

        // Business class has no middle seats; each passenger gets one seat or none is chosen.
        fill.findViewById(R.id.train_place_order).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The business-class seat map hides the B and D boxes.
        assertEquals(View.GONE, dialog.findViewById(R.id.choose_seats_2b).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.choose_seats_2d).getVisibility());
        assertEquals("请选择2个座位", ((TextView) dialog.findViewById(R.id.choose_seats_title)).getText().toString());
        dialog.findViewById(R.id.choose_seats_1a).performClick();
        dialog.findViewById(R.id.choose_seats_confirm).performClick();
        // One seat for two passengers is refused with a toast to choose all seats, and the dialog
        // stays open.
        assertEquals("请选完所有座位", ShadowToast.getTextOfLatestToast());
        int before = backend.getStore().list("orders").size();
        // Adding 1C to the 1A already ticked makes two seats; the wrong password then stops the
        // order.
        seatsAndPassword(new int[] {R.id.choose_seats_1c}, "123456");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.getStore().list("orders").size());
    }
}

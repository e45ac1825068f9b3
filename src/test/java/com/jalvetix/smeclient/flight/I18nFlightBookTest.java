/*
 * Drives an international booking through Robolectric, from the logged-in home screen to the
 * stored order, and then checks the rules on passenger count and certificates. orderForm opens
 * tomorrow's fares and returns an order form that has finished loading. fillPerson and
 * setCertificate drive the dialogs of one passenger row, and each of those dialogs is taken by
 * nextAlert and answered by input. The static field seen is shared by these helpers. Each finished
 * screen's result intent is handed back to the screen that opened it with receiveResult, innermost
 * first. The newest order is the last entry of the backend store's orders list.
 */
package com.jalvetix.smeclient.flight;

import static com.jalvetix.smeclient.flight.InterFlightSearchTest.rows;
import static com.jalvetix.smeclient.flight.InterFlightSearchTest.searchFlights;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.flight.domain.i18n.FlightCityEntity;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.AppRun;
import com.jalvetix.smeclient.common.I18nChoosePassengerActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.order.OrderListActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Booking an international fare: cabin, passengers with their certificates confirmed, the
 * approval asked for a cabin over the travel rule, the order created. Then the rules it rests on:
 * the passenger count searched, and certificates that suit the route and differ.
 */
@RunWith(RobolectricTestRunner.class)
public class I18nFlightBookTest extends AppRun {

    /**
     * Last dialog returned by nextAlert, shared by every helper. The certificate test passes it
     * back to input to retype a number into the dialog it already holds.
     */
    private static AlertDialog seen;

    /** The next alert dialog the app shows. */
    static AlertDialog nextAlert() throws InterruptedException {
        // Comparing against seen makes the wait skip the dialog already handled, so two dialogs
        // shown one after another (name, then nationality) are each returned once rather than the
        // first one twice.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != seen);
        seen = ShadowAlertDialog.getLatestAlertDialog();
        return seen;
    }

    /** Types into an input dialog and confirms it. */
    static void input(AlertDialog dialog, String text) throws InterruptedException {
        ((EditText) shadowOf(dialog).getView()).setText(text);
        // The positive button commits the typed text, and idle runs the posted work so the next
        // step sees the updated row.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Tomorrow's fares of the list, a row and one of its cabins (cheapest first): the order form. */
    static I18nFillFlightOrderActivity orderForm(InterFlightListActivity list, String fare, int cabin) throws Exception {
        // Computed once before the click, so the wait below compares against one fixed day string.
        String tomorrow = tomorrow();
        // The next-day button reloads the fares. The wait holds until the first displayed segment
        // departs on that day, so the rows read next belong to tomorrow and not to the earlier
        // list.
        list.findViewById(R.id.w_date_next).performClick();
        until(() -> list.mDisplayFlights.get(0).getFlightSegments().get(0).getDepDateTime().startsWith(tomorrow));
        ListView flights = (ListView) list.findViewById(R.id.inter_flight_list_view);
        // rows() skips the header views, so the header count is added back to get the ListView
        // position; e.g. one header and the fare at index 1 give position 2.
        int row = flights.getHeaderViewsCount() + rows(list).indexOf(fare);
        flights.performItemClick(null, row, flights.getItemIdAtPosition(row));
        I18nFlightSeatOptionActivity seats = open(nextStarted(), I18nFlightSeatOptionActivity.class);
        ListView cabins = (ListView) seats.findViewById(R.id.seat_option_list);
        // The cabin row is built from the adapter rather than taken from the laid-out children, so
        // its order button can be clicked without a layout pass.
        cabins.getAdapter().getView(cabin, null, cabins).findViewById(R.id.place_order_button).performClick();
        I18nFillFlightOrderActivity fill = open(nextStarted(), I18nFillFlightOrderActivity.class);
        // The form is returned only once its task manager is empty and it is no longer loading, so
        // prices and the approval notice are in place for the caller's assertions.
        until(() -> fill.taskManager.isEmpty() && !fill.isLoading());
        return fill;
    }

    /**
     * Formats the day after the current time as yyyy-MM-dd. Departure times and the stored order's
     * depDateTime start with this same form.
     */
    static String tomorrow() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /** Fills a passenger of the certificate screen: spelled name, nationality 中国 and a certificate. */
    static void fillPerson(View item, String spell, int certType, String code) throws Exception {
        // Each tap opens one dialog, and nextAlert takes them in the order they are shown.
        item.findViewById(R.id.name).performClick();
        input(nextAlert(), spell);
        item.findViewById(R.id.nationality).performClick();
        shadowOf(nextAlert()).clickOnItem(0);
        ViewGroup certs = (ViewGroup) item.findViewById(R.id.certificateInfo);
        // The certificate row to fill is the last child of the certificate group. Tapping it opens
        // the type dialog that setCertificate answers next.
        int row = certs.getChildCount() - 1;
        certs.getChildAt(row).performClick();
        setCertificate(item, row, certType, code);
    }

    /** Chooses the type of a certificate row in the dialog open for it, then types its number. */
    static void setCertificate(View item, int row, int certType, String code) throws Exception {
        // certType is a position in the type list, not a code. In the tests, 0 ends up as PASSPORT
        // and 1 as HKM_PASS in the returned passengers.
        shadowOf(nextAlert()).clickOnItem(certType);
        ((ViewGroup) item.findViewById(R.id.certificateInfo)).getChildAt(row).findViewById(R.id.w_item_value).performClick();
        // The number dialog is reached through the value field of the same row index, fetched
        // again after the type has been chosen.
        input(nextAlert(), code);
    }

    @Test
    public void bookingOverTheRuleAsksApprovalAndCreatesTheOrder() throws Exception {
        Main2Activity home = AppRun.startAndLogin("13800000001", "123456");
        home.findViewById(R.id.travel_business).performClick();
        // A null origin key makes pickCity use the picker's type bar, while the destination is
        // found by typing its key. One passenger is searched.
        InterFlightListActivity list = searchFlights(home, null, "上海", "dongjing", "东京", 1);
        // Cabin position 2 of this fare is over the travel rule, so the form must show the
        // need-access notice.
        I18nFillFlightOrderActivity fill = orderForm(list, "MU523 经济舱", 2);
        assertEquals(View.VISIBLE, fill.findViewById(R.id.need_access).getVisibility());
        ((ViewGroup) fill.findViewById(R.id.order_tag_list)).getChildAt(0).performClick();
        // Item 1 of the first order tag's dialog; the stored tagIds at the end must hold exactly
        // one id.
        shadowOf(nextAlert()).clickOnItem(1);

        fill.findViewById(R.id.passenger_info_title).performClick();
        // The request intent is kept so that the chooser's result can later be delivered to the
        // form against it.
        Intent chooseIntent = nextStarted();
        I18nChoosePassengerActivity chooser = open(chooseIntent, I18nChoosePassengerActivity.class);
        // The header container becomes visible once the chooser has loaded, and only then can the
        // login passenger header be tapped to select the logged-in user.
        until(() -> chooser.findViewById(R.id.passenger_header_container).getVisibility() == View.VISIBLE);
        chooser.findViewById(R.id.login_passenger_header).performClick();
        chooser.findViewById(R.id.confirm_button).performClick();
        Intent confirmIntent = nextStarted();
        I18nBookConfirmActivity confirm = open(confirmIntent, I18nBookConfirmActivity.class);
        // Waiting for the birthday text means the passenger's profile has filled the confirm
        // screen before the name and certificate are typed over it.
        until(() -> "1985-03-12".equals(((TextView) confirm.findViewById(R.id.birthday)).getText().toString()));
        fillPerson(((ViewGroup) confirm.findViewById(R.id.contentFrame)).getChildAt(0), "ZHANG/WEI", 0, "E12345678");
        confirm.findViewById(R.id.confirmSubmit).performClick();
        // The confirm screen finishes only when every certificate passes its checks, so waiting
        // for isFinishing also proves the entry was accepted.
        until(confirm::isFinishing);
        // Results go back innermost first. The chooser must receive the confirmed passenger before
        // its own result intent is read and handed to the form, whose name field then shows the
        // spelled name.
        shadowOf(chooser).receiveResult(confirmIntent, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        shadowOf(fill).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("ZHANG/WEI", ((TextView) fill.findViewById(R.id.passenger_name_text)).getText().toString());

        // 头等舱 fare 15600 + 50 and tax 420 + 20 (the TMC's fluctuations), service fee 50.
        assertTrue(((TextView) fill.findViewById(R.id.order_total_price)).getText().toString().contains("16140"));
        // Placing the order first shows a confirmation alert whose positive button goes on. After
        // idle, the latest dialog is the over-rule prompt, whose btn1 opens the approval form.
        fill.findViewById(R.id.book_order).performClick();
        nextAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Dialog approval = ShadowDialog.getLatestDialog();
        approval.findViewById(R.id.btn1).performClick();
        I18nAskForApprovalActivity ask = open(nextStarted(), I18nAskForApprovalActivity.class);
        ((EditText) ask.findViewById(R.id.ask_for_approval_reason)).setText("东京展会");
        // Building the options menu into a RoboMenu lets the test click item 0, the submit action,
        // directly.
        RoboMenu menu = new RoboMenu(ask);
        ask.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.getItem(0)).click();
        // Submitting asks for the login password in an input dialog.
        input(nextAlert(), "123456");
        // Waits for a dialog other than the over-rule prompt that carries btn2; that button leads
        // to the order list.
        until(() -> ShadowDialog.getLatestDialog() != approval && ShadowDialog.getLatestDialog().findViewById(R.id.btn2) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        assertEquals(OrderListActivity.class.getName(), nextStarted().getComponent().getClassName());

        JsonNode orders = backend.getStore().list("orders");
        JsonNode order = orders.get(orders.size() - 1);
        // Status 14 is the same code the hotel test expects for a stay over the rule that waits
        // for approval.
        assertEquals("14", order.path("statusCode").asText());
        assertEquals("东京展会", order.path("requestReason").asText());
        // The stored total equals the total the form showed, with the service fee included.
        assertEquals(16140, order.path("totalPayPrice").asDouble(), 0.001);
        assertEquals("MU523", order.path("vehicleCode").asText());
        // The stored departure is tomorrow's date string joined with the fare's time, e.g.
        // tomorrow() + " 09:00".
        assertEquals(tomorrow() + " 09:00", order.path("depDateTime").asText());
        // The tag ids are stored as a JSON array of strings, holding only the value chosen from
        // the first tag.
        assertEquals("[\"7012\"]", order.path("tagIds").toString());
    }

    @Test
    public void passengersAreLimitedToTheNumberSearched() throws Exception {
        Main2Activity home = AppRun.startAndLogin("13800000001", "123456");
        home.findViewById(R.id.travel_business).performClick();
        // Two passengers are searched, and the fare's cheapest cabin, position 0, is booked.
        I18nFillFlightOrderActivity fill = orderForm(searchFlights(home, null, "上海", "dongjing", "东京", 2), "MU523 经济舱", 0);
        fill.findViewById(R.id.passenger_info_title).performClick();
        Intent chooseIntent = nextStarted();
        I18nChoosePassengerActivity chooser = open(chooseIntent, I18nChoosePassengerActivity.class);
        until(() -> chooser.findViewById(R.id.passenger_header_container).getVisibility() == View.VISIBLE);
        chooser.findViewById(R.id.login_passenger_header).performClick();
        ListView list = (ListView) chooser.findViewById(R.id.passenger_list_view);
        // Taps adapter positions headers+1 and headers+2, e.g. 2 and 3 with one header. The login
        // passenger is already selected, so the first tap makes two and the second is refused with
        // the limit toast, leaving the count at 2.
        for (int i = list.getHeaderViewsCount() + 1; i < list.getHeaderViewsCount() + 3; i++) {
            list.getAdapter().getView(i, null, list).performClick();
        }
        assertEquals("最多只能选择2位乘客", ShadowToast.getTextOfLatestToast());
        assertEquals("已选择2人", ((TextView) chooser.findViewById(R.id.selected_passenger_number)).getText().toString());

        // Fewer passengers than searched can't book; as many can't add more.
        ArrayList<Passenger> passengers = new ArrayList<Passenger>();
        passengers.add(new Passenger());
        passengers.get(0).name = "ZHANG/WEI";
        // Hands the form a result directly under the same key the confirm screen returns, with one
        // passenger against the two searched.
        shadowOf(fill).receiveResult(chooseIntent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_SELECTED_PASSENGER", passengers));
        fill.findViewById(R.id.book_order).performClick();
        assertEquals("添加的乘机人少于查询时设置的人数", ShadowToast.getTextOfLatestToast());
        // The same instance is added again, so the list reaches the searched count of two.
        passengers.add(passengers.get(0));
        shadowOf(fill).receiveResult(chooseIntent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_SELECTED_PASSENGER", passengers));
        fill.findViewById(R.id.passenger_info_title).performClick();
        assertEquals("乘客数量已达上限，请先删除", ShadowToast.getTextOfLatestToast());
        // At the limit, tapping the passenger title only shows a toast and starts no chooser.
        assertNull(shadowOf(fill).getNextStartedActivity());
    }

    @Test
    public void certificatesMustSuitTheRouteAndDiffer() throws Exception {
        AppRun.startAndLogin("13800000001", "123456");
        // Shanghai (mainland) to Hong Kong, as the city picker leaves them.
        FlightCityEntity from = new FlightCityEntity();
        from.setCode("SHA");
        from.setType("1");
        FlightCityEntity to = new FlightCityEntity();
        to.setCode("HKG");
        to.setType("2");
        // The confirm screen is opened directly, so the route it judges certificates against is
        // taken from these cache entries.
        SmeCache.setInterFlightFromCityEntity(from);
        SmeCache.setInterFlightToCityEntity(to);
        ArrayList<Passenger> passengers = new ArrayList<Passenger>();
        // Two employee passengers given only by id; the wait below shows that the first one's name
        // is loaded from the backend.
        for (String id : new String[] {"20002", "20005"}) {
            Passenger passenger = new Passenger();
            passenger.id = id;
            passenger.sourceType = "EMPLOYEE";
            passengers.add(passenger);
        }
        // Opened straight with the passengers extra, with no chooser before it.
        I18nBookConfirmActivity confirm = open(new Intent(RuntimeEnvironment.getApplication(), I18nBookConfirmActivity.class)
                .putExtra("passengers", passengers), I18nBookConfirmActivity.class);
        ViewGroup frame = (ViewGroup) confirm.findViewById(R.id.contentFrame);
        until(() -> "李娜".equals(((TextView) frame.getChildAt(0).findViewById(R.id.passenger)).getText().toString()));
        View li = frame.getChildAt(0);
        // The first passenger gets type position 2 and the second a passport (position 0). The
        // first certificate does not suit the route, so the first submit is refused.
        fillPerson(li, "LI/NA", 2, "T1234567");
        fillPerson(frame.getChildAt(1), "ZHAO/LEI", 0, "E12345678");

        // A Taiwan pass does not take a Chinese citizen to Hong Kong.
        confirm.findViewById(R.id.confirmSubmit).performClick();
        assertEquals("缺少乘客李娜的护照／港澳通行证", ShadowToast.getTextOfLatestToast());
        // The same passport twice.
        ((ViewGroup) li.findViewById(R.id.certificateInfo)).getChildAt(0).findViewById(R.id.w_item_label).performClick();
        // Gives the first passenger the same type and number as the second, which the submit check
        // refuses as a duplicate.
        setCertificate(li, 0, 0, "E12345678");
        confirm.findViewById(R.id.confirmSubmit).performClick();
        assertEquals("证件类型与号码重复，请检查！", ShadowToast.getTextOfLatestToast());
        // A Hong Kong and Macau pass is a letter and eight digits.
        ((ViewGroup) li.findViewById(R.id.certificateInfo)).getChildAt(0).findViewById(R.id.w_item_label).performClick();
        // The short number is refused as soon as it is confirmed, before any submit. input(seen,
        // ...) then types the correct number into the value dialog that nextAlert returned last.
        setCertificate(li, 0, 1, "12345");
        assertEquals("港澳通行证格式不正确", ShadowToast.getTextOfLatestToast());
        input(seen, "C12345678");
        confirm.findViewById(R.id.confirmSubmit).performClick();
        until(confirm::isFinishing);
        @SuppressWarnings("unchecked")
        List<Passenger> result = (List<Passenger>) shadowOf(confirm).getResultIntent().getSerializableExtra("EXTRA_SELECTED_PASSENGER");
        assertEquals("LI/NA HKM_PASS C12345678", result.get(0).name + " " + result.get(0).certificateType + " " + result.get(0).certificateCode);
        assertEquals("ZHAO/LEI PASSPORT E12345678", result.get(1).name + " " + result.get(1).certificateType + " " + result.get(1).certificateCode);
    }
}

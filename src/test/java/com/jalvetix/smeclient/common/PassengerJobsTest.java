/*
 * Drives the passenger chooser, its query screen and the add-passenger form in Robolectric after a
 * login, and checks the chooser's result intent and the backend store. The chooser helper logs in,
 * picks business travel and builds the chooser with a travel type of 1 plus the test's extras. It
 * returns only once another employee's row is listed, so later lookups through row and check see
 * loaded data. addPassenger needs the chooser on screen, because it taps the chooser's Add menu
 * and opens the intent that tap started. The store record found after the first add is read again
 * after the update, because the update changes that same node.
 */
package com.jalvetix.smeclient.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.AppRun;
import com.jalvetix.smeclient.control.SmeCache;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Passengers: the company's passengers listed, queried and chosen for a booking; a passenger
 * added, and one whose certificate is already kept updated instead.
 */
@RunWith(RobolectricTestRunner.class)
public class PassengerJobsTest extends AppRun {

    /** Logs in as 张伟 for business travel and opens the chooser as a booking (type 1, flight) does. */
    private static ActivityController<ChoosePassengerActivity> chooser(Class<? extends ChoosePassengerActivity> type, Intent extras)
            throws Exception {
        // Business travel is picked on the home screen first. The private-travel test below picks
        // the other mode and gets no rows, so this choice decides what the chooser lists.
        AppRun.startAndLogin("13800000001", "123456").findViewById(R.id.travel_business).performClick();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("EXTRA_TRAVEL_TYPE", 1).putExtras(extras);
        // The raw cast lets one helper build ChoosePassengerActivity or a subclass such as the
        // I18n chooser. setup runs the whole create-to-resume sequence, so the views exist on
        // return.
        ActivityController<ChoosePassengerActivity> controller = (ActivityController) Robolectric.buildActivity(type, intent).setup();
        ListView list = controller.get().findViewById(R.id.passenger_list_view);
        // A row for another employee can only appear after the list has loaded from the backend,
        // so every test starts from a filled list.
        until(() -> row(list, "李娜") >= 0);
        return controller;
    }

    /**
     * Builds the named row's view through the adapter instead of the list's attached children, so
     * the row need not be on screen, then clicks its checkbox. Callers pass only names already
     * listed, since row gives -1 for any other name.
     */
    private static void check(ListView list, String name) {
        ((CheckBox) list.getAdapter().getView(row(list, name), null, list).findViewById(R.id.passenger_checkbox)).performClick();
    }

    @Test
    public void chooseCompanyPassengersWithQuery() throws Exception {
        ChoosePassengerActivity screen = chooser(ChoosePassengerActivity.class, new Intent()).get();
        ListView list = screen.findViewById(R.id.passenger_list_view);
        // The login user heads the list; the other employees and the company's travellers follow.
        assertEquals("张伟", ((TextView) screen.findViewById(R.id.loginer_name)).getText().toString());
        // -1 means the login user is not one of the list's rows; the name appears only in the
        // separate header text.
        assertEquals(-1, row(list, "张伟"));
        // An employee and a traveller follow the header, while the third name belongs to no one
        // this company lists.
        assertTrue(row(list, "赵磊") > 0 && row(list, "陈晨") > 0 && row(list, "王芳") == -1);

        // Tapping the header selects the login user, who is the first name in the final result.
        screen.findViewById(R.id.login_passenger_header).performClick();
        screen.findViewById(R.id.query_bar_button).performClick();
        // The started intent is kept so the chooser can later receive the query screen's result
        // against it.
        Intent queryIntent = nextStarted();
        QueryPassengerActivity query = open(queryIntent, QueryPassengerActivity.class);
        ((EditText) query.findViewById(R.id.query_edit)).setText("chen");
        ListView found = query.findViewById(R.id.query_list);
        // The romanised query leaves exactly one match.
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        // Robolectric does not pass results between activities on its own, so the query screen's
        // result intent is handed to the chooser here.
        shadowOf(screen).receiveResult(queryIntent, Activity.RESULT_OK, shadowOf(query).getResultIntent());
        check(list, "李娜");

        screen.findViewById(R.id.confirm_button).performClick();
        List<String> names = new ArrayList<String>();
        for (Passenger passenger : (List<Passenger>) shadowOf(screen).getResultIntent().getSerializableExtra("EXTRA_SELECTED_PASSENGER")) {
            names.add(passenger.name);
        }
        // The result keeps the order of selection: the header user, then the passenger found by
        // query, then the one checked in the list.
        assertEquals("[张伟, 陈晨, 李娜]", names.toString());
    }

    @Test
    public void uncheckTheLoginUserSelectedBeforeAfterAnother() throws Exception {
        // Builds an earlier selection from the store's employee records, with the login user
        // second, in the form a caller passes back through EXTRA_SELECTED_PASSENGER_BEFORE.
        ArrayList<Passenger> before = new ArrayList<Passenger>();
        for (String name : new String[] {"李娜", "张伟"}) {
            JsonNode employee = backend.getStore().find("employees", "name", name);
            Passenger passenger = new Passenger();
            passenger.id = employee.path("id").asText();
            passenger.name = name;
            passenger.certificateType = employee.path("certificateType").asText();
            passenger.certificateCode = employee.path("certificateCode").asText();
            before.add(passenger);
        }
        ChoosePassengerActivity screen = chooser(ChoosePassengerActivity.class,
                new Intent().putExtra(ChoosePassengerActivity.EXTRA_SELECTED_PASSENGER_BEFORE, before)).get();
        ListView list = screen.findViewById(R.id.passenger_list_view);
        // The login user is already selected, so tapping the header unselects them and only the
        // other passenger is confirmed.
        screen.findViewById(R.id.login_passenger_header).performClick();
        screen.findViewById(R.id.confirm_button).performClick();
        List<String> names = new ArrayList<String>();
        for (Passenger passenger : (List<Passenger>) shadowOf(screen).getResultIntent().getSerializableExtra("EXTRA_SELECTED_PASSENGER")) {
            names.add(passenger.name);
        }
        assertEquals("[李娜]", names.toString());
        // That passenger came in preselected, so one more check toggles the box off, as the next
        // line asserts.
        check(list, "李娜");
        assertEquals(false, ((CheckBox) list.getAdapter().getView(row(list, "李娜"), null, list).findViewById(R.id.passenger_checkbox)).isChecked());
    }

    @Test
    public void addPassengerThenUpdateTheOneWithTheSameCertificate() throws Exception {
        ActivityController<ChoosePassengerActivity> controller = chooser(ChoosePassengerActivity.class, new Intent());
        ListView list = controller.get().findViewById(R.id.passenger_list_view);
        AddPassengerActivity add = addPassenger(controller.get(), "王小明", "310104198806152311", "13600000001");
        // The form finishes only after the add is accepted, so this wait also covers the request.
        until(add::isFinishing);
        // Pausing and resuming the chooser makes it list the new traveller, which the next wait
        // relies on.
        controller.pause().resume();
        until(() -> row(list, "王小明") > 0);
        JsonNode added = backend.getStore().find("travellers", "name", "王小明");
        // The form never asks for gender or birthday. The stored values match what the ID number
        // encodes: digits 7 to 14 read 19880615, and the odd 17th digit means male.
        assertEquals("M", added.path("gender").asText());
        assertEquals("1988-06-15", added.path("birthday").asText());

        // The same certificate again: the backend answers code 21 and the screen offers the update.
        add = addPassenger(controller.get(), "王晓明", "310104198806152311", "13600000002");
        // The dialog is found by its message containing "已存在" (already exists), so a dialog left
        // over from earlier cannot satisfy the wait.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("已存在"));
        // The positive button accepts updating the existing traveller instead of adding a second
        // one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(add::isFinishing);
        // The node found after the first add now holds the second name and mobile, so the record
        // was changed in place and no new one was made.
        assertEquals("王晓明", added.path("name").asText());
        assertEquals("13600000002", added.path("mobile").asText());
        // SmeCache keeps the updated passenger under the existing record's id.
        assertEquals(added.path("id").asText(), SmeCache.getUpdatedPassenger().id);
        controller.pause().resume();
        // After the reload only the new name is listed, so the chooser shows no duplicate row.
        until(() -> row(list, "王晓明") > 0 && row(list, "王小明") == -1);
    }

    /**
     * Fills the form's name, ID number and mobile and taps the toolbar action that submits. It
     * returns without waiting, so each caller decides what to wait for.
     */
    private static AddPassengerActivity addPassenger(ChoosePassengerActivity chooser, String name, String idCard, String mobile)
            throws Exception {
        tapMenu(chooser, "Add");
        AddPassengerActivity add = open(nextStarted(), AddPassengerActivity.class);
        ((EditText) add.findViewById(R.id.passenger_name_edit)).setText(name);
        ((EditText) add.findViewById(R.id.certificate_number_edit)).setText(idCard);
        ((EditText) add.findViewById(R.id.mobile_edit)).setText(mobile);
        add.findViewById(R.id.toolbar_menu).performClick();
        return add;
    }

    @Test
    public void formRejectsBadNameMobileAndIdCard() throws Exception {
        ChoosePassengerActivity chooser = chooser(ChoosePassengerActivity.class, new Intent()).get();
        // The traveller count before the bad inputs; the last assertion compares against it to
        // show that nothing was stored.
        int kept = backend.getStore().list("travellers").size();
        // Each case has one bad field: a name in Latin letters, a seven-digit mobile, or an ID
        // number whose last check digit is changed from 1 to 2. The fourth entry is the toast each
        // case expects.
        String[][] cases = {
                {"Tom", "310104198806152311", "13600000001", chooser.getString(R.string.message_invalidate_name)},
                {"王小明", "310104198806152311", "1360000", chooser.getString(R.string.message_invalid_mobile)},
                {"王小明", "310104198806152312", "13600000001", chooser.getString(R.string.message_credential_number_error)}};
        for (String[] input : cases) {
            AddPassengerActivity add = addPassenger(chooser, input[0], input[1], input[2]);
            // The toast is read right after the tap with no wait, so the rejection is shown before
            // the form finishes.
            assertEquals(input[3], ShadowToast.getTextOfLatestToast());
            assertTrue(!add.isFinishing());
        }
        assertEquals(kept, backend.getStore().list("travellers").size());
    }

    @Test
    public void chooseNoMoreThanTheCallersLimit() throws Exception {
        // The I18n chooser takes the caller's maximum passenger count from this extra, here 1.
        ChoosePassengerActivity screen = chooser(I18nChoosePassengerActivity.class, new Intent().putExtra("extra.max-passenger-count", 1)).get();
        ListView list = screen.findViewById(R.id.passenger_list_view);
        check(list, "李娜");
        // A second check goes past the limit of 1: it shows the limit toast and leaves that box
        // unchecked, while the first stays checked.
        check(list, "赵磊");
        assertEquals(screen.getString(R.string.choose_passenger_max_num, 1), ShadowToast.getTextOfLatestToast());
        assertTrue(((CheckBox) list.getAdapter().getView(row(list, "李娜"), null, list).findViewById(R.id.passenger_checkbox)).isChecked());
        assertTrue(!((CheckBox) list.getAdapter().getView(row(list, "赵磊"), null, list).findViewById(R.id.passenger_checkbox)).isChecked());
    }

    @Test
    public void privateTravelListsOnlyTheUsersOwnPassengers() throws Exception {
        AppRun.startAndLogin("13800000001", "123456").findViewById(R.id.travel_private).performClick();
        // Built with no extras, unlike the business-travel tests, which pass a travel type.
        ChoosePassengerActivity screen = Robolectric.buildActivity(ChoosePassengerActivity.class).setup().get();
        // With no rows to wait for, the header container becoming visible is the sign that loading
        // is done.
        until(() -> screen.findViewById(R.id.passenger_header_container).getVisibility() == View.VISIBLE);
        ListView list = screen.findViewById(R.id.passenger_list_view);
        // A ListView with headers counts them in its adapter, so a count equal to the header count
        // means no passenger rows at all.
        assertEquals(list.getHeaderViewsCount(), list.getAdapter().getCount());
    }
}

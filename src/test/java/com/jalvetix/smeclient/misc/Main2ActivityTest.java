/*
 * Robolectric tests that log in through AppRun.startAndLogin and drive the home screen, checking
 * each tile click by the intent it queues and opening that intent with the inherited open helper.
 * SmeCache is the shared state here: the travel-type buttons write the business or private flag
 * into it, and the search screens read the login user's travel rule from it. The second test reads
 * every search screen's rule popup under business travel, logs out, and logs in as another user so
 * the popups can be compared. Both tests depend on the backend data for the phone numbers used.
 */
package com.jalvetix.smeclient.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.AppRun;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.flight.SearchFlight2Activity;
import com.jalvetix.smeclient.hotel.SearchHotelActivity;
import com.jalvetix.smeclient.train.SearchTrainActivity;
import com.jalvetix.smeclient.user.LoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Home leads to the flight, hotel and train searches and the account screen, and sets the
 * business or private travel the booking screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest extends AppRun {

    @Test
    public void homeLeadsToSearchesAndAccount() throws Exception {
        // The returned home activity is already past login, so SmeCache holds this user before any
        // tile is clicked.
        Main2Activity home = AppRun.startAndLogin("13800000001", "123456");

        home.findViewById(R.id.domestic_flight).performClick();
        // getNextStartedActivity removes the oldest queued intent, so each click's intent is read
        // before the next click; otherwise a later check would see an earlier screen's intent.
        Intent flight = shadowOf(home).getNextStartedActivity();
        // Both flight tiles start SearchFlight2Activity, and only the TITLE extra tells domestic
        // from international.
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

        // These two buttons start no screen; they only set the cache flag, which the test reads
        // back after each click.
        home.findViewById(R.id.travel_business).performClick();
        assertTrue(SmeCache.isBusiness());
        home.findViewById(R.id.travel_private).performClick();
        assertFalse(SmeCache.isBusiness());
    }

    /** Taps 差旅标准 on each search for business travel: each popup's rows as "key value", joined by ",". */
    private static List<String> travelRules(Main2Activity home) throws Exception {
        // Granted before any search screen is built, so a screen that checks for location
        // permission finds it held.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Business travel is selected first because the popups are read for business travel.
        home.findViewById(R.id.travel_business).performClick();
        List<String> popups = new ArrayList<String>();
        // The order of this array is the order of the returned list: domestic flight,
        // international flight, hotel, train.
        for (int search : new int[] {R.id.domestic_flight, R.id.international_flight, R.id.hotel, R.id.train}) {
            home.findViewById(search).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            // The started intent's class name is loaded by reflection and the screen built with
            // that same intent, so it gets the extras home put in; asSubclass throws
            // ClassCastException if the class is not an Activity.
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            screen.findViewById(R.id.toolbar_menu).performClick();
            // The dialog the toolbar menu just showed; each child of rule_layout is one row with a
            // key and a value text.
            ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.rule_layout);
            List<String> popup = new ArrayList<String>();
            for (int i = 0; i < rows.getChildCount(); i++) {
                popup.add(((TextView) rows.getChildAt(i).findViewById(R.id.key_text)).getText() + " "
                        + ((TextView) rows.getChildAt(i).findViewById(R.id.value_text)).getText());
            }
            // Two rows "a 1" and "b 2" become "a 1,b 2"; a popup with no rows adds an empty
            // string.
            popups.add(String.join(",", popup));
        }
        return popups;
    }

    @Test
    public void theLoginUsersTravelRuleShowsInEachSearchUntilLogout() throws Exception {
        Main2Activity home = loaded(AppRun.startAndLogin("13800000001", "123456"));
        // One entry per search in the loop's order, so the second entry is the international
        // flight popup.
        assertEquals(Arrays.asList("预订最高折扣 1.0折,可订舱位类型 经济舱、公务舱,三方协议价选择 优先选择三方协议价", "是否可订国际机票 是",
                "一类城市可报销额度 800元以内,二类城市可报销额度 600元以内", "可预订车次类型 D 动车、K 快速、G 高铁,可预订坐席类型 一等座"), travelRules(home));

        // Logout is clicked on a fresh account screen built directly, and its login intent is then
        // taken through nextStarted.
        Robolectric.buildActivity(MineActivity.class).setup().get().findViewById(R.id.logout).performClick();
        LoginActivity login = open(nextStarted(), LoginActivity.class);
        // Logout clears the cached travel rule, so nothing of the first user is left for the
        // second login to show.
        assertNull(SmeCache.getTravelRule());
        ((EditText) login.findViewById(R.id.phone_edit)).setText("13800000002");
        ((EditText) login.findViewById(R.id.pwd_edit)).setText("lina2024");
        login.findViewById(R.id.login_button).performClick();
        // The second home comes from the login screen's own started intent rather than from
        // startAndLogin, so the rules below come from this login.
        home = loaded(open(nextStarted(), Main2Activity.class));
        assertEquals(Arrays.asList("预订最高折扣 0.8折,可订舱位类型 经济舱,三方协议价选择 自行决定", "是否可订国际机票 否",
                "一类城市可报销额度 500元以内,二类城市可报销额度 400元以内", "可预订车次类型 D 动车、K 快速,可预订坐席类型 二等座"), travelRules(home));
    }
}

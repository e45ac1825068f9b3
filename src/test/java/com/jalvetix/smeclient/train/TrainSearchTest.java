/*
 * Drives the train search from the home screen through Robolectric and checks which trains the
 * list shows. searchScreen logs in and waits for the start-up sync to store the station version
 * before opening the search, chooseStation and search fill in the route and open the loaded list,
 * and numbers reads the train numbers back in list order. The sort and train-type choosers, the
 * screen activity and the date strip each reload the list, so each helper that changes them waits
 * for the list to load again before the next read. TrainBookTest reuses searchScreen and search to
 * reach its list.
 */
package com.jalvetix.smeclient.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.AppRun;
import com.jalvetix.smeclient.common.ChooseCity2Activity;
import com.jalvetix.smeclient.common.CommonBottomPopupWindow;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.train.response.GetLeftTicketResponse.TrainSchedule;
import com.jalvetix.util.Preference;

import java.util.Calendar;

import org.apache.commons.lang3.time.DateUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Train search from the home screen against the stand-in backend: stations, train type, the
 * list with its date strip, sort, train type and screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainSearchTest extends AppRun {

    /** Logs in and opens the train search for business or private trips once the start-up sync has stored the stations. */
    static SearchTrainActivity searchScreen(String phone, String password, boolean business) throws Exception {
        Main2Activity home = AppRun.startAndLogin(phone, password);
        // The backend's current station version, read from its store's versions record.
        int version = backend.getStore().get("versions").path("TRAIN_STATION_VERSION").asInt();
        // Waits until the app's saved version equals it, that is until the sync has stored the
        // stations; otherwise the station screen could still be empty.
        until(() -> Preference.getInt("TRAIN_STATION_VERSION") == version);
        // The trip kind has to be chosen before the train entry, which opens the search for that
        // kind.
        home.findViewById(business ? R.id.travel_business : R.id.travel_private).performClick();
        home.findViewById(R.id.train).performClick();
        return open(nextStarted(), SearchTrainActivity.class);
    }

    /** Picks the station on the station screen the search opened and hands it back. */
    static void chooseStation(SearchTrainActivity search, int label, String name) throws Exception {
        search.findViewById(label).performClick();
        ChooseCity2Activity stations = open(nextStarted(), ChooseCity2Activity.class);
        ListView list = stations.findViewById(R.id.city_list_view);
        // Stations load asynchronously, so the row with the name is waited for before it is
        // tapped.
        until(() -> row(list, name) >= 0);
        list.performItemClick(null, row(list, name), 0);
        // Handing the result back puts the station into the search screen's from or to field.
        returnResult(search, stations);
    }

    /** From the home screen: a business search of that route, high-speed only or not; the list it opens, loaded. */
    static TrainTicketActivity search(String phone, String password, String from, String to, boolean highSpeed) throws Exception {
        // Always a business search; TrainBookTest builds a private one by passing its own
        // searchScreen.
        return search(searchScreen(phone, password, true), from, to, highSpeed);
    }

    static TrainTicketActivity search(SearchTrainActivity search, String from, String to, boolean highSpeed) throws Exception {
        chooseStation(search, R.id.from_name, from);
        chooseStation(search, R.id.to_name, to);
        ((CheckBox) search.findViewById(R.id.dg_train_button)).setChecked(highSpeed);
        search.findViewById(R.id.search_button).performClick();
        return loaded(open(nextStarted(), TrainTicketActivity.class));
    }

    /** The train numbers the list shows, in order ("" when it shows none). */
    static String numbers(TrainTicketActivity list) {
        ListView view = list.findViewById(R.id.train_ticket_list);
        StringBuilder numbers = new StringBuilder();
        // The visibility test sits in the loop condition, so a hidden list yields "" without
        // reading its adapter.
        for (int i = 0; view.getVisibility() == View.VISIBLE && i < view.getAdapter().getCount(); i++) {
            if (view.getAdapter().getItem(i) instanceof TrainSchedule) {
                // Numbers are joined with single spaces, with no space before the first.
                numbers.append(numbers.length() == 0 ? "" : " ").append(((TrainSchedule) view.getAdapter().getItem(i)).getNumber());
            }
        }
        return numbers.toString();
    }

    /** Opens the list's bottom chooser with that button and taps the row with the text. */
    static void choose(TrainTicketActivity list, int button, String text) throws Exception {
        list.findViewById(button).performClick();
        // The bottom chooser runs as its own activity, started by the button.
        CommonBottomPopupWindow chooser = open(nextStarted(), CommonBottomPopupWindow.class);
        ListView rows = chooser.findViewById(R.id.w_bottom_list);
        for (int i = 0; i < rows.getCount(); i++) {
            // Rows are plain strings, compared to the text by equals.
            if (text.equals(rows.getItemAtPosition(i))) {
                rows.performItemClick(null, i, 0);
            }
        }
        returnResult(list, chooser);
        // The chosen sort or type reloads the list, so reads are made only after it has loaded.
        loaded(list);
    }

    /** Taps the options with those labels on the screen page that shows. */
    static void tapOptions(TrainScreenActivity screen, String... labels) {
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            ViewGroup rows = (ViewGroup) page.getView();
            // The hidden check is in the loop condition, so only the page that shows has its
            // options tapped.
            for (int i = 0; !page.isHidden() && i < rows.getChildCount(); i++) {
                for (String label : labels) {
                    // A row is tapped for each label equal to its option name, so several labels
                    // can be tapped in one pass.
                    if (label.equals(((TextView) rows.getChildAt(i).findViewById(R.id.option_name)).getText().toString())) {
                        rows.getChildAt(i).performClick();
                    }
                }
            }
        }
    }

    @Test
    public void searchSortScreenAndPageTheDays() throws Exception {
        TrainTicketActivity list = search("13800000001", "123456", "北京", "上海", true);
        // The city's stations by code: high-speed and bullet trains, by departure.
        assertEquals("G1 G7 D313", numbers(list));
        choose(list, R.id.sort_button, "运行时长");
        // Sorting by running time moves G7 before G1.
        assertEquals("G7 G1 D313", numbers(list));
        choose(list, R.id.train_type_button, "不限车型");
        // Choosing any train type adds T109 at the end.
        assertEquals("G7 G1 D313 T109", numbers(list));

        TrainScreenActivity screen = screen(list);
        tapOptions(screen, "晚上(18:00-24:00)");
        // Opening the seat-type page hides the default page, so tapOptions reaches its options.
        screen.findViewById(R.id.seat_type_layout).performClick();
        // Idling lets the page switch finish before its options are read.
        AppRun.idle();
        tapOptions(screen, "有卧铺");
        // Choosing a sleeper option shows the no-limit mark as not selected.
        assertEquals(View.VISIBLE, screen.getSeatTypeNoLimitUnselectedImage().getVisibility());
        // Evening departure with a sleeper keeps only D313.
        confirm(list, screen);
        // Sold out T109 has no sleeper left.
        assertEquals("D313", numbers(list));

        // The next day is asked for, and the screen still applies; the strip starts today.
        assertFalse(list.findViewById(R.id.w_date_prev).isEnabled());
        list.findViewById(R.id.w_date_next).performClick();
        loaded(list);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // The leave date in the cache moves to the day after today.
        assertTrue(DateUtils.isSameDay(tomorrow, SmeCache.getTrainLeaveDate()));
        // The evening and sleeper screen still applies to the new day's list.
        assertEquals("D313", numbers(list));
        list.onBackPressed();
    }

    static TrainScreenActivity screen(TrainTicketActivity list) throws Exception {
        list.findViewById(R.id.screen_layout).performClick();
        // The screen runs as its own activity, started by the screen button.
        return open(nextStarted(), TrainScreenActivity.class);
    }

    static void confirm(TrainTicketActivity list, TrainScreenActivity screen) throws Exception {
        screen.findViewById(R.id.confirm_layout).performClick();
        // Handing back the result applies the screen; loaded then waits for the list to reload.
        returnResult(list, screen);
        loaded(list);
    }

    @Test
    public void screenKeepsItsChoiceUntilReset() throws Exception {
        // Not high-speed only, so four trains can show.
        TrainTicketActivity list = search("13800000001", "123456", "北京", "上海", false);
        TrainScreenActivity screen = screen(list);
        screen.findViewById(R.id.arrive_time_layout).performClick();
        AppRun.idle();
        tapOptions(screen, "上午(06:00-12:00)");
        confirm(list, screen);
        // A morning arrival keeps three of the four trains; G7 is left out.
        assertEquals("G1 D313 T109", numbers(list));

        screen = screen(list);
        // The arrival page still shows its choice as active, while the departure page has none.
        assertEquals(View.VISIBLE, screen.getArriveTimeNoLimitUnselectedImage().getVisibility());
        assertEquals(View.GONE, screen.getStartTimeNoLimitUnselectedImage().getVisibility());
        // Reset clears every choice; after confirming, all four trains are listed again.
        screen.findViewById(R.id.reset_layout).performClick();
        confirm(list, screen);
        assertEquals("G1 G7 D313 T109", numbers(list));
    }

    @Test
    public void sameStationsAndRoutesWithoutTrainsAreSaid() throws Exception {
        SearchTrainActivity search = searchScreen("13800000001", "123456", true);
        chooseStation(search, R.id.from_name, "上海");
        chooseStation(search, R.id.to_name, "上海");
        search.findViewById(R.id.search_button).performClick();
        // Searching with the same station at both ends shows a toast and starts no list.
        assertEquals("出发地和目的地不能相同", ShadowToast.getTextOfLatestToast());

        chooseStation(search, R.id.from_name, "杭州");
        search.findViewById(R.id.search_button).performClick();
        // With a different departure station the search does start the list.
        TrainTicketActivity list = loaded(open(nextStarted(), TrainTicketActivity.class));
        // No trains: the list is hidden, so numbers reads "".
        assertEquals("", numbers(list));
        assertEquals("没有查询到车次", ((TextView) list.findViewById(R.id.no_ticket_text)).getText().toString());
    }
}

/*
 * Drives the city choosers under Robolectric after a full app start and login through AppRun.
 * startAndSync waits until the start-up sync has stored each table's version from the backend, and
 * chooser opens ChooseCity2Activity with a title and city type. Each test then waits for rows,
 * reads the grid or list, taps a city and checks the result intent. The chosen place goes back in
 * the serializable extra EXTRA_CITY_CHOSEN1, and for a recent trip the other end goes back in
 * EXTRA_CITY_CHOSEN2. The recent-trip test writes to the app's database before opening the screen.
 */
package com.jalvetix.smeclient.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.AppRun;
import com.jalvetix.smeclient.common.diao.DiaoListItem;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.database.RecentTravel;
import com.jalvetix.util.Preference;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Cities: the flight cities, train stations and hotel cities the start-up sync stored, with the
 * hot ones, the recent trips and a search; the choice goes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class CityJobsTest extends AppRun {

    /** Starts the app and logs in; returns once the start-up sync has stored the three tables. */
    private static void startAndSync() throws Exception {
        // Each test logs in as the same user, and the app's start-up sync runs during this login.
        AppRun.startAndLogin("13800000001", "123456");
        for (String key : new String[] {"FLIGHT_CITY_VERSION", "TRAIN_STATION_VERSION", "HOTEL_CITY_VERSION"}) {
            // Each version is read from the store's versions record and then awaited in
            // Preference. path().asInt() gives 0 for a missing key, so such a key would wait for a
            // stored 0, and until fails after 300 idle rounds.
            int version = backend.getStore().get("versions").path(key).asInt();
            until(() -> Preference.getInt(key) == version);
        }
    }

    private static ChooseCity2Activity chooser(String title, int cityType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseCity2Activity.class)
                .putExtra(ChooseCity2Activity.TITLE, title).putExtra(ChooseCity2Activity.CITY_TYPE, cityType);
        // setup() runs the screen through create, start and resume, so its list starts loading at
        // once.
        return Robolectric.buildActivity(ChooseCity2Activity.class, intent).setup().get();
    }

    /** The texts of the hot and recent grid above the list. */
    private static String grid(RecyclerView grid) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Cells without a grid item text view are the headers and add "|"; each city adds its
            // name and a comma. For example, "||北京," means two headers come before the first city.
            TextView text = grid.getChildAt(i).findViewById(R.id.city_grid_item_txv);
            texts.append(text == null ? "|" : text.getText() + ",");
        }
        return texts.toString();
    }

    @Test
    public void chooseFlightCityFromHotOrSearch() throws Exception {
        startAndSync();
        ChooseCity2Activity screen = chooser(ChooseCity2Activity.TITLE_FROM, ChooseCity2Activity.CITY_TYPE_FLIGHT);
        ListView list = screen.findViewById(R.id.city_list_view);
        // Row 0 is the grid header view, so finding a city row beyond it shows the list has been
        // filled.
        until(() -> row(list, "厦门") > 0);
        // The list's first child view is the grid of hot and recent cities.
        RecyclerView grid = (RecyclerView) list.getChildAt(0);
        until(() -> grid.getChildCount() > 2);
        assertTrue(grid(grid).startsWith("||北京,上海,广州,深圳,"));

        ((SearchView) screen.findViewById(R.id.city_list_sv)).setQuery("shangh", false);
        until(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 1);
        // The item click sets the result intent at once, so it can be read straight after.
        list.performItemClick(null, row(list, "上海"), 0);
        Intent result = shadowOf(screen).getResultIntent();
        // Shanghai comes back with flight code SHA, and no second place is set when a single city
        // is chosen.
        assertEquals("SHA", ((Place) result.getSerializableExtra("EXTRA_CITY_CHOSEN1")).getCode());
        assertNull(result.getSerializableExtra("EXTRA_CITY_CHOSEN2"));
    }

    @Test
    public void chooseRecentTrainTrip() throws Exception {
        startAndSync();
        RecentTravel trip = new RecentTravel();
        trip.setFromName("北京南");
        trip.setToName("上海虹桥");
        trip.setSupportTrain(true);
        trip.setLastUseTime(new Date());
        // The trip is stored through the app's DatabaseHelper DAO with the current time as its
        // last use, so it shows as a recent trip.
        DatabaseHelper.instance().getDao(RecentTravel.class).create(trip);

        ChooseCity2Activity screen = chooser(ChooseCity2Activity.TITLE_TO, ChooseCity2Activity.CITY_TYPE_TRAIN);
        ListView list = screen.findViewById(R.id.city_list_view);
        RecyclerView grid = (RecyclerView) list.getChildAt(0);
        until(() -> grid.getChildCount() > 2);
        // The grid shows a header, the recent trip as from - to, a second header, and then the hot
        // train stations.
        assertTrue(grid(grid).startsWith("|北京南 - 上海虹桥,|北京,北京南,"));
        // Child 1 is the recent-trip cell. Tapping it returns both ends: the from station with
        // code VNP and the to station with its name and code AOH.
        grid.getChildAt(1).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("VNP", ((Place) result.getSerializableExtra("EXTRA_CITY_CHOSEN1")).getCode());
        assertEquals("上海虹桥", ((Place) result.getSerializableExtra("EXTRA_CITY_CHOSEN2")).getName());
        assertEquals("AOH", ((Place) result.getSerializableExtra("EXTRA_CITY_CHOSEN2")).getCode());
    }

    @Test
    public void chooseHotelCityOnTheOlderScreen() throws Exception {
        startAndSync();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseCityActivity.class)
                .putExtra(ChooseCityActivity.EXTRA_CITY_TYPE, ChooseCityActivity.CITY_TYPE_HOTEL);
        ChooseCityActivity screen = Robolectric.buildActivity(ChooseCityActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.city_list_view);
        until(() -> row(list, "杭州") > 0);
        // The hot cities by pinyin, then all of them.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // DiaoListItem rows print their text, and other items (the headers) print with a
            // leading "|". The expected start is the history and hot headers, the hot cities, and
            // then the all header.
            rows.append(item instanceof DiaoListItem ? ((DiaoListItem) item).getText() : "|" + item).append(',');
        }
        assertTrue(rows.toString().startsWith("|历史,|热门,北京,成都,广州,杭州,上海,深圳,|全部,北京,"));
        list.performItemClick(null, row(list, "杭州"), 0);
        // The older hotel chooser returns a HotelCity rather than a Place, in the same extra.
        HotelCity city = (HotelCity) shadowOf(screen).getResultIntent().getSerializableExtra("EXTRA_CITY_CHOSEN1");
        assertEquals("杭州", city.getName());
    }
}

/*
 * Drives the hotel screens through Robolectric from a logged-in home screen, using the helpers
 * inherited from AppRun such as open, nextStarted, returnResult, loaded, until and idle. The
 * static helpers chain screens: openSearch reaches SearchHotelActivity and calls chooseCity and
 * choosePrice, and each of those clicks a view, opens the chooser activity that click started,
 * clicks a list row and passes the chooser's result back to the calling screen. Tests then read
 * the hotel list through names, the keyword rows through options and the map through tapMarker,
 * and assert on text built from the backend's stored hotels. One test adds hotel records to the
 * static backend store and trims the store back to its first four entries in a finally block.
 */
package com.jalvetix.smeclient.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.AppRun;
import com.jalvetix.smeclient.common.ChooseCity2Activity;
import com.jalvetix.smeclient.common.CommonBottomPopupWindow2;
import com.jalvetix.smeclient.common.CommonBottomPopupWindow3;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.location.LocateHelper;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.misc.SmeApplication;
import com.jalvetix.smeclient.widget.HotelDetailPager;

import java.util.Calendar;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * Hotel search from the home screen against the stand-in backend: city, dates and price range,
 * the keyword, zone and brand search, and the list with its sort, filter, paging and map.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelSearchTest extends AppRun {

    /** The hotel search the home screen opens, with the city chosen and no price limit. */
    static SearchHotelActivity openSearch(Main2Activity home, String cityName) throws Exception {
        // The location permission is granted before the hotel screen opens, and the wait below
        // holds until the screen fills its own city text, so the city chosen next comes after that
        // initial value.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.findViewById(R.id.travel_business).performClick();
        home.findViewById(R.id.hotel).performClick();
        SearchHotelActivity search = open(nextStarted(), SearchHotelActivity.class);
        TextView city = search.findViewById(R.id.hotel_city_text);
        until(() -> city.getText().length() > 0);
        chooseCity(search, cityName);
        choosePrice(search, R.id.price_rance_layout, 0);
        return search;
    }

    /**
     * Opens the city chooser and waits until row reports a non-negative position for the name,
     * because the rows load after the screen opens. It then clicks that row and passes the
     * chooser's result to the search screen, and idle lets the screen handle that result before
     * the caller reads it.
     */
    static void chooseCity(SearchHotelActivity search, String name) throws Exception {
        search.findViewById(R.id.city_selector).performClick();
        ChooseCity2Activity cities = open(nextStarted(), ChooseCity2Activity.class);
        ListView list = cities.findViewById(R.id.city_list_view);
        until(() -> row(list, name) >= 0);
        list.performItemClick(null, row(list, name), 0);
        returnResult(search, cities);
        idle();
    }

    /** Picks the row of the price chooser the screen opens from that view. */
    static void choosePrice(Activity screen, int view, int row) throws Exception {
        // Works for any screen that starts CommonBottomPopupWindow2, whether the search screen or
        // the hotel list. It does not wait for a reload, so list callers follow it with loaded.
        screen.findViewById(view).performClick();
        CommonBottomPopupWindow2 prices = open(nextStarted(), CommonBottomPopupWindow2.class);
        ((ListView) prices.findViewById(R.id.w_bottom_list)).performItemClick(null, row, 0);
        returnResult(screen, prices);
    }

    /** The names of the hotels the list shows, in order. */
    static String names(HotelListActivity list) {
        // Only items that are HotelInfo are joined, so rows holding anything else are skipped; an
        // empty list gives an empty string.
        ListView view = list.findViewById(R.id.hotel_list_view);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < view.getCount(); i++) {
            if (view.getItemAtPosition(i) instanceof HotelInfo) {
                names.append(names.length() == 0 ? "" : ",").append(((HotelInfo) view.getItemAtPosition(i)).getHotelName());
            }
        }
        return names.toString();
    }

    @Test
    public void searchFromHomeListsTheCityHotelsOfThePriceRange() throws Exception {
        SearchHotelActivity search = openSearch(AppRun.startAndLogin("13800000001", "123456"), "上海");
        assertEquals("上海", ((TextView) search.findViewById(R.id.hotel_city_text)).getText().toString());
        search.findViewById(R.id.from_date).performClick();
        pickDate(day(2));
        search.findViewById(R.id.leave_date).performClick();
        pickDate(day(5));
        // Check-in is two days ahead and check-out five days ahead, so the stay is 5 - 2 = 3
        // nights.
        assertEquals("3晚", ((TextView) search.findViewById(R.id.day_num)).getText().toString());
        // Row 6 of the price chooser is the range from 1000 with no upper bound.
        choosePrice(search, R.id.price_rance_layout, 6);
        assertEquals("￥1000-不限", ((TextView) search.findViewById(R.id.price_range_text)).getText().toString());

        search.findViewById(R.id.search_button).performClick();
        HotelListActivity list = loaded(open(nextStarted(), HotelListActivity.class));
        // Only one stored hotel in the chosen city passes that range.
        assertEquals("上海外滩江景酒店", names(list));
        // Searching also records the city in the local history table, read back here through
        // DatabaseHelper.
        assertEquals("上海", DatabaseHelper.instance().queryHistoryHotelCity().getName());
    }

    /** The rows the keyword gives on the search option screen, as "type:text". */
    static String options(HotelSearchOptionActivity options, String keyword, int count) throws Exception {
        ((EditText) options.findViewById(R.id.query_edit)).setText(keyword);
        ListView list = options.findViewById(R.id.option_list);
        // The rows arrive after the keyword is typed, so this waits for at least count of them.
        // Each row view is then built straight from the adapter and read as a type:text pair, with
        // pairs joined by commas.
        until(() -> list.getAdapter().getCount() >= count);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.append(rows.length() == 0 ? "" : ",").append(((TextView) row.findViewById(R.id.search_type_text)).getText())
                    .append(":").append(((TextView) row.findViewById(R.id.search_content_text)).getText());
        }
        return rows.toString();
    }

    @Test
    public void zoneBrandAndPlaceSearchesOpenAndNarrowTheList() throws Exception {
        SearchHotelActivity search = openSearch(AppRun.startAndLogin("13800000001", "123456"), "北京");
        search.findViewById(R.id.search_layout).performClick();
        HotelSearchOptionActivity options = open(nextStarted(), HotelSearchOptionActivity.class);
        // The keyword gives a business-zone row first and a hotel row second. Clicking row 0 opens
        // a new list filtered to the zone.
        assertEquals("商业区:国贸,酒店:北京国贸商务酒店", options(options, "国贸", 2));
        ((ListView) options.findViewById(R.id.option_list)).performItemClick(null, 0, 0);
        HotelListActivity list = loaded(open(nextStarted(), HotelListActivity.class));
        assertEquals("北京国贸商务酒店", names(list));

        // The list's search bar reopens the option screen. This time the result goes back to the
        // list that is already open, which reloads instead of a new list starting.
        list.findViewById(R.id.hotel_list_search_bar).performClick();
        options = open(nextStarted(), HotelSearchOptionActivity.class);
        assertEquals("品牌:悦途,酒店:悦途快捷酒店(北京西站店)", options(options, "悦途", 2));
        ((ListView) options.findViewById(R.id.option_list)).performItemClick(null, 0, 0);
        returnResult(list, options);
        loaded(list);
        assertEquals("悦途快捷酒店(北京西站店)", names(list));
        // After the brand search, the search bar shows the brand keyword.
        assertEquals("名字包含 悦途 的酒店", ((TextView) list.findViewById(R.id.hotel_list_search_bar)).getText().toString());

        list.findViewById(R.id.hotel_list_search_bar).performClick();
        options = open(nextStarted(), HotelSearchOptionActivity.class);
        assertEquals("地点:北京南站", options(options, "北京南站", 1));
        ((ListView) options.findViewById(R.id.option_list)).performItemClick(null, 0, 0);
        returnResult(list, options);
        loaded(list);
        // A place search lists all three Beijing hotels again, so it replaces the earlier brand
        // filter rather than adding to it.
        assertEquals("北京国贸商务酒店,北京金鱼胡同酒店,悦途快捷酒店(北京西站店)", names(list));
    }

    /** Sorts the list by the chooser's row and waits for the new list. */
    static void sort(HotelListActivity list, int row) throws Exception {
        // The sort chooser's result goes back to the same list screen, and loaded waits for that
        // screen to reload.
        list.findViewById(R.id.sort_button).performClick();
        CommonBottomPopupWindow3 sorts = open(nextStarted(), CommonBottomPopupWindow3.class);
        ((ListView) sorts.findViewById(R.id.w_bottom_list)).performItemClick(null, row, 0);
        returnResult(list, sorts);
        loaded(list);
    }

    @Test
    public void listSortsFiltersPagesAndShowsNearbyHotelsTogetherOnTheMap() throws Exception {
        SearchHotelActivity search = openSearch(AppRun.startAndLogin("13800000001", "123456"), "北京");
        search.findViewById(R.id.search_button).performClick();
        HotelListActivity list = loaded(open(nextStarted(), HotelListActivity.class));
        assertEquals("北京国贸商务酒店,北京金鱼胡同酒店,悦途快捷酒店(北京西站店)", names(list));
        // Sort rows 1 and 2 each keep all three hotels and change only their order.
        sort(list, 1);
        assertEquals("北京金鱼胡同酒店,北京国贸商务酒店,悦途快捷酒店(北京西站店)", names(list));
        sort(list, 2);
        assertEquals("悦途快捷酒店(北京西站店),北京国贸商务酒店,北京金鱼胡同酒店", names(list));
        // Row 5 of the list's own price filter is the range from 600 to 1000, which leaves one
        // hotel.
        choosePrice(list, R.id.price_filter_button, 5);
        loaded(list);
        assertEquals("北京国贸商务酒店", names(list));
        assertEquals("¥600-¥1000", ((TextView) list.findViewById(R.id.price_filter_txv)).getText().toString());

        // 21 more hotels next door to that one: two pages, and one marker for those among the first 20.
        ArrayNode hotels = AppRun.backend.getStore().list("hotels");
        // Each copy takes every field of the stored hotel with id 124301, then gets its own id and
        // name. Its latitude steps 0.00001 up from 39.9087, so copy 20 sits at 39.9089.
        for (int i = 0; i < 21; i++) {
            ((ObjectNode) hotels.addObject().setAll(AppRun.backend.getStore().find("hotels", "hotelId", "124301")))
                    .put("hotelId", "9" + i).put("hotelName", "国贸公寓" + i).put("latitude", 39.9087 + i * 0.00001);
        }
        // The copies are removed in the finally block whether or not an assertion fails.
        try {
            // Row 0 clears the price filter, so the list holds the 3 Beijing hotels plus the 21
            // copies, 24 in all. The first page shows 20 of them.
            choosePrice(list, R.id.price_filter_button, 0);
            loaded(list);
            ListView rows = list.findViewById(R.id.hotel_list_view);
            assertEquals(20, names(list).split(",").length);
            // Selecting the last row and then calling onScrollStateChanged with an idle state
            // makes the list fetch its next page without a real scroll gesture, giving 20 + 4 =
            // 24.
            rows.setSelection(rows.getCount() - 1);
            idle();
            list.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            loaded(list);
            assertEquals(24, names(list).split(",").length);

            // A RoboMenuItem with only its title set is passed straight to onOptionsItemSelected
            // to switch the list to its map.
            RoboMenuItem map = new RoboMenuItem();
            map.setTitle("地图");
            list.onOptionsItemSelected(map);
            idle();
            MapView mapView = list.findViewById(R.id.hotel_map);
            // The marker's point is projected to screen pixels. A down and an up 10 ms apart then
            // land 5 pixels above that point.
            Point marker = mapView.getMap().getProjection().toScreenLocation(new LatLng(39.9087, 116.4597));
            mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, marker.x, marker.y - 5, 0));
            mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, marker.x, marker.y - 5, 0));
            idle();
            HotelDetailPager pager = list.findViewById(R.id.hotel_detail_pager);
            // The tapped marker's pager holds 19 hotels, which checks that nearby hotels share a
            // single marker.
            assertEquals(19, pager.getAdapter().getCount());
            pager.getChildAt(0).findViewById(R.id.hotel_detail_button).performClick();
            // The detail button in the first page of the pager starts RoomInfoActivity.
            assertEquals(RoomInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            // The backend store is static and outlives this test, so every hotel after the first
            // four, meaning the added copies, is removed here.
            while (hotels.size() > 4) {
                hotels.remove(4);
            }
        }
    }

    /** Taps the map view where the marker at the point shows. */
    static void tapMarker(MapView mapView, double latitude, double longitude) throws Exception {
        // Taps 5 pixels above the marker's projected screen point, with the same down-and-up pair
        // the paging test uses, then idles so the map can react.
        Point marker = mapView.getMap().getProjection().toScreenLocation(new LatLng(latitude, longitude));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, marker.x, marker.y - 5, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, marker.x, marker.y - 5, 0));
        idle();
    }

    @Test
    public void tappingAnotherMarkerShowsItsHotel() throws Exception {
        SearchHotelActivity search = openSearch(AppRun.startAndLogin("13800000001", "123456"), "北京");
        search.findViewById(R.id.search_button).performClick();
        HotelListActivity list = loaded(open(nextStarted(), HotelListActivity.class));
        RoboMenuItem map = new RoboMenuItem();
        map.setTitle("地图");
        list.onOptionsItemSelected(map);
        idle();
        MapView mapView = list.findViewById(R.id.hotel_map);
        tapMarker(mapView, 39.9087, 116.4597);
        // Tapping a second marker after the first checks that the pager switches to that marker's
        // hotel instead of keeping the first one.
        tapMarker(mapView, 39.8946, 116.3219);
        HotelDetailPager pager = list.findViewById(R.id.hotel_detail_pager);
        assertEquals("悦途快捷酒店(北京西站店)", ((TextView) pager.getChildAt(0).findViewById(R.id.hotel_name_text)).getText().toString());
    }

    @Test
    public void aClosedSearchScreenNoLongerClearsTheCityALaterOneChose() throws Exception {
        // Clearing the cached city first means the city read at the end can only come from this
        // test's screens.
        SmeCache.setSelectHotelCity(null);
        Main2Activity home = AppRun.startAndLogin("13800000001", "123456");
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.findViewById(R.id.travel_business).performClick();
        home.findViewById(R.id.hotel).performClick();
        // This first search screen is built through its own controller, so it can be paused,
        // stopped and destroyed once it has filled its city.
        ActivityController<SearchHotelActivity> closed = Robolectric.buildActivity(SearchHotelActivity.class, nextStarted()).setup();
        until(() -> text(closed.get(), R.id.hotel_city_text).length() > 0);
        closed.pause().stop().destroy();
        SearchHotelActivity search = openSearch(home, "上海");
        // A non-numeric latitude makes the next location request fail, as LocateHelperTest also
        // shows. The cached city must still be the one the open screen chose.
        System.setProperty("sme.location.lat", "unknown");
        try {
            LocateHelper.getInstance((SmeApplication) search.getApplication()).startLocate();
            idle();
        } finally {
            // The property is cleared in finally so later location requests get a normal fix.
            System.clearProperty("sme.location.lat");
        }
        assertEquals("上海", SmeCache.getSelectHotelCity().getName());
    }

    @Test
    public void datesChangedElsewhereReloadTheListWithoutDuplicates() throws Exception {
        SearchHotelActivity search = openSearch(AppRun.startAndLogin("13800000001", "123456"), "北京");
        search.findViewById(R.id.search_button).performClick();
        HotelListActivity list = loaded(open(nextStarted(), HotelListActivity.class));
        // Changing the cached check-out date between onPause and onResume makes the list reload on
        // resume.
        list.onPause();
        Calendar checkOut = (Calendar) SmeCache.getSelectCheckOutDate().clone();
        checkOut.add(Calendar.DATE, 1);
        SmeCache.setSelectCheckOutDate(checkOut);
        list.onResume();
        loaded(list);
        // Each hotel appears once, so the reload replaced the old rows instead of appending to
        // them.
        assertEquals("北京国贸商务酒店,北京金鱼胡同酒店,悦途快捷酒店(北京西站店)", names(list));
    }

    @Test
    public void staleDatesAreRefusedAnEarlierCheckOutMovesAndACityWithoutHotelsListsNone() throws Exception {
        Main2Activity home = AppRun.startAndLogin("13800000001", "123456");
        // Dates left in the app from yesterday.
        SmeCache.setSelectCheckInDate(day(-1));
        SmeCache.setSelectCheckOutDate(day(0));
        SearchHotelActivity search = openSearch(home, "广州");
        search.findViewById(R.id.search_button).performClick();
        // A check-in date before today is refused with a toast, and no screen is started.
        assertEquals("住店日期不能早于今天", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search.getApplication()).getNextStartedActivity());

        search.findViewById(R.id.from_date).performClick();
        // Check-in moves to five days ahead. The old check-out, today, would then come first, so
        // check-out moves to the following day and the stay becomes one night.
        pickDate(day(5));
        assertEquals(DateFormatUtils.format(day(6), "M月d日"), ((TextView) search.findViewById(R.id.leave_date)).getText().toString());
        assertEquals("1晚", ((TextView) search.findViewById(R.id.day_num)).getText().toString());
        search.findViewById(R.id.search_button).performClick();
        HotelListActivity list = loaded(open(nextStarted(), HotelListActivity.class));
        // The chosen city has no stored hotels, so the list shows a toast and its empty text.
        assertEquals("无酒店信息", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_list_text).getVisibility());
    }
}

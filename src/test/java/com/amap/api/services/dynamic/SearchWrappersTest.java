/*
 * Makes one call through each search wrapper under Robolectric and checks fixed answers.
 * Synchronous searches are asserted on their return values. Asynchronous ones add their result to
 * the shared results list from a listener, and the test reads it only after idle() has drained the
 * main looper. JUnit builds a new instance for each test, so results starts empty and the first
 * callback is always at index 0.
 */
package com.amap.api.services.dynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusStationQuery;
import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.cloud.CloudResult;
import com.amap.api.services.cloud.CloudSearch;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchResult;
import com.amap.api.services.nearby.UploadInfo;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.RouteSearch;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * One example call through each search wrapper to the search stand-in; asynchronous results reach
 * the listener on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchWrappersTest {
    /**
     * Shared centre for the cloud bound, the nearby upload and the drive route start.
     */
    private static final LatLonPoint BEIJING = new LatLonPoint(39.9042, 116.4074);
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> results = new ArrayList<Object>();

    /**
     * Listener callbacks run only when the main looper's queued tasks run, so reading results
     * before this call finds the list empty.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void busLine() throws AMapException {
        // Comparing toString pins both count and order: exactly one line that prints as "52路".
        assertEquals("[52路]", new BusLineSearchWrapper(context, new BusLineQuery("52", "北京")).searchBusLine().getBusLines().toString());
    }

    @Test
    public void busStation() throws AMapException {
        BusStationSearchWrapper search = new BusStationSearchWrapper(context, new BusStationQuery("天安门", "北京"));
        // Only the first station returned is checked, so the answer's order matters.
        assertEquals("天安门东(公交站)", search.searchBusStation().getBusStations().get(0).getTitle());
    }

    @Test
    public void cloud() {
        CloudSearchWrapper search = new CloudSearchWrapper(context);
        // Both callbacks append to results; the test expects the search result, not an item
        // detail, at index 0.
        search.setOnCloudSearchListener(new CloudSearch.OnCloudSearchListener() {
            public void onCloudSearched(CloudResult result, int rCode) {
                results.add(result);
            }

            public void onCloudItemDetailSearched(CloudItem item, int rCode) {
                results.add(item);
            }
        });
        // Searches table "t1" for "站" inside a circle of radius 20000 around BEIJING.
        search.searchCloudAsyn(new CloudSearch.Query("t1", "站", new CloudSearch.SearchBound(BEIJING, 20000)));
        idle();
        CloudResult result = (CloudResult) results.get(0);
        // Two matches fit on a single page, hence one page.
        assertEquals(2, result.getTotalCount());
        assertEquals(1, result.getPageCount());
        assertEquals("北京南站", result.getClouds().get(0).getTitle());
    }

    @Test
    public void district() {
        DistrictSearchWrapper search = new DistrictSearchWrapper(context);
        search.setQuery(new DistrictSearchQuery("上海"));
        // A lambda works here because the district listener has a single method.
        search.setOnDistrictSearchListener((result, rCode) -> results.add(result));
        search.searchDistrictAsyn();
        idle();
        // As with bus lines, toString fixes the districts' order as well as their names.
        assertEquals("[闵行区, 浦东新区, 黄浦区]", ((DistrictResult) results.get(0)).getDistricts().toString());
    }

    @Test
    public void geocode() throws AMapException {
        GeocodeSearchWrapper search = new GeocodeSearchWrapper(context);
        // The point found by name is fed back to reverse geocoding, radius 200 and type
        // "autonavi", so the city check depends on this lookup.
        LatLonPoint palace = search.getFromLocationName(new GeocodeQuery("故宫博物院", "北京")).get(0).getLatLonPoint();
        // A delta of 0 demands the exact latitude.
        assertEquals(39.9163, palace.getLatitude(), 0);
        assertEquals("北京市", search.getFromLocation(new RegeocodeQuery(palace, 200, "autonavi")).getCity());
    }

    @Test
    public void nearby() throws AMapException {
        NearbySearchWrapper search = new NearbySearchWrapper(context);
        search.addNearbyListener(new NearbySearch.NearbyListener() {
            public void onUserInfoCleared(int rCode) {
            }

            public void onNearbyInfoSearched(NearbySearchResult result, int rCode) {
            }

            public void onNearbyInfoUploaded(int rCode) {
                results.add(rCode);
            }
        });
        // The upload finishes only after idle(); the synchronous search below must come after it,
        // or the uploaded user would not be found yet.
        search.uploadNearbyInfoAsyn(new UploadInfo("traveller-1", BEIJING));
        idle();
        assertEquals(AMapException.CODE_AMAP_SUCCESS, results.get(0));
        // Searches within 1000 of a point close to BEIJING, where the uploaded user was placed.
        NearbySearchResult found = search.searchNearbyInfo(new NearbySearch.NearbyQuery(new LatLonPoint(39.905, 116.405), 1000));
        assertEquals("traveller-1", found.getNearbyInfoList().get(0).getUserID());
    }

    @Test
    public void poi() throws AMapException {
        // An empty type string leaves only the keyword and the city to narrow the search.
        PoiSearchWrapper search = new PoiSearchWrapper(context, new PoiSearch.Query("机场", "", "上海"));
        assertEquals("上海浦东国际机场", search.searchPOI().getPois().get(0).getTitle());
    }

    @Test
    public void route() throws AMapException {
        RouteSearchWrapper search = new RouteSearchWrapper(context);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(BEIJING, new LatLonPoint(39.8652, 116.3786));
        // A delta of 500 accepts any distance from 4500 to 5500.
        assertEquals(5000, search.calculateDriveRoute(query).getDistance(), 500);
    }
}

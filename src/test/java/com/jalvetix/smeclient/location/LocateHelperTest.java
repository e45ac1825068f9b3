/*
 * Checks LocateHelper against the sme.location system properties. A valid latitude, longitude and
 * city deliver a fix and then an address to a registered listener and into SmeCache, while a
 * non-numeric latitude delivers a failure. The listener records every callback as a string in
 * heard, so the order of callbacks is asserted as one list.
 */
package com.jalvetix.smeclient.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.SmeApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The location stand-in's fix through LocateHelper: its position and city reach the listeners and
 * SmeCache; a failed fix reaches them as a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class LocateHelperTest {
    /**
     * Holds the callbacks in arrival order. JUnit creates a new test instance for each test, so
     * each test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<String>();

    private final LocateHelper.HFLocationListener listener = new LocateHelper.HFLocationListener() {
        public void onLocateSuccess(AMapLocation location) {
            heard.add(location.getLatitude() + "," + location.getLongitude());
        }

        public void onLocationFailed() {
            heard.add("failed");
        }

        public void onFindAddress(String address) {
            heard.add(address);
        }

        public void onFindAddressFailed(String errorMsg) {
            heard.add(errorMsg);
        }
    };

    /**
     * System properties last for the whole JVM, so they are cleared after each test even when it
     * fails.
     */
    @After
    public void clearPosition() {
        System.clearProperty("sme.location.lat");
        System.clearProperty("sme.location.lon");
        System.clearProperty("sme.location.city");
    }

    @Test
    public void positionAndCityReachListenersAndCache() {
        System.setProperty("sme.location.lat", "31.2304");
        System.setProperty("sme.location.lon", "121.4737");
        System.setProperty("sme.location.city", "上海市");
        LocateHelper helper = LocateHelper.getInstance((SmeApplication) RuntimeEnvironment.getApplication());
        helper.addHFLocationListener(listener);
        helper.startLocate();
        // isWorking is already true before the main looper runs, so results arrive only once the
        // looper is idled.
        assertTrue(helper.isWorking());
        shadowOf(Looper.getMainLooper()).idle();
        // The fix arrives first as latitude,longitude, then the city as the address.
        assertEquals("[31.2304,121.4737, 上海市]", heard.toString());
        assertEquals("上海市", SmeCache.getLocateCityName());
        assertEquals(121.4737, SmeCache.getLocateLocationPoint().getLongitude(), 0);
        assertTrue(helper.isFindAddress() && !helper.isWorking());

        // The failure is the third entry, after the two from the first fix, and both flags end
        // false.
        System.setProperty("sme.location.lat", "unknown");
        helper.startLocate();
        shadowOf(Looper.getMainLooper()).idle();
        helper.removeHFLocationListener(listener);
        assertEquals("failed", heard.get(2));
        assertTrue(!helper.isFindAddress() && !helper.isWorking());
    }
}

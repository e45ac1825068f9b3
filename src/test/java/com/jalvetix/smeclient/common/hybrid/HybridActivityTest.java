package com.jalvetix.smeclient.common.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalvetix.core.Http;
import com.jalvetix.core.Request;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.smeclient.AppRun;
import com.jalvetix.smeclient.common.jsobject.JsMethod;
import com.jalvetix.smeclient.common.jsobject.Location;
import com.jalvetix.smeclient.common.jsobject.Platform;
import com.jalvetix.smeclient.hotel.HotelOrderDetailWebActivity;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.util.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Route pages from the app's start: the routes the start-up stores from the backend's notes open
 * the order list page, its link opens a detail page, whose bridge objects locate and dial.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridActivityTest extends AppRun {

    @Test
    public void orderListPageOpensADetailPageWhoseBridgeAnswers() throws Exception {
        Main2Activity home = AppRun.startAndLogin("13800000001", "123456");
        // The start-up stores the routes and the hotel cities the location bridge matches against.
        for (int i = 0; i < 100 && (Preference.get("ROUTE") == null || Preference.getInt("HOTEL_CITY_VERSION") == 0); i++) {
            idle();
        }
        new HybridRouterController(home).handleGotoForNative("order_list", HybridRouteParamBuilder.buildOrderList("hotel"));
        HybridActivity list = open(nextStarted(), HybridActivity.class);
        String url = shadowOf(list.mWebView).getLastLoadedUrl();
        // The route turns into a backend URL with the order type as its query.
        assertEquals(backend.getUrl() + "/h5/order/list.html?type=hotel", url);
        assertTrue(new Http(new Host(url)).sendRequestToGetResponse(new Request("GET", url.substring(backend.getUrl().length()))).contains("hybrid://goto?route="));

        // The page's link to an order's detail route.
        assertTrue(shadowOf(list.mWebView).getWebViewClient().shouldOverrideUrlLoading(list.mWebView,
                "hybrid://goto?route=hotel_order_detail&params=id%3Dh1003"));
        // shouldOverrideUrlLoading returned true, so the client handled the link itself by
        // starting this screen. The params value id%3Dh1003 decodes to id=h1003, which becomes the
        // detail page's query.
        HotelOrderDetailWebActivity detail = open(nextStarted(), HotelOrderDetailWebActivity.class);
        ShadowWebView web = shadowOf(detail.mWebView);
        assertEquals(backend.getUrl() + "/h5/hotel/order/detail.html?id=h1003", web.getLastLoadedUrl());
        assertEquals("酒店订单详情", detail.getActionBarTitle());

        ((Location) web.getJavascriptInterface("hfLocation")).getCurrentPosition();
        for (int i = 0; i < 100 && !web.getLastLoadedUrl().startsWith("javascript:"); i++) {
            idle();
        }
        assertEquals("javascript:common.setCurrentPosition('北京')", web.getLastLoadedUrl());
        ((Platform) web.getJavascriptInterface("platform")).invokeSync(JsMethod.TYPE_GET_PHONE_NUMBER, "400-820-6688");
        // The phone bridge starts ACTION_DIAL, which opens the dialer with the number filled in
        // instead of calling at once.
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-820-6688", dial.getDataString());
    }
}

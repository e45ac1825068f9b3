package com.garvidor.didi.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jalvetix.smeclient.AppRun;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The taxi SDK from its host app: the signed page-url call opens the home page with the caller's
 * parameters, and the page's bridge gets a ticket and calls the api through the signed calls.
 */
@RunWith(RobolectricTestRunner.class)
public class DIOpenSDKTest extends AppRun {

    @Test
    public void homePageOpensWithTheUsersParametersAndItsBridgeCallsAnswer() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DIOpenSDK.appKey = backend.getStore().get("ride").path("appKey").asText();
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", "13800000001");
        params.put("fromaddr", "北京南站");
        DIOpenSDK.showDDPage(host, params);

        DiDiWebActivity page = open(nextStarted(), DiDiWebActivity.class);
        ShadowWebView web = shadowOf(page.webView);
        String url = web.getLastLoadedUrl();
        assertTrue(url, url.startsWith(backend.getUrl() + "/h5/ride/index.html?"));
        assertTrue(url, url.contains("phone=13800000001") && url.contains("fromaddr=%E5%8C%97%E4%BA%AC%E5%8D%97%E7%AB%99"));

        page.jsBridge.handlePrompt("{\"method\": \"getTicket\", \"type\": \"page\", \"callback\": \"onTicket\"}");
        JSONObject ticket = callback(web, "onTicket");
        assertEquals("0", ticket.getString("errno"));
        assertEquals(40, ticket.getString("ticket").length());
        page.jsBridge.handlePrompt("{\"method\": \"callApi\", \"apiname\": \"getTicket\", \"params\": {\"type\": \"page\"}, \"callback\": \"onApi\"}");
        assertEquals("the session keeps its ticket", ticket.getString("ticket"), callback(web, "onApi").getString("ticket"));

        // A call signed with another key is refused.
        DIOpenSDK.appKey = "other";
        assertEquals("1002", DIOpenSDK.syncGetTicket(page, DIOpenSDK.TicketType.API).get("errno"));
    }

    /** The result the bridge hands to the page function, once it does. */
    private static JSONObject callback(ShadowWebView web, String function) throws Exception {
        for (int i = 0; i < 100 && !web.getLastLoadedUrl().startsWith("javascript:" + function); i++) {
            idle();
        }
        String call = web.getLastLoadedUrl();
        return new JSONObject(call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')));
    }
}

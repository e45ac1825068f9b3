package com.jalvetix.smeclient.common.hybrid;

import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the route table from the route notes that SplashActivity stores in Preference "ROUTE":
 * {"name": {"url": "/page/path.html", "title": "...", "screen": "full.activity.ClassName"}, ...}.
 * url is relative to the app's host; screen is optional and defaults to HybridActivity.
 */
public class HybridRouterManager {

    public static final String PREF_ROUTE = "ROUTE";

    private static Map<String, Route> sRoutes;

    public static class Route {
        public String url;
        public String title;
        public String screen;
    }

    /**
     * Reads the stored notes again; unreadable notes leave an empty table.
     */
    public static synchronized void refreshRouter() {
        Map<String, Route> routes = new HashMap<>();
        String content = Preference.get(PREF_ROUTE);
        if (content != null) {
            try {
                JSONObject obj = new JSONObject(content);
                for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                    String name = it.next();
                    JSONObject item = obj.getJSONObject(name);
                    Route route = new Route();
                    route.url = item.optString("url", null);
                    route.title = item.optString("title", null);
                    route.screen = item.optString("screen", null);
                    routes.put(name, route);
                }
            } catch (JSONException e) {
                Logger.e("refreshRouter() -- bad route notes: " + e);
            }
        }
        sRoutes = routes;
    }

    /**
     * The table is loaded from Preference on first use, since Splash refreshes it only when the
     * notes change.
     */
    public static synchronized Route getRoute(String name) {
        if (sRoutes == null) {
            refreshRouter();
        }
        return sRoutes.get(name);
    }
}

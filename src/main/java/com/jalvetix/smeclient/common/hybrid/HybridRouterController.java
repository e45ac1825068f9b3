package com.jalvetix.smeclient.common.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jalvetix.core.Http;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.util.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * Opens route pages from native screens and from pages. A page asks through urls of the scheme
 * "hybrid": hybrid://goto?route=NAME&params=QUERY, hybrid://back?route=NAME and
 * hybrid://cache?key=KEY&value=VALUE.
 */
public class HybridRouterController {

    public static final String SCHEME = "hybrid";

    private final Activity mActivity;

    public HybridRouterController(Activity activity) {
        mActivity = activity;
    }

    /**
     * Opens the route's screen with its page; params is a query string added to the page url.
     */
    public void handleGotoForNative(String route, String params) {
        Intent intent = buildIntent(route, params);
        if (intent != null) {
            mActivity.startActivity(intent);
        }
    }

    /**
     * Returns to the route's screen, closing those above it; it is opened anew if not in the task.
     */
    public void handleBack(String route) {
        Intent intent = buildIntent(route, null);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mActivity.startActivity(intent);
        }
    }

    /**
     * @return true if the url was a page request (handled here), false to load it in the page
     */
    public boolean handleUrl(String url) {
        Uri uri = Uri.parse(url);
        if (!SCHEME.equals(uri.getScheme())) {
            return false;
        }
        String action = uri.getHost();
        if ("goto".equals(action)) {
            handleGotoForNative(uri.getQueryParameter("route"), uri.getQueryParameter("params"));
        } else if ("back".equals(action)) {
            handleBack(uri.getQueryParameter("route"));
        } else if ("cache".equals(action)) {
            HybridCache.put(uri.getQueryParameter("key"), uri.getQueryParameter("value"));
        }
        return true;
    }

    private Intent buildIntent(String name, String params) {
        HybridRouterManager.Route route = HybridRouterManager.getRoute(name);
        if (route == null) {
            Logger.w("buildIntent() -- no route " + name);
            return null;
        }
        Intent intent = new Intent();
        intent.setClassName(mActivity, StringUtils.isEmpty(route.screen) ? HybridActivity.class.getName() : route.screen);
        if (StringUtils.isNotEmpty(route.url)) {
            String url = Http.baseUrl(Constant.CURRENT_HOST) + route.url;
            if (StringUtils.isNotEmpty(params)) {
                url += (url.contains("?") ? "&" : "?") + params;
            }
            intent.putExtra(Constant.EXTRA_HYBRID_URL, url);
        }
        intent.putExtra(Constant.EXTRA_HYBRID_ACTION_BAR_TITLE, route.title);
        return intent;
    }
}

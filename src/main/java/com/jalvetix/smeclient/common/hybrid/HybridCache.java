package com.jalvetix.smeclient.common.hybrid;

import java.util.HashMap;
import java.util.Map;

/**
 * Values shared between native screens and hybrid pages for the life of the process, e.g. the
 * order list type and the "sms_tickets" text a detail page leaves for the SMS menu item.
 */
public class HybridCache {

    private static final Map<String, String> sValues = new HashMap<>();

    public static synchronized String get(String key) {
        return sValues.get(key);
    }

    public static synchronized void put(String key, String value) {
        sValues.put(key, value);
    }

    public static synchronized void clear() {
        sValues.clear();
    }
}

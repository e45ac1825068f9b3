package com.dallanex.creditcard.android.util;

import com.dallanex.creditcard.android.data.InitializeReceive;
import com.jalvetix.core.Service;
import com.jalvetix.utils.JacksonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the server's replies, which are one flat JSON object.
 */
public class HttpDataRecUtil {

    /** The reply's fields; a reply that is not a JSON object gives an empty map. */
    public static Map getData(String text) {
        Map map = JacksonUtil.toObject(text, Map.class);
        return map == null ? new HashMap() : map;
    }

    public static InitializeReceive ResultMaptoBean(Map map) {
        return Service.createMapper().convertValue(map, InitializeReceive.class);
    }
}

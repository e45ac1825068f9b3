package com.jalvetix.utils;

import com.jalvetix.core.Service;

import java.io.IOException;

/**
 * JSON text to objects and back with the services' mapper settings. A text that does not parse
 * gives null.
 */
public class JacksonUtil {

    public static <T> T toObject(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return Service.createMapper().readValue(json, type);
        } catch (IOException e) {
            Logger.e("toObject() -- " + e);
            return null;
        }
    }

    public static String getJson(Object object) {
        try {
            return Service.createMapper().writeValueAsString(object);
        } catch (IOException e) {
            Logger.e("getJson() -- " + e);
            return null;
        }
    }
}

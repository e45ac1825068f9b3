package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Flattens a param object into form pairs under a prefix: a field f becomes prefix[f], the i-th
 * element of an array or list prefix[f][i], and a nested object's field g prefix[f][i][g] or
 * prefix[f][g]. A list or array passed itself gives prefix[i][g]. Null values are not sent;
 * static and transient fields are skipped.
 */
public class NationFlightParamConverter {

    public static void convertToNationParams(Object value, PairSet params, String prefix)
            throws IllegalAccessException {
        if (value == null) {
            return;
        }
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum) {
            params.put(prefix, String.valueOf(value));
        } else if (value instanceof Iterable) {
            int i = 0;
            for (Object item : (Iterable<?>) value) {
                convertToNationParams(item, params, prefix + "[" + i++ + "]");
            }
        } else if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                convertToNationParams(Array.get(value, i), params, prefix + "[" + i + "]");
            }
        } else {
            for (Class<?> type = value.getClass(); type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())
                            || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    convertToNationParams(field.get(value), params, prefix + "[" + field.getName() + "]");
                }
            }
        }
    }
}

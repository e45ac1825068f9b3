package com.jalvetix.core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Ordered request parameters. A key may repeat (status[], discrs[]) and a value may be null,
 * which is sent as an empty string.
 */
public class PairSet {
    private final List<String[]> pairs = new ArrayList<String[]>();

    public void put(String key, String value) {
        pairs.add(new String[]{key, value});
    }

    public List<String[]> getPairs() {
        return pairs;
    }

    /**
     * The pairs as an application/x-www-form-urlencoded string, in the order they were put.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (String[] pair : pairs) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(encode(pair[0])).append('=').append(encode(pair[1]));
        }
        return builder.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

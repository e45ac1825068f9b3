package com.jalvetix.util;

/**
 * Small helpers shared by the screens.
 */
public class Utils {

    /**
     * A dotted version as one comparable number: "6.7" is 6007000, "6.10.2" is 6010002. Each part
     * counts up to 999; a null or unreadable version is 0.
     */
    public static long getVersionValue(String version) {
        if (version == null) {
            return 0;
        }
        String[] parts = version.trim().split("\\.");
        long value = 0;
        for (int i = 0; i < 3; i++) {
            long part = 0;
            if (i < parts.length) {
                try {
                    part = Long.parseLong(parts[i].replaceAll("\\D", ""));
                } catch (NumberFormatException e) {
                    part = 0;
                }
            }
            value = value * 1000 + part;
        }
        return value;
    }
}

package com.jalvetix.smeclient.popmemus;

/**
 * The cabin class checked in the flight list's cabin menu: 0 economy (filter code 21), 1 first or
 * business (22), 2 all classes (23).
 */
public class FlightCabinPopMenu {

    private static int sCheckId = 2;

    public static void setCheckId(int checkId) {
        sCheckId = checkId;
    }

    public static int getCheckId() {
        return sCheckId;
    }
}

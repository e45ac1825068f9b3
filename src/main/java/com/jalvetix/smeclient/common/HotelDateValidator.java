/*
 * validate compares only the day parts of the dates, so times of day never matter. A null date on
 * either side fails at once.
 */
package com.jalvetix.smeclient.common;

import org.apache.commons.lang3.time.DateUtils;

import java.util.Calendar;

/**
 * Checks a hotel stay by day: check-out after check-in, at most 20 nights, and check-out no later
 * than three months from today.
 */
public class HotelDateValidator {

    private static final int MAX_NIGHTS = 20;

    private final Calendar mCheckInDate;
    private final Calendar mCheckOutDate;

    public HotelDateValidator(Calendar checkInDate, Calendar checkOutDate) {
        mCheckInDate = checkInDate;
        mCheckOutDate = checkOutDate;
    }

    public boolean validate() {
        if (mCheckInDate == null || mCheckOutDate == null
                || DateUtils.truncatedCompareTo(mCheckInDate, mCheckOutDate, Calendar.DATE) >= 0) {
            return false;
        }
        Calendar lastCheckOut = (Calendar) mCheckInDate.clone();
        // For example, a check-in on the 1st allows check-out up to the 21st, which is 20 nights.
        lastCheckOut.add(Calendar.DAY_OF_MONTH, MAX_NIGHTS);
        Calendar latest = Calendar.getInstance();
        // This limit is measured from now, not from check-in.
        latest.add(Calendar.MONTH, 3);
        return DateUtils.truncatedCompareTo(mCheckOutDate, lastCheckOut, Calendar.DATE) <= 0
                && DateUtils.truncatedCompareTo(mCheckOutDate, latest, Calendar.DATE) <= 0;
    }
}

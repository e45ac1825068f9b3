package com.jalvetix.smeclient.common;

import org.apache.commons.lang3.time.DateUtils;

import java.util.Calendar;

/**
 * Checks flight dates by day against the bookable range: today up to one year later minus one
 * day (the range the flight date picker offers). With two dates, the return date must also not be
 * before the departure date; the same day is allowed.
 */
public class FlightDateValidator {

    private final Calendar mDepartDate;
    private final Calendar mDate;

    public FlightDateValidator(Calendar date) {
        this(null, date);
    }

    public FlightDateValidator(Calendar departDate, Calendar returnDate) {
        mDepartDate = departDate;
        mDate = returnDate;
    }

    public boolean validate() {
        if (mDate == null) {
            return false;
        }
        Calendar today = Calendar.getInstance();
        Calendar last = Calendar.getInstance();
        last.add(Calendar.YEAR, 1);
        last.add(Calendar.DAY_OF_MONTH, -1);
        if (DateUtils.truncatedCompareTo(mDate, today, Calendar.DATE) < 0
                || DateUtils.truncatedCompareTo(mDate, last, Calendar.DATE) > 0) {
            return false;
        }
        return mDepartDate == null || DateUtils.truncatedCompareTo(mDate, mDepartDate, Calendar.DATE) >= 0;
    }
}

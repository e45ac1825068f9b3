package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.flight.domain.Flight;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The domestic flight list's filter. Each list holds the chosen options of one kind; an empty list
 * means no limit. Start times are ranges like "6:00-12:00". The cabin class (mCabinIndex: 21
 * economy, 22 first/business, 23 all) and the direct-only flag are applied by the list screen.
 */
@Getter
public class FlightFilter implements Serializable {
    private static final long serialVersionUID = 1L;

    private final List<String> mStartTimeList = new ArrayList<String>();
    private final List<String> mFlightCompanyList = new ArrayList<String>();
    private final List<String> mStartAirportList = new ArrayList<String>();
    private final List<String> mArrAirportList = new ArrayList<String>();
    private final List<String> mAirplaneTypeList = new ArrayList<String>();
    @Setter
    private int mCabinIndex = 23;
    @Setter
    private boolean directFlight;
    /**
     * Endorse matching: while set, the airline options are not applied, since a changed ticket
     * keeps its airline.
     */
    @Setter
    private boolean useEndorse;

    public void setStartTimeOptions(List<String> options) {
        replace(mStartTimeList, options);
    }

    public void setFlightCompanyOptions(List<String> options) {
        replace(mFlightCompanyList, options);
    }

    static void replace(List<String> list, List<String> options) {
        List<String> copy = options == null ? new ArrayList<String>() : new ArrayList<String>(options);
        list.clear();
        list.addAll(copy);
    }

    /**
     * Drops every option and goes back to all cabin classes.
     */
    public void clear() {
        mStartTimeList.clear();
        mFlightCompanyList.clear();
        mStartAirportList.clear();
        mArrAirportList.clear();
        mAirplaneTypeList.clear();
        mCabinIndex = 23;
        directFlight = false;
        useEndorse = false;
    }

    /**
     * True when any option narrows the list.
     */
    public boolean isUseFilter() {
        return directFlight || !mStartTimeList.isEmpty() || !mFlightCompanyList.isEmpty()
                || !mStartAirportList.isEmpty() || !mArrAirportList.isEmpty() || !mAirplaneTypeList.isEmpty();
    }

    public boolean isInclude(Flight flight) {
        if (!useEndorse && !matches(mFlightCompanyList, flight.airlineCompany == null ? null : flight.airlineCompany.getName())) {
            return false;
        }
        if (!matches(mStartAirportList, flight.depAirport == null ? null : flight.depAirport.getShortName())
                || !matches(mArrAirportList, flight.arrAirport == null ? null : flight.arrAirport.getShortName())
                || !matches(mAirplaneTypeList, flight.airplaneType == null ? null : flight.airplaneType.getDescription())) {
            return false;
        }
        if (mStartTimeList.isEmpty() || flight.depDateTime == null) {
            return true;
        }
        Calendar departure = Calendar.getInstance();
        departure.setTime(flight.depDateTime);
        return isInTimeRanges(mStartTimeList, departure.get(Calendar.HOUR_OF_DAY) * 60 + departure.get(Calendar.MINUTE));
    }

    private static boolean matches(List<String> options, String value) {
        return options.isEmpty() || options.contains(value);
    }

    /**
     * True when the minute of the day falls in one of the ranges ("H:mm-H:mm", end excluded). A
     * text that is not a range, such as the "all day" option, matches every time.
     */
    static boolean isInTimeRanges(List<String> ranges, int minuteOfDay) {
        for (String range : ranges) {
            String[] ends = range.split("-");
            int start = ends.length == 2 ? toMinutes(ends[0]) : -1;
            int end = ends.length == 2 ? toMinutes(ends[1]) : -1;
            if (start < 0 || end < 0 || (minuteOfDay >= start && minuteOfDay < end)) {
                return true;
            }
        }
        return false;
    }

    private static int toMinutes(String time) {
        String[] parts = time.trim().split(":");
        try {
            return parts.length == 2 ? Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}

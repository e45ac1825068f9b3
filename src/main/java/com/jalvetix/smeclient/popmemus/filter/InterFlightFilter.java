package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.flight.domain.i18n.FlightDataEntity;
import com.jalvetix.flight.domain.i18n.FlightSegmentEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The international flight list's filter. Each list holds the chosen option texts of one kind (the
 * toString of the enums below, or airline names); an empty list means no limit.
 */
@Getter
public class InterFlightFilter implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Departure time ranges of the first segment.
     */
    public enum TIME_FILTER_TYPE {
        BEFORE_DAWN("0:00-6:00"), MORNING("6:00-12:00"), AFTERNOON("12:00-18:00"), NIGHT("18:00-24:00");

        private final String text;

        TIME_FILTER_TYPE(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    public enum FLIGHT_TYPE_FILTER_TYPE {
        DIRECT("直飞"), TRANSFER("中转");

        private final String text;

        FLIGHT_TYPE_FILTER_TYPE(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    private final List<String> mStartTimeList = new ArrayList<String>();
    private final List<String> mFlightTypeList = new ArrayList<String>();
    private final List<String> mFlightCompanyList = new ArrayList<String>();
    /**
     * Endorse matching: while set, the airline options are not applied, since a changed ticket
     * keeps its airline.
     */
    @Setter
    private boolean useEndorse;

    public void setStartTimeOptions(List<String> options) {
        FlightFilter.replace(mStartTimeList, options);
    }

    public void setFlightTypeOptions(List<String> options) {
        FlightFilter.replace(mFlightTypeList, options);
    }

    public void setFlightCompanyOptions(List<String> options) {
        FlightFilter.replace(mFlightCompanyList, options);
    }

    /**
     * Drops every option.
     */
    public void clear() {
        mStartTimeList.clear();
        mFlightTypeList.clear();
        mFlightCompanyList.clear();
        useEndorse = false;
    }

    /**
     * A flight is direct when it has one segment without stops. Any segment's airline may match
     * the airline options. The time is the first segment's departure ("yyyy-MM-ddTHH:mm:ss").
     */
    public boolean isInclude(FlightDataEntity flight) {
        List<FlightSegmentEntity> segments = flight.getFlightSegments();
        if (segments == null || segments.isEmpty()) {
            return mStartTimeList.isEmpty() && mFlightTypeList.isEmpty() && mFlightCompanyList.isEmpty();
        }
        if (!mFlightTypeList.isEmpty()) {
            boolean direct = segments.size() == 1 && segments.get(0).getStop() == 0;
            FLIGHT_TYPE_FILTER_TYPE type = direct ? FLIGHT_TYPE_FILTER_TYPE.DIRECT : FLIGHT_TYPE_FILTER_TYPE.TRANSFER;
            if (!mFlightTypeList.contains(type.toString())) {
                return false;
            }
        }
        if (!useEndorse && !mFlightCompanyList.isEmpty()) {
            boolean found = false;
            for (FlightSegmentEntity segment : segments) {
                found |= mFlightCompanyList.contains(segment.getAirlineCompanyName());
            }
            if (!found) {
                return false;
            }
        }
        if (!mStartTimeList.isEmpty()) {
            // "2024-05-01T08:30:00" departs at minute 8 * 60 + 30; an unreadable time passes.
            String depTime = segments.get(0).getDepDateTime();
            int index = depTime == null ? -1 : depTime.indexOf('T');
            if (index >= 0 && depTime.length() >= index + 6 && depTime.charAt(index + 3) == ':') {
                try {
                    int minute = Integer.parseInt(depTime.substring(index + 1, index + 3)) * 60
                            + Integer.parseInt(depTime.substring(index + 4, index + 6));
                    return FlightFilter.isInTimeRanges(mStartTimeList, minute);
                } catch (NumberFormatException e) {
                    return true;
                }
            }
        }
        return true;
    }
}

package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.train.response.GetLeftTicketResponse.TrainSchedule;

import java.io.Serializable;

/**
 * Train type choice of the train list: all trains, high-speed and bullet trains (numbers starting
 * with G, D or C), or only trains that start or end at the searched stations.
 */
public class TrainTypeFilter implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum TrainTypeFilterType {
        ALL, DONGCHE, PASS_STATION
    }

    private final TrainTypeFilterType filterType;

    /**
     * Null counts as ALL when filtering.
     */
    public TrainTypeFilter(TrainTypeFilterType filterType) {
        this.filterType = filterType;
    }

    public TrainTypeFilterType getFilterType() {
        return filterType;
    }

    public boolean isAccept(TrainSchedule train) {
        if (filterType == TrainTypeFilterType.DONGCHE) {
            String number = train.getNumber();
            return number != null && (number.startsWith("G") || number.startsWith("D") || number.startsWith("C"));
        } else if (filterType == TrainTypeFilterType.PASS_STATION) {
            // "1" marks the train's first (or last) station, as the seat screen reads it.
            return (train.getFrom() != null && "1".equals(train.getFrom().getFirst()))
                    || (train.getTo() != null && "1".equals(train.getTo().getLast()));
        }
        return true;
    }
}

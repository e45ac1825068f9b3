/*
 * Accepts a train when its arrival time falls in one of the chosen slots, reusing
 * TrainStartTimeFilter.isInSlots on the arrival stop's time.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.train.response.GetLeftTicketResponse.TrainSchedule;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Arrival time slots of the train list, the same slots as TrainStartTimeFilter.
 */
public class TrainArriveTimeFilter implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum TrainArriveTimeFilterType {
        ALL, BEFORE_DAWN, MORNING, AFTERNOON, NIGHT
    }

    /**
     * The caller's list is kept as given, not copied, so later changes to it change what is
     * accepted.
     */
    private final ArrayList<TrainArriveTimeFilterType> filterTypes;

    public TrainArriveTimeFilter(ArrayList<TrainArriveTimeFilterType> filterTypes) {
        this.filterTypes = filterTypes;
    }

    public boolean isAccept(TrainSchedule train) {
        // A train with no arrival stop is always accepted.
        return train.getTo() == null || TrainStartTimeFilter.isInSlots(filterTypes, train.getTo().getTime());
    }
}

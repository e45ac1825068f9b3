package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.train.response.GetLeftTicketResponse.TrainSchedule;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Seat availability choice of the train list: trains with seats left, with sleepers left, or
 * either. ALL, or an empty list, accepts every train.
 */
public class TrainSeatTypeFilter implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum SeatTypeFilterType {
        ALL, HAVE_SEAT, HAVE_SLEEPER
    }

    private final ArrayList<SeatTypeFilterType> filterTypes;

    public TrainSeatTypeFilter(ArrayList<SeatTypeFilterType> filterTypes) {
        this.filterTypes = filterTypes;
    }

    public boolean isAccept(TrainSchedule train) {
        if (filterTypes == null || filterTypes.isEmpty() || filterTypes.contains(SeatTypeFilterType.ALL)) {
            return true;
        }
        if (train.getSeats() == null) {
            return false;
        }
        return (filterTypes.contains(SeatTypeFilterType.HAVE_SEAT) && train.isSeatAvailable())
                || (filterTypes.contains(SeatTypeFilterType.HAVE_SLEEPER) && train.isSleeperAvailable());
    }
}

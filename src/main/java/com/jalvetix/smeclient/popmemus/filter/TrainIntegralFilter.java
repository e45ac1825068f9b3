/*
 * Holds up to four category filters, each set through a Lombok-generated setter, and tests them
 * together in isAccept. A field left unset stays null and is skipped, so with none set every train
 * passes.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.train.response.GetLeftTicketResponse.TrainSchedule;

import java.io.Serializable;

import lombok.Setter;

/**
 * All conditions of the train list together; a train passes when every set filter accepts it.
 */
@Setter
public class TrainIntegralFilter implements Serializable {
    private static final long serialVersionUID = 1L;

    private TrainTypeFilter trainTypeFilter;
    private TrainStartTimeFilter startTimeFilter;
    private TrainArriveTimeFilter arriveTimeFilter;
    private TrainSeatTypeFilter seatTypeFilter;

    public boolean isAccept(TrainSchedule train) {
        // The && chain short-circuits, so a later filter is asked only after every earlier one has
        // accepted.
        return (trainTypeFilter == null || trainTypeFilter.isAccept(train))
                && (startTimeFilter == null || startTimeFilter.isAccept(train))
                && (arriveTimeFilter == null || arriveTimeFilter.isAccept(train))
                && (seatTypeFilter == null || seatTypeFilter.isAccept(train));
    }
}

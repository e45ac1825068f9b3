package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.train.response.GetLeftTicketResponse.TrainSchedule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Departure time slots of the train list: before dawn 0-6, morning 6-12, afternoon 12-18, night
 * 18-24. ALL, or no slot at all, accepts every train.
 */
public class TrainStartTimeFilter implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum TrainStartTimeFilterType {
        ALL, BEFORE_DAWN, MORNING, AFTERNOON, NIGHT
    }

    private final ArrayList<TrainStartTimeFilterType> filterTypes;

    public TrainStartTimeFilter(ArrayList<TrainStartTimeFilterType> filterTypes) {
        this.filterTypes = filterTypes;
    }

    public boolean isAccept(TrainSchedule train) {
        return train.getFrom() == null || isInSlots(filterTypes, train.getFrom().getTime());
    }

    /**
     * Whether the hour of an "HH:mm" time lies in one of the slots, matched by constant name so
     * both time enums can use it. ALL, an empty list or an unreadable time accept.
     */
    static boolean isInSlots(List<? extends Enum<?>> types, String time) {
        if (types == null || types.isEmpty()) {
            return true;
        }
        int hour;
        try {
            hour = Integer.parseInt(time.trim().split(":")[0]);
        } catch (RuntimeException e) {
            return true;
        }
        for (Enum<?> type : types) {
            String name = type.name();
            if ("ALL".equals(name)
                    || ("BEFORE_DAWN".equals(name) && hour < 6)
                    || ("MORNING".equals(name) && hour >= 6 && hour < 12)
                    || ("AFTERNOON".equals(name) && hour >= 12 && hour < 18)
                    || ("NIGHT".equals(name) && hour >= 18)) {
                return true;
            }
        }
        return false;
    }
}

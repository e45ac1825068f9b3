/*
 * Departure-time page of the train screening options. It wires the departure enum to the shared
 * time labels and to the host's departure result map and no-limit mark.
 */
package com.jalvetix.smeclient.train;

import android.widget.ImageView;

import com.jalvetix.smeclient.popmemus.filter.TrainStartTimeFilter.TrainStartTimeFilterType;

import java.util.Map;

/**
 * 出发时间筛选.
 */
public class TrainScreenStartTimeFragment extends TrainScreenOptionFragment<TrainStartTimeFilterType> {
    @Override
    protected TrainStartTimeFilterType[] getTypes() {
        // The five values ALL, BEFORE_DAWN, MORNING, AFTERNOON, NIGHT line up one-to-one with the
        // five default time labels, with ALL first as no limit.
        return TrainStartTimeFilterType.values();
    }

    @Override
    protected Map<TrainStartTimeFilterType, Boolean> getResult(TrainScreenActivity activity) {
        return activity.getMStartTimeFilterResult();
    }

    @Override
    protected ImageView getNoLimitMark(TrainScreenActivity activity) {
        return activity.getStartTimeNoLimitUnselectedImage();
    }
}

/*
 * Seat-type page of the train screening options. It pairs the seat enum with its own three labels
 * and uses the host's seat result map and seat no-limit mark.
 */
package com.jalvetix.smeclient.train;

import android.widget.ImageView;

import com.jalvetix.smeclient.popmemus.filter.TrainSeatTypeFilter.SeatTypeFilterType;

import java.util.Map;

/**
 * 坐席类型筛选.
 */
public class TrainScreenSeatTypeFragment extends TrainScreenOptionFragment<SeatTypeFilterType> {
    @Override
    protected SeatTypeFilterType[] getTypes() {
        // The order ALL, HAVE_SEAT, HAVE_SLEEPER lines up with the labels 不限, 有座, 有卧铺. ALL comes
        // first, so it acts as the no-limit option.
        return SeatTypeFilterType.values();
    }

    @Override
    protected String[] getLabels() {
        return new String[]{"不限", "有座", "有卧铺"};
    }

    @Override
    protected Map<SeatTypeFilterType, Boolean> getResult(TrainScreenActivity activity) {
        return activity.getMSeatTypeFilterResult();
    }

    @Override
    protected ImageView getNoLimitMark(TrainScreenActivity activity) {
        return activity.getSeatTypeNoLimitUnselectedImage();
    }
}

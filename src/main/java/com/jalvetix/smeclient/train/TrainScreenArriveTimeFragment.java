package com.jalvetix.smeclient.train;

import android.widget.ImageView;

import com.jalvetix.smeclient.popmemus.filter.TrainArriveTimeFilter.TrainArriveTimeFilterType;

import java.util.Map;

/**
 * 到达时间筛选.
 */
public class TrainScreenArriveTimeFragment extends TrainScreenOptionFragment<TrainArriveTimeFilterType> {
    private static final TrainArriveTimeFilterType[] TYPES = {TrainArriveTimeFilterType.ALL,
            TrainArriveTimeFilterType.BEFORE_DAWN, TrainArriveTimeFilterType.MORNING,
            TrainArriveTimeFilterType.AFTERNOON, TrainArriveTimeFilterType.NIGHT};

    @Override
    protected TrainArriveTimeFilterType[] getTypes() {
        return TYPES;
    }

    @Override
    protected String[] getLabels() {
        return TIME_LABELS;
    }

    @Override
    protected Map<TrainArriveTimeFilterType, Boolean> getResult(TrainScreenActivity activity) {
        return activity.getMArriveTimeFilterResult();
    }

    @Override
    protected ImageView getNoLimitMark(TrainScreenActivity activity) {
        return activity.getArriveTimeNoLimitUnselectedImage();
    }
}

package com.jalvetix.smeclient.train;

import android.widget.ImageView;

import com.jalvetix.smeclient.popmemus.filter.TrainStartTimeFilter.TrainStartTimeFilterType;

import java.util.Map;

/**
 * 出发时间筛选.
 */
public class TrainScreenStartTimeFragment extends TrainScreenOptionFragment<TrainStartTimeFilterType> {
    private static final TrainStartTimeFilterType[] TYPES = {TrainStartTimeFilterType.ALL,
            TrainStartTimeFilterType.BEFORE_DAWN, TrainStartTimeFilterType.MORNING,
            TrainStartTimeFilterType.AFTERNOON, TrainStartTimeFilterType.NIGHT};

    @Override
    protected TrainStartTimeFilterType[] getTypes() {
        return TYPES;
    }

    @Override
    protected String[] getLabels() {
        return TIME_LABELS;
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

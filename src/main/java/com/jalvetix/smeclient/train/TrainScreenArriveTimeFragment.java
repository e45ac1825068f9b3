/*
 * Arrival-time page of the train screening options. It supplies the arrival enum values, the
 * host's arrival result map and the host's arrival no-limit mark to the shared option page.
 */
package com.jalvetix.smeclient.train;

import android.widget.ImageView;

import com.jalvetix.smeclient.popmemus.filter.TrainArriveTimeFilter.TrainArriveTimeFilterType;

import java.util.Map;

/**
 * 到达时间筛选.
 */
public class TrainScreenArriveTimeFragment extends TrainScreenOptionFragment<TrainArriveTimeFilterType> {
    @Override
    protected TrainArriveTimeFilterType[] getTypes() {
        // The rows use the default time labels, and refresh marks row i for type i. So these
        // values must match those labels in count and order, with the no-limit value first.
        return TrainArriveTimeFilterType.values();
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

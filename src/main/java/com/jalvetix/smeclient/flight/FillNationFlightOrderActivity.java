package com.jalvetix.smeclient.flight;

import com.jalvetix.flight.domain.Flight;
import com.jalvetix.smeclient.util.Constant;

import java.util.List;

/**
 * 填写国内往返机票订单: the one-way screen for the two legs of a round trip. Extras
 * extra.selected-flights (outbound, return; each with its chosen cabin) and flights_ids (the
 * flights id of each leg's search, same order).
 */
public class FillNationFlightOrderActivity extends FillFlightOrderActivity {

    @SuppressWarnings("unchecked")
    @Override
    protected void initIntent() {
        mFlights = (List<Flight>) getIntent().getSerializableExtra(Constant.EXTRA_SELECTED_FLIGHTS);
        mFlightsIds = (List<String>) getIntent().getSerializableExtra(Constant.EXTRA_FLIGHTS_IDS);
    }

    @Override
    protected Class<?> getApprovalActivity() {
        return AskForApprovalNationActivity.class;
    }
}

/*
 * Response carrying one FlightOrderSmeDetail as its data payload, on top of whatever the Response
 * base class holds.
 */
package com.jalvetix.flight.sme.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;

public class GetFlightOrderDetailSmeResponse extends Response {

    private FlightOrderSmeDetail data;

    public FlightOrderSmeDetail getData() {
        return data;
    }

    public void setData(FlightOrderSmeDetail data) {
        this.data = data;
    }
}

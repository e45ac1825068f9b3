package com.jalvetix.flight.domain;

import java.io.Serializable;

/**
 * Insurance type of an order (FlightOrderSmeDetail.insuranceType); no screen reads its content yet.
 */
public class FlightInsuranceType implements Serializable {
    private static final long serialVersionUID = 1L;
}

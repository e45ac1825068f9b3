package com.jalvetix.flight.domain;

import java.io.Serializable;

/**
 * An order related to a flight order (FlightOrderSmeDetail.relatedOrders); no screen reads its
 * content yet.
 */
public class FlightRelatedOrders implements Serializable {
    private static final long serialVersionUID = 1L;
}

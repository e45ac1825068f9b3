/*
 * Groups one flight result: its list of segments, its list of prices and a mark string. The
 * setters store the given list references without copying, so later changes to those lists show
 * through the getters.
 */
package com.jalvetix.flight.domain.i18n;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class FlightDataEntity {
    @JsonProperty("flightSegments")
    private List<FlightSegmentEntity> flightSegments;

    String mark;

    @JsonProperty("prices")
    private List<FlightPriceEntity> prices;

    public FlightDataEntity() {
    }

    public void setFlightSegments(List<FlightSegmentEntity> flightSegments) {
        this.flightSegments = flightSegments;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setPrices(List<FlightPriceEntity> prices) {
        this.prices = prices;
    }

    public String getMark() {
        return mark;
    }

    public List<FlightSegmentEntity> getFlightSegments() {
        return flightSegments;
    }

    public List<FlightPriceEntity> getPrices() {
        return prices;
    }
}

/*
 * Maps a city-list reply: a code, a count and the list of city entries, each bound by
 * @JsonProperty.
 */
package com.jalvetix.flight.domain.i18n;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetFlightCityListEntity {
    @JsonProperty("code")
    private String code;

    /**
     * Read from its own key and not computed from data; nothing here keeps it equal to
     * data.size().
     */
    @JsonProperty("count")
    private int count;

    @JsonProperty("data")
    private List<FlightCityEntity> data;

    public GetFlightCityListEntity() {
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(List<FlightCityEntity> data) {
        this.data = data;
    }

    public int getCount() {
        return count;
    }

    public List<FlightCityEntity> getData() {
        return data;
    }

    public String getCode() {
        return code;
    }
}

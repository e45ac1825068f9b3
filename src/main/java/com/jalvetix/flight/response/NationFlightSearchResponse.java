/*
 * Holds nation flight search results whose flight list arrives inside data as a JSON string.
 * getNationFlightEntity parses that string into a SearchFlightEntity on its first call and caches
 * it in nationFlightSearchEntity. The Flight list and flightsId are reached only through that
 * method.
 */
package com.jalvetix.flight.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.utils.JacksonUtil;

import java.util.List;

/**
 * Response of searching nation flight.
 *
 */
public class NationFlightSearchResponse extends Response {
    // jsonData 中是序列化的 SearchFlightEntity，首次取用时再解析
    private static class Data {
        private int code;
        private int count;
        private String jsonData;

        public int getCode() {
            return code;
        }

        public int getCount() {
            return count;
        }

        public String getJsonData() {
            return jsonData;
        }

    }

    public static class SearchFlightEntity {

        @JsonProperty("flights")
        public List<Flight> flights;
        @JsonProperty("flightsId")
        public String flightsId;

        public void setFlights(List<Flight> flights) {
            this.flights = flights;
        }

        public void setFlightsId(String flightsId) {
            this.flightsId = flightsId;
        }

        public List<Flight> getFlights() {
           
            return flights;
        }

        public String getFlightsId() {
            return flightsId;
        }

    }

    @JsonProperty("data")
    private Data data;
    /**
     * Stays null until getNationFlightEntity first runs.
     */
    private SearchFlightEntity nationFlightSearchEntity;

    public SearchFlightEntity getNationFlightEntity() {
        // data must be set before this runs, since its jsonData is read directly; a later change
        // to data does not refresh the cached entity.
        if (nationFlightSearchEntity == null) {
            nationFlightSearchEntity = JacksonUtil.toObject(data.getJsonData(), SearchFlightEntity.class);
        }
        return nationFlightSearchEntity;
    }
}

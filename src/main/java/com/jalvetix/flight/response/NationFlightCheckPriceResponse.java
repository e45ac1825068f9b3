/*
 * Holds a nation flight price check whose per-passenger prices arrive as a JSON string in
 * DataEntity.jsonData. The first call to any of the three price getters parses that string into a
 * private Temp holder keyed ADULT, BABY and CHILD. Later calls reuse that holder.
 */
package com.jalvetix.flight.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.nation_flight.FlightPriceEntity;
import com.jalvetix.utils.JacksonUtil;

/**
 * Response of checking price of nation flight.
 *
 */
public class NationFlightCheckPriceResponse extends Response {
    public static class DataEntity {
        public String code;
        public String jsonData;

        /**
         * Cache for the parsed jsonData; after the first parse, later changes to jsonData are not
         * seen.
         */
        private Temp temp;

        public FlightPriceEntity getChildPrice() {
            if (temp == null) {
                temp = JacksonUtil.toObject(jsonData, Temp.class);
            }
            return temp.childPrice;
        }

        public FlightPriceEntity getBabyPrice() {
            if (temp == null) {
                temp = JacksonUtil.toObject(jsonData, Temp.class);
            }
            return temp.babyPrice;
        }

        public FlightPriceEntity getAdultPrice() {
            if (temp == null) {
                temp = JacksonUtil.toObject(jsonData, Temp.class);
            }
            return temp.adultPrice;
        }
    }

    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /**
     * Used only as the parse target; a key missing from jsonData leaves its price null.
     */
    private static class Temp {
        @JsonProperty("ADULT")
        public FlightPriceEntity adultPrice;
        @JsonProperty("BABY")
        public FlightPriceEntity babyPrice;
        @JsonProperty("CHILD")
        public FlightPriceEntity childPrice;
    }
}

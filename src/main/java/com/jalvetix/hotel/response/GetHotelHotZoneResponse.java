/*
 * Wraps a hot-zone reply whose Data holds a JSON string and a version number. getZoneInfos turns
 * the string into a List of ZoneInfo with Jackson on first use and keeps the result for later
 * calls.
 */
package com.jalvetix.hotel.response;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.common.domain.ZoneInfo;
import com.jalvetix.core.Response;

import java.io.IOException;
import java.util.List;

public class GetHotelHotZoneResponse extends Response {
    private Data data;
    private List<ZoneInfo> zoneInfos;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Needs data to be set: with data null this throws NullPointerException. A fresh ObjectMapper
     * is built on each attempt, and after an IOException the list stays null, so the next call
     * parses again.
     */
    public List<ZoneInfo> getZoneInfos() {
        if (zoneInfos == null) {
            ObjectMapper mapper = new ObjectMapper();
            try {
                zoneInfos = mapper.readValue(data.getValue(), new TypeReference<List<ZoneInfo>>() {});
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return zoneInfos;
    }

    public static class Data {
        private String value;
        /**
         * Carried with the payload but never read by the parsing here.
         */
        private int version;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}

/*
 * Holds two hotel lists in a nested Data, and the outer getters pass them through or give null
 * when Data is absent.
 */
package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;
import com.jalvetix.hotel.domain.HotelInfo;

import java.util.List;

public class GetHistoryHotelListResponse extends Response {
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public List<HotelInfo> getBeforeHotels() {
        return data == null ? null : data.getBeforeHotels();
    }

    public List<HotelInfo> getBeforeMyHotels() {
        return data == null ? null : data.getBeforeMyHotels();
    }

    // Fully qualified because the nested class is itself named Data.
    @lombok.Data
    public static class Data {
        /**
         * Lombok's generated getters hand back these list references as stored, so changes a
         * caller makes to a returned list show up here too.
         */
        private List<HotelInfo> beforeHotels;
        private List<HotelInfo> beforeMyHotels;
    }
}

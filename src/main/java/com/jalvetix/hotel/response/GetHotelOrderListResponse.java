package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;
import com.jalvetix.hotel.domain.HotelOrder;

import java.util.List;

/**
 * Paged hotel order list from /sme/order.json: data.result holds this page's orders plus the total
 * page and row counts, as for the train orders.
 */
@lombok.Data
public class GetHotelOrderListResponse extends Response {

    private Data data;

    @lombok.Getter
    @lombok.Setter
    public static class Data {
        private Result result;
    }

    @lombok.Getter
    @lombok.Setter
    public static class Result {
        private List<HotelOrder> pageContent;
        private int totalPageNum;
        private int totalRowNum;
    }
}

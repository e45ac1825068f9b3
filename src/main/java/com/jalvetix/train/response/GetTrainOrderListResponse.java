/*
 * Paged order-list response. The data object wraps a result that holds one page of orders plus the
 * total page and row counts, reached as data.result.pageContent.
 */
package com.jalvetix.train.response;

import com.jalvetix.core.Response;
import com.jalvetix.train.domain.TrainOrder;

import java.util.List;

@lombok.Data
public class GetTrainOrderListResponse extends Response {

    private Data data;

    @lombok.Getter
    @lombok.Setter
    public static class Data {
        private Result result;
    }

    @lombok.Getter
    @lombok.Setter
    public static class Result {
        private List<TrainOrder> pageContent;
        private int totalPageNum;
        private int totalRowNum;
    }

}

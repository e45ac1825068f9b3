/*
 * Holds the result of booking a nation flight: the created order ids, total pay price, order
 * status and two confirmation flags. It keeps its own int code, which getCode returns in place of
 * the inherited one, apart from the String code inside DataEntity.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

import java.util.List;

/**
 * Response of booking nation flight.
 *
 */
public class NationFlightBookResponse extends Response {
    public static class DataEntity {
        public String code;
        public List<Integer> orderIds;
        public String message;
        public String totalPayPrice;
        public String orderStatus;
        public boolean cabinPriceChangeConfirm;
        public boolean tripConflictConfirm;
    }

    public int code;

    public DataEntity data;

    
    public DataEntity getData() {
        return data;
    }
    
    @Override
    public int getCode() {
        return code;
    }
}

/*
 * Describes the service fees for booking a flight: a regular fee and a non-working-hours fee, each
 * made of a method and a value, plus whether the service fee is refunded. These values are exposed
 * only through getters.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

import java.io.Serializable;

/**
 * 预定订单服务费
 *
 */
public class GetFlightServiceFeeResponse extends Response {

    /**
     * 服务费数据
     *
     */
    public static class Data implements Serializable {
        public class FlightServiceFeeItem {
            private String method;
            /**
             * The meaning of value depends on method; nothing here interprets it.
             */
            private double value;

            public String getMethod() {
                return method;
            }

            public double getValue() {
                return value;
            }
        }

        private FlightServiceFeeItem nonworkingTimeServiceFee;
        private FlightServiceFeeItem serviceFee;
        /**
         * Defaults to false when the JSON omits it.
         */
        private boolean refundServiceFee;

        public FlightServiceFeeItem getNonworkingTimeServiceFee() {
            return nonworkingTimeServiceFee;
        }

        public FlightServiceFeeItem getServiceFee() {
            return serviceFee;
        }

        public boolean isRefundServiceFee() {
            return refundServiceFee;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }
}

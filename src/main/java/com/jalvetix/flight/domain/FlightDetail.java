package com.jalvetix.flight.domain;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Getter;

/**
 * A flight order as the order view shows it: its passengers, each with the tickets issued to
 * them (the first one and any changed ones), each ticket with its segments. Passed to the
 * refund/change screen as an Intent extra.
 */
@Getter
public class FlightDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private String orderId;
    /**
     * "Y" or "N".
     */
    private String isBusiness;
    /**
     * "Y" for an international ticket, "N" for a domestic one.
     */
    private String isI18nTicket;
    /**
     * "2" while the order waits for payment (PlaceOrder.ORDER_STATUS_WAIT_FOR_PAY).
     */
    private String statusCode;
    private String statusName;
    private double totalPayPrice;
    private List<FlightPassenger> flightPassengers;

    @Getter
    public static class FlightPassenger implements Serializable {
        private static final long serialVersionUID = 1L;

        private String passengerName;
        private String passengerCertificateTypeName;
        private String passengerCertificateCode;
        /**
         * 1: the ticket can be refunded / changed.
         */
        private int refundFlag;
        private int changeFlag;
        private List<FlightTicket> tickets;
    }

    @Getter
    public static class FlightTicket implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String ticketCode;
        private String belongOrderId;
        private List<FlightSegment> segmentList;
    }

    @Getter
    public static class FlightSegment implements Serializable {
        private static final long serialVersionUID = 1L;

        private String airlineCompanyCode;
        private String airlineCompanyName;
        private String flightCode;
        private String flightTypeName;
        private String cabinName;
        private String flightTime;
        private String depCityCode;
        private String depCityName;
        private String arrCityCode;
        private String arrCityName;
        private String depAirportName;
        private String arrAirportName;
        /**
         * Both times are "yyyy-MM-dd HH:mm" text in Asia/Shanghai.
         */
        @JsonFormat(pattern = "yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai", shape = JsonFormat.Shape.STRING)
        private Date depTime;
        @JsonFormat(pattern = "yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai", shape = JsonFormat.Shape.STRING)
        private Date arrTime;
        private String refundRule;
        private String endorsementRule;
    }
}

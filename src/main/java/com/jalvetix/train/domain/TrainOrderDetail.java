package com.jalvetix.train.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 火车票订单详情: the order with its passengers, each with the tickets issued to them in order (a
 * resigned ticket is followed by its new one).
 */
public class TrainOrderDetail extends TrainOrder implements Serializable {
    private static final long serialVersionUID = 1L;

    @Getter
    private List<TrainPassenger> passengers;

    /**
     * 乘车人
     */
    @Getter
    @Setter
    public static class TrainPassenger implements Serializable {
        private static final long serialVersionUID = 1L;
        private String passengerName;
        private String passengerCertificateCode;
        private String passengerCertificateTypeName;
        private List<Ticket> ticketViewList;
    }

    /**
     * 车票
     */
    @Getter
    @Setter
    public static class Ticket implements Serializable {
        private static final long serialVersionUID = 1L;
        private String ticketCode;
        private String statusCode;
        private String statusName;
        /** Whether the ticket may be refunded / changed now. */
        private boolean refundable;
        private boolean resignable;
    }
}

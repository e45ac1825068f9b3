/*
 * Carries the inputs of a train ticket purchase as one mutable, serializable bean: passengers,
 * tags, travel date and stations, chosen seat, account details, insurance and notes.
 */
package com.jalvetix.train.param;

import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.flight.param.PassengerInsurance;
import com.jalvetix.train.domain.TrainPassenger;
import com.jalvetix.train.response.GetLeftTicketResponse;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class PurchaseOrderParam implements Serializable {
    private List<TrainPassenger> passengers;
    private List<OrderTag> selectTags;
    private String password;
    private String trainNumber;
    private String date;
    private String fromStationName;
    private String toStationName;
    private String trainFromStationName;
    private String trainToStationName;
    /**
     * The seat type is nested in GetLeftTicketResponse, so it matches the type that class
     * declares.
     */
    private GetLeftTicketResponse.Seat seat;
    private String forBusiness;
    private String accountName;
    private String accountPwd;
    private List<PassengerInsurance> passengerInsurances;
    private String remark;
    private String requestReason;
    private String chooseSeats;
    private String ordererId; //下单人ID
    private String belongTmcId; //下单申请的企业
}

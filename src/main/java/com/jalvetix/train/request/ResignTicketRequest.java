/*
 * Converts a ResignTicketParam into a POST Request that changes a ticket on the detail endpoint.
 * Each value is sent under a "param[...]" key; the new date is sent as a millisecond number.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.train.param.ResignTicketParam;

public class ResignTicketRequest {
    private static final String KEY_ORDER_CODE = "param[orderCode]";
    private static final String KEY_TICKET_CODE = "param[ticketCode]";
    private static final String KEY_TRAIN_NUMBER = "param[newTrainNumber]";
    private static final String KEY_DATE = "param[newDate]";
    private static final String KEY_SEAT_GRADE = "param[newSeatGrade]";
    private static final String KEY_SEAT_GRADE_NAME = "param[newSeatGradeName]";
    private static final String KEY_PWD = "param[password]";

    /**
     * getNewDate() must not return null. Its getTimeInMillis() value is sent as a decimal string,
     * so a value of 0 is sent as "0".
     */
    public static Request sme(ResignTicketParam resignTicketParam) {
        PairSet paramMap = new PairSet();
        paramMap.put(KEY_ORDER_CODE, resignTicketParam.getOrderCode());
        paramMap.put(KEY_TICKET_CODE, resignTicketParam.getTicketCode());
        paramMap.put(KEY_TRAIN_NUMBER, resignTicketParam.getNewTrainNumber());
        paramMap.put(KEY_DATE, String.valueOf(resignTicketParam.getNewDate().getTimeInMillis()));
        paramMap.put(KEY_SEAT_GRADE, resignTicketParam.getNewSeatGrade());
        paramMap.put(KEY_SEAT_GRADE_NAME, resignTicketParam.getNewSeatGradeName());
        paramMap.put(KEY_PWD, resignTicketParam.getPassword());
        return new Request("POST", "/detail/obtChangeOrder.json", paramMap);
    }
}

/*
 * Lombok @Data bean naming an order and ticket plus a new train number, date and seat grade.
 */
package com.jalvetix.train.param;

import java.util.Calendar;

import lombok.Data;

@Data
public class ResignTicketParam {
    private String orderCode;
    private String ticketCode;
    private String newTrainNumber;
    private Calendar newDate;
    private String newSeatGrade;
    private String newSeatGradeName;
    private String password;
}

/*
 * Holds hotel, rate and room codes, stay dates, source and payment type as one request object.
 */
package com.jalvetix.hotel.param;

import java.util.Calendar;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString from all fields.
 */
@Data
public class GetArrivalTimeParam {

    /**
     * 酒店ID
     */
    private String hotelId;
    /**
     * 价格代码
     */
    private String rateCode;
    /**
     * 房型代码
     */
    private String roomCode;
    /**
     * 入住日期
     */
    private Calendar checkInDate;
    /**
     * 离店日期
     */
    private Calendar checkOutDate;
    
    private String source;
    
    private String paymentType;
}

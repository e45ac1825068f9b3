/*
 * Bundles the inputs for submitting a hotel order: guests, hotel, room and price ids, stay dates,
 * contact details, tags and remarks, with Lombok @Data generating accessors, equals, hashCode and
 * toString.
 */
package com.jalvetix.hotel.param;

import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;

import java.util.Calendar;
import java.util.List;

import lombok.Data;

@Data
public class SubmitOrderParam {
    private List<Passenger> guests;
    private String hotelId;
    private String roomId;
    private String priceId;
    private Calendar checkInDate;
    private Calendar checkOutDate;
    private String bedType;
    /**
     * Kept as text rather than a numeric type.
     */
    private String totalAmount;
    private String ordererId;
    /**
     * Primitive int, so an unset value reads as zero rather than null.
     */
    private int numOfRooms;
    private String arrivalEarlyTime;
    private String arrivalLateTime;
    private String contactName;
    private String contacPhone;
    private boolean forBusiness;
    private List<OrderTag> selectTags;
    private String remark;
    private String requestReason;
}

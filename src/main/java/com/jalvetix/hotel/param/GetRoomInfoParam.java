/*
 * Holds a hotel id with check-in and check-out dates; Lombok @Data generates its accessors.
 */
package com.jalvetix.hotel.param;

import java.util.Calendar;

import lombok.Data;

@Data
public class GetRoomInfoParam {
	private String hotelId;
	private Calendar checkInDate;
	private Calendar checkOutDate;
}

/*
 * Wraps a single HotelOrderDetail as this Response's data payload, with Lombok-generated
 * accessors.
 */
package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;
import com.jalvetix.hotel.domain.HotelOrderDetail;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GetHotelOrderDetailResponse extends Response {
    private HotelOrderDetail data;


}

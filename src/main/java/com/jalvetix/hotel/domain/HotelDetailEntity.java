package com.jalvetix.hotel.domain;

import com.jalvetix.hotel.response.GetHotelDetailResponse;

import java.util.List;

import lombok.Data;

/**
 * The hotel detail parsed from GetHotelDetailResponse.data.value: the rooms with their rates.
 */
@Data
public class HotelDetailEntity {
    private List<GetHotelDetailResponse.RoomInfo> rooms;
}

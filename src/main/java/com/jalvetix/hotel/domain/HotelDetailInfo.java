package com.jalvetix.hotel.domain;

import java.io.Serializable;

/**
 * The hotel of an order detail (HotelOrderDetail.hotel).
 */
public class HotelDetailInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}

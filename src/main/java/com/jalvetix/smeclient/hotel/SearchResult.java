/*
 * Serializable result of a search, holding either a location or a hotel; mIsAddress tells which
 * field is set, and the other one is always null.
 */
package com.jalvetix.smeclient.hotel;

import com.jalvetix.common.domain.LocationItem;
import com.jalvetix.hotel.domain.HotelInfo;

import java.io.Serializable;

public class SearchResult implements Serializable {

    private static final long serialVersionUID = 1L;

    final HotelInfo mHotelItem;

    final LocationItem mAddress;

    final boolean mIsAddress;

    SearchResult(LocationItem address) {
        this.mAddress = address;
        this.mIsAddress = true;
        this.mHotelItem = null;
    }

    private SearchResult(HotelInfo hotelItem) {
        this.mHotelItem = hotelItem;
        this.mIsAddress = false;
        this.mAddress = null;
    }
}

/*
 * Carries one hotel search condition of a single kind, marked by a QueryType. Each constructor
 * fills only the field for its kind and sets the type, and Lombok @Data supplies accessors for
 * every field, including mTitle and mHistoryData, which no constructor sets.
 */
package com.jalvetix.smeclient.hotel.item;

import com.jalvetix.common.domain.LocationItem;
import com.jalvetix.hotel.domain.HotelInfo;

import java.io.Serializable;

import lombok.Data;

@Data
public class HotelQuery implements Serializable{
    private static final long serialVersionUID = 1L;
    private LocationItem mLocation;
    private String mQuery;
    /**
     * Tells which field holds the condition: mLocation after the location constructor, or mQuery
     * or mHotelInfo after the other two, whose type the caller chooses.
     */
    private QueryType mQueryType;
    private String mTitle;

    private HotelInfo mHotelInfo;

    public enum QueryType {
        LOCATION,
        HOTEL_BRAND,
        HOTEL_NAME,
        SEARCH_HISTORY
    }

    private String mHistoryData;//查询条件构成的json数据
    /**
     * 酒店查询条件
     */
    public HotelQuery(HotelInfo hotelInfo, QueryType type) {
        mHotelInfo = hotelInfo;
        mQueryType = type;
    }

    /**
     * 酒店查询条件
     * @param location 位置信息
     */
    public HotelQuery(LocationItem location) {
        mLocation = location;
        mQueryType = QueryType.LOCATION;
    }

    /**
     * 酒店查询条件
     * @param query 查询关键字
     */
    public HotelQuery(String query, QueryType type) {
        mQuery = query;
        mQueryType = type;
    }
}

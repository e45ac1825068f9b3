/*
 * Bundles city, stay dates, paging, target coordinates, price range and text, area, brand and sort
 * filters for a hotel list search into one mutable object. Lombok supplies the accessors, and the
 * class writes its own toString.
 */
package com.jalvetix.hotel.param;

import java.util.Calendar;
import java.util.List;

import lombok.Data;

/**
 * Lombok skips generating toString because the class already declares one below.
 */
@Data
public class GetHotelListParam {

    /**
     * 城市ID
     */
    private String cityId;
    /**
     * 入住日期
     */
    private Calendar checkInDate;
    /**
     * 离店日期
     */
    private Calendar checkOutDate;
    /**
     * 页面从1开始
     */
    private int pageIndex = 1;
    /**
     * 分页/数量
     */
    private int pageSize = 10000;
    /**
     * 目标纬度
     */
    private double targetLatitude;
    /**
     * 目标经度
     */
    private double targetLongitude;
    /**
     * 最小价格
     */
    private int fromPrice = 0;
    /**
     * 最大价格
     */
    private int toPrice = 10000;
    /**
     * 关键字搜索
     */
    private String keyword;
    /**
     * 商圈
     */
    private String business;
    /**
     * 区域
     */
    private String distinct;
    /**
     * 酒店品牌id
     */
    private List<String> brandIds;
    /**
     * 排序
     */
    private String sort;
    
    /**
     * Lombok treats the is prefix of a boolean field specially, so the accessors are
     * isSimpleSearch() and setSimpleSearch().
     */
    private boolean isSimpleSearch;
    
    private String employeeId;

    /**
     * Leaves out business, distinct, brandIds, isSimpleSearch and employeeId, so two searches
     * differing only in those print identically.
     */
    @Override
    public String toString() {
        return "GetHotelListParam [cityId=" + cityId + ", checkInDate=" + checkInDate + ", checkOutDate=" + checkOutDate
                + ", pageIndex=" + pageIndex + ", pageSize=" + pageSize + ", targetLatitude=" + targetLatitude
                + ", targetLongitude=" + targetLongitude + ", fromPrice=" + fromPrice + ", toPrice=" + toPrice
                + ", keyword=" + keyword + ", sort=" + sort + "]";
    }
}

/*
 * Holds paging, keyword, company and person IDs, creation date bounds, status filters and tags for
 * querying hotel orders; Lombok supplies the accessors.
 */
package com.jalvetix.hotel.param;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class GetHotelOrderListParam {

    /**
     * 分页/数量
     */
    private int pageSize = 20;
    /**
     * 页码
     */
    private int pageIndex;
    /**
     * 关键字
     */
    private String keyword;
    /**
     * 所属公司ID
     */
    private String belongCompanyId;
    /**
     * 下单者ID
     */
    private String ordererId;
    /**
     * 审核人ID
     */
    private String assessorId;
    /**
     * 下单者或审核人ID
     */
    private String ordererOrAssessorId;
    /**
     * 创建日期-下限
     */
    private String createDateFrom;
    /**
     * 创建日期-上限
     */
    private String createDateTo;
    /**
     * 包含订单状态
     */
    private List<String> status = new ArrayList<>();
    /**
     * 排除订单状态
     */
    private List<String> excludeStatus = new ArrayList<>();

    /**
     * Like status and excludeStatus, this starts as an empty list, so callers can add without a
     * null check, though a setter can still set null.
     */
    private List<String> orderTagIds = new ArrayList<>();
    
    private String discr;
    
    /**
     * Lombok names this getter isForBusiness().
     */
    private boolean forBusiness;
}

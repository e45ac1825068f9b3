package com.amap.api.services.cloud;

import java.util.ArrayList;

/**
 * 云图检索返回类 数据结果封装
 */

public final class CloudResult {
    /**
     * 每页包含的poi的个数
     */
    private int pageSize;
    /**
     * 搜索poi的结果总数
     */
    private int totalCount;
    /**
     * 搜索结果的页数
     */
    private int pageCount;
    /**
     * 搜索引擎返回的poi结果列表
     */
    private ArrayList<CloudItem> clouds;
    private CloudSearch.Query query;
    /**
     * 经纬度查询范围
     */
    private CloudSearch.SearchBound bound;

    /**
     * Only forwards to the private constructor. pageSize must not be zero, because the page count
     * divides by it.
     */
    public static CloudResult createPagedResult(CloudSearch.Query query,
                                                int totalCount, CloudSearch.SearchBound bound, int pageSize,
                                                ArrayList<CloudItem> clouds) {
        return new CloudResult(query, totalCount, bound, pageSize, clouds);
    }

    /**
     * 构造函数
     */

    private CloudResult(CloudSearch.Query query, int totalCount,
                        CloudSearch.SearchBound bound, int pageSize, ArrayList<CloudItem> clouds) {
        this.query = query;
        this.totalCount = totalCount;
        // pageSize must be set before calculatePageCount runs, since that method reads the field.
        // While it is still 0, the division throws ArithmeticException.
        this.pageSize = pageSize;
        this.pageCount = calculatePageCount(totalCount);
        // The list is kept by reference, so changes the caller makes later show through getClouds.
        this.clouds = clouds;
        this.bound = bound;
    }

    /**
     * 返回结果的总页数
     *
     * @return 总页数
     */
    public int getPageCount() {
        return this.pageCount;
    }

    /**
     * 返回请求的云图检索条件
     *
     * @return CloudSearch.Query
     * @see CloudSearch.Query
     */
    public CloudSearch.Query getQuery() {
        return query;
    }

    /**
     * 返回此云图检索的中心点位置和查询半径
     *
     * @return {@link com.amap.api.services.cloud.CloudSearch.SearchBound}
     */
    public CloudSearch.SearchBound getBound() {
        return bound;
    }

    /**
     * 返回云图检索列表
     *
     * @return 返回云图列表
     */

    public ArrayList<CloudItem> getClouds() {
        return clouds;
    }


    /**
     * 返回命中结果的总数
     *
     * @return 搜索到结果的总数
     */

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * 计算总页数
     *
     * @param totalCount 结果总数
     * @return 返回总页数
     */
    private int calculatePageCount(int totalCount) {
        int pageCount;
        // Rounds up: 25 results with pageSize 10 give (25 + 9) / 10 = 3 pages, and 0 results give
        // 0 pages.
        pageCount = (totalCount + pageSize - 1) / pageSize;
        return pageCount;
    }
}

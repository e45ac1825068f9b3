/*
 * Lombok-generated accessors expose order filter values: two orderer IDs, a Calendar creation
 * date, and status lists to include and exclude.
 */
package com.jalvetix.train.param;

import java.util.Calendar;
import java.util.List;

import lombok.Data;

@Data
public class SmeOrderParam {
    private String ordererOrAssessorId;

    private String ordererId;

    private Calendar createDateFrom;

    private List<String> includeStatusList;

    private List<String> excludeStatusList;
}

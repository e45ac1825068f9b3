/*
 * Holds order query filters and paging; Lombok adds only getters and setters here, not equals or
 * toString.
 */
package com.jalvetix.train.param;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class QueryOrderParam {
    private String companyIdOrAgentId;
    private String companyId;
    private String ordererId;
    private String checkerId;
    private String ordererIdOrCheckerId;
    private String fromDate;
    private String toDate;
    private String keyword;
    private String orderTagIds;
    private String discr;
    private String forBusiness;
    /**
     * Both page fields are primitive ints and default to zero when unset.
     */
    private int pageSize;
    private int pageIndex;
}

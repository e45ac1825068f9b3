/*
 * Maps the company info reply; the company sits directly under data, with no inner level.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.Company;
import com.jalvetix.core.Response;

/**
 * 公司信息
 */
public class CompanyResponse extends Response {

    private Company data;

    public Company getData() {
        return data;
    }
}

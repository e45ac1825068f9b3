/*
 * Maps the list of companies offered when applying for an account; the list sits directly under
 * data.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.Company;
import com.jalvetix.core.Response;

import java.util.List;

/**
 * 申请员工账号时查询的公司列表
 */
public class GetCustomerResponse extends Response {

    private List<Company> data;

    public List<Company> getData() {
        return data;
    }
}

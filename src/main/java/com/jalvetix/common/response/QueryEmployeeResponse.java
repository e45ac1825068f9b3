/*
 * Maps the employee list reply. The rows, one EmployeeListDataDTO each, sit one level down and are
 * reached through getData().getData().
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.EmployeeListDataDTO;
import com.jalvetix.core.Response;

import java.util.List;

/**
 * 员工列表, at data.data.
 */
public class QueryEmployeeResponse extends Response {

    public static class Data {
        private List<EmployeeListDataDTO> data;

        public List<EmployeeListDataDTO> getData() {
            return data;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }
}

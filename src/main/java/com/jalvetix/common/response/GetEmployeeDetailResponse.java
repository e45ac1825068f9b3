/*
 * Maps the employee detail reply. The EmployeeDTO sits one level down, so callers read it through
 * getData().getData().
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.EmployeeDTO;
import com.jalvetix.core.Response;

/**
 * 员工详情, at data.data.
 */
public class GetEmployeeDetailResponse extends Response {

    public static class Data {
        private EmployeeDTO data;

        public EmployeeDTO getData() {
            return data;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }
}

package com.jalvetix.common.response;

import com.jalvetix.common.domain.AssessorDTO;
import com.jalvetix.core.Response;

import java.util.Map;

/**
 * 员工的审批人, at data.data: a JSON object whose values are the assessors.
 */
public class GetEmployeeAssessorsResponse extends Response {

    public static class Data {
        private Map<String, AssessorDTO> data;

        public Map<String, AssessorDTO> getData() {
            return data;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }
}

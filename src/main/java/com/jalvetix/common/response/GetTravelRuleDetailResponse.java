/*
 * Maps the travel rule detail reply. The TravelRuleDetailDTO sits one level down, so readers reach
 * it through getData().getData().
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.TravelRuleDetailDTO;
import com.jalvetix.core.Response;

/**
 * 差标详情, at data.data.
 */
public class GetTravelRuleDetailResponse extends Response {

    public static class Data {
        private TravelRuleDetailDTO data;

        public TravelRuleDetailDTO getData() {
            return data;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }
}

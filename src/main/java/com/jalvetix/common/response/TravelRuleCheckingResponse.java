/*
 * Maps the travel rule check reply. Unlike the other nested replies, the inner object carries a
 * canPass flag next to its data list, so the overall verdict and the per-rule details come from
 * the same getData() call.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.TravelRuleCheckingData;
import com.jalvetix.core.Response;

import java.util.List;

/**
 * 差标检查: data.canPass for the whole booking, data.data for each rule checked.
 */
public class TravelRuleCheckingResponse extends Response {

    public static class TravelRuleData {
        /**
         * If the reply leaves this field out, it keeps Java's boolean default, false.
         */
        private boolean canPass;
        private List<TravelRuleCheckingData> data;

        public boolean isCanPass() {
            return canPass;
        }

        public List<TravelRuleCheckingData> getData() {
            return data;
        }
    }

    private TravelRuleData data;

    public TravelRuleData getData() {
        return data;
    }
}

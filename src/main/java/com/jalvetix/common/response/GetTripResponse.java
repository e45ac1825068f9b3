/*
 * Maps the trip list reply. The OldTrip list sits one level down and is reached through
 * getData().getData().
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.OldTrip;
import com.jalvetix.core.Response;

import java.util.List;

/**
 * 行程列表, at data.data.
 */
public class GetTripResponse extends Response {

    public static class Data {
        private List<OldTrip> data;

        public List<OldTrip> getData() {
            return data;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }
}

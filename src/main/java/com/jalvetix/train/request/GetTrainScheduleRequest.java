/*
 * Builds a GET request for a train's timetable, keyed by the train number under train_no.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetTrainScheduleRequest {
    
    @SuppressWarnings("deprecation")
	public static Request matrix(String trainNo) {
        // No common parameters are added.
        PairSet paramMap = new PairSet();
        paramMap.put("train_no", trainNo);

        Request request = new Request("GET", "/pur/time/table.json", paramMap);
        return request;
    }

}

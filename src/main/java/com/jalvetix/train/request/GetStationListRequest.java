package com.jalvetix.train.request;

import com.jalvetix.core.Request;

public class GetStationListRequest {
	
	public static final Request getRequest() {
		// Station list request with no parameters, built through the single-argument constructor.
		return new Request("/sme/train/station.json");
	}
}

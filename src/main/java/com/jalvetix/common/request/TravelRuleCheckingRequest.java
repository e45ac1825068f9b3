/*
 * Builds a POST request that checks a booking against travel rules.
 */
package com.jalvetix.common.request;

import com.jalvetix.common.param.TravelRuleBookingParam;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.request.NationFlightParamConverter;

public class TravelRuleCheckingRequest {


	public static Request sme(TravelRuleBookingParam travelRuleBookingParam)
			throws IllegalAccessException {
		PairSet rawParams = new PairSet();
		// The converter fills rawParams from the booking under the param prefix; any
		// IllegalAccessException passes to the caller.
		NationFlightParamConverter.convertToNationParams(travelRuleBookingParam,rawParams,"param");
		return new Request("POST", "/detail/travelRuleChecking.json",rawParams);
	}

}

/*
 * Builds GET requests for one flight order's detail from three endpoints. The first is a detail
 * view keyed by flightOrderId. The second is the sme order path, with related orders merged and a
 * business flag. The third is the chumener order path.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetFlightOrderDetailRequest {

	public static Request getRequest(String orderId) {
		PairSet params = new PairSet();
		params.put("flightOrderId", orderId);

		Request request = new Request("GET",
				"/detail/getFlightOrderView.json", params);

		return request;
	}

    /**
     * The order id is both a query parameter and a path segment, e.g. order 123 gives
     * /sme/flight/order/123.json; mergeRelatedOrders is always Y.
     */
    public static Request getRequest(String orderId, boolean isBusiness) {
        PairSet params = new PairSet();
        params.put("orderId", orderId);
        
        params.put("mergeRelatedOrders", "Y");
        
        if (isBusiness) {
            params.put("forBusiness", "Y");
        } else {
            params.put("forBusiness", "N");
        }

        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append("/sme/flight/order/");
        pathBuilder.append(orderId).append(".json");

        Request request = new Request("GET",
                pathBuilder.toString(), params);

        return request;
        
    }
    
    /**
     * The order is identified through the path alone, e.g. 123 gives
     * /chumener/flight/order/123.json.
     */
    public static Request getMatrixRequest(String orderId) {
        PairSet params = new PairSet();
        params.put("orderId", orderId);

        // 请求地址
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append("/chumener/flight/");
        pathBuilder.append("order/").append(orderId + ".json");

        Request request = new Request("GET",
                pathBuilder.toString(), null);

        return request;
    }

}

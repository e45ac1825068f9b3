/*
 * Builds GET requests that list flight orders. The no-argument sme and matrix ask for a pageSize
 * of 1000 with no page index. The paged sme overloads and smePending fix pageSize at 20 and filter
 * by discrs[] SME_FLIGHT_ORDER. They differ in endpoint and in whether they filter by orderer,
 * discr, assessor or status.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetFlightOrdersRequest extends Request {

    public static Request sme() {
        PairSet params = new PairSet();
        
        params.put("pageSize", "1000");
        
        Request request = new Request("GET",
                "/sme/flight/order.json", params);

        return request;
        
    }
    /**
     * The caller supplies pageIndex as a string, and the page size is fixed at 20.
     */
    public static Request sme(String pageIndex, String ordererId, String discr, boolean isBusiness) {
        PairSet params = new PairSet();
        
        params.put("ordererId", ordererId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", String.valueOf(20));
        
        params.put("discr", discr);
        params.put("discrs[]", "SME_FLIGHT_ORDER");
        
        Request request = new Request("GET",
                "/sme/flight/order.json", params);

        return request;
        
    }
    
    /**
     * Sends forBusiness as "A" rather than Y/N, and queries the generic /sme/order.json endpoint
     * instead of the flight-specific one.
     */
    public static Request sme(String pageIndex, String ordererId, boolean isBusiness) {
        PairSet params = new PairSet();
        
        params.put("ordererId", ordererId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", String.valueOf(20));
        
        params.put("forBusiness", "A");
        params.put("discrs[]", "SME_FLIGHT_ORDER");
        
        Request request = new Request("GET",
                "/sme/order.json", params);

        return request;
        
    }
    
    /**
     * Lists orders by assessorId and a single status[] value, with forBusiness set to Y or N from
     * the flag.
     */
    public static Request smePending(String pageIndex, String assessorId, boolean isForBusiness, String status) {
        PairSet params = new PairSet();
        
        params.put("pageIndex", pageIndex);
        params.put("pageSize", String.valueOf(20));
        params.put("assessorId", assessorId);
        params.put("discrs[]", "SME_FLIGHT_ORDER");
        params.put("status[]", status);
        
        if (isForBusiness) {
            params.put("forBusiness", "Y");
        }
        else {
            params.put("forBusiness", "N");
        }
        
        Request request = new Request("GET",
                "/sme/order.json", params);

        return request;
        
    }

    /**
     * Filters by ordererId on the chumener endpoint, with pageSize 1000 and no page index.
     */
    public static Request matrix(String ordererId) {
        PairSet params = new PairSet();
        
        params.put("ordererId", ordererId);
        
        params.put("pageSize", "1000");
        
        Request request = new Request("GET", "/chumener/flight/order.json", params);

        return request;
    }
}

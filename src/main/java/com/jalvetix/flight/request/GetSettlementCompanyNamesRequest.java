/*
 * Builds the request for the cheque names list from a path alone.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.Request;

public class GetSettlementCompanyNamesRequest {
    
    public static final Request sme() {
        return new Request("/sme/company/chequeNames/get.json");
    }

}

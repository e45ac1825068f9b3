/*
 * Builds a POST request that creates a cheque company name, sending the given name as its only
 * "name" parameter.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class AddSettlementCompanyNameRequest {

    public static final Request sme(String companyName) {
        PairSet params = new PairSet();
        params.put("name", companyName);
        return new Request("POST", "/sme/company/chequeNames/create.json", params);
    }
}

/*
 * Builds a parameterless DELETE for one cheque name, identified by the id placed in the path.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.Request;

public class DeleteSettlementCompanyNameRequest {
    
    public static final Request sme(String companyId) {
        return new Request("DELETE", "/sme/company/chequeNames/" + companyId + ".json");
    }
    
}

/*
 * Builds a GET request for one company, with its id placed in the path.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.Request;

public class CompanyRequest
{
    public static Request sme(String companyId)
    {
        return new Request("GET", "/sme/company/" + companyId + ".json");
    }
    
}

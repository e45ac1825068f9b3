/*
 * Builds a GET that searches international change flights for an employee's tickets; each ticket
 * id becomes one ticketIds[] entry in list order, and dateStr is passed as given.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.List;

public class I18nChangeSearchFlightRequest {
    
    public static Request sme(String employeeId, List<String> ticketIds,
            String dateStr) {
        PairSet params = new PairSet();
        params.put("employeeId", employeeId);
        for (String ticketId : ticketIds) {
            params.put("ticketIds[]", ticketId);
        }
        params.put("dateStr", dateStr);
        Request req = new Request("GET", "/detail/i18nFlightChangeSearch.json", params);
        return req;
    }

}

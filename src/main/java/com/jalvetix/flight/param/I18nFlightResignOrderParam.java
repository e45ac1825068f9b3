/*
 * Mutable Serializable bean holding the inputs of a resign order request: employee and order
 * identifiers, an operator, the ticket ids involved, and flightsId/flightId values. Each of the
 * six fields has a plain setter and getter with no checks, so unset fields read back as null.
 */
package com.jalvetix.flight.param;

import java.io.Serializable;

public class I18nFlightResignOrderParam implements Serializable
{

    public void setEmployeeId(String employeeId)
    {
        this.employeeId = employeeId;
    }

    public void setFlightId(String flightId)
    {
        this.flightId = flightId;
    }

    public void setFlightsId(String flightsId)
    {
        this.flightsId = flightsId;
    }

    public void setOperator(String operator)
    {
        this.operator = operator;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    /**
     * Keeps the caller's array reference, so later edits to that array show through
     * getTicketIds().
     */
    public void setTicketIds(String ticketIds[])
    {
        this.ticketIds = ticketIds;
    }

    private String employeeId;
    private String orderId;
    private String operator;
    private String ticketIds[];
    private String flightsId;
    private String flightId;

    public String getEmployeeId()
    {
        return employeeId;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public String getOperator()
    {
        return operator;
    }

    public String[] getTicketIds()
    {
        return ticketIds;
    }

    public String getFlightsId()
    {
        return flightsId;
    }

    public String getFlightId()
    {
        return flightId;
    }
}

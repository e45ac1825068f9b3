/*
 * Carries one flight leg of an order: airline, aircraft, cabin, departure and arrival city,
 * airport, terminal and time, the change, endorsement and refund rule texts, and a booking
 * reference. Every field has a getter and none has a setter, so this class offers no way to change
 * a segment once it is built. Jackson writes the two times as minute-precision strings in the
 * Asia/Shanghai zone, and a segment may hold further segments of its own type.
 */
package com.jalvetix.flight.sme.domain;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class FlightOrderSegment implements Serializable {

    /**
     * Fixed Java serialization version, shared by the top segment and any nested child segments it
     * carries.
     */
    private static final long serialVersionUID = 1L;

    private String airlineCompanyName;
    private String airlineCompanyShortName;
    private String airplaneTypeDescription;
    private String arrAirportShortName;
    private String arrCityCode;
    private String arrCityName;
    /**
     * Written as "yyyy-MM-dd HH:mm" on the Asia/Shanghai clock (UTC+8), whatever the server zone
     * is. An instant at 01:30:45 UTC comes out with time part 09:30, so seconds are dropped, and a
     * parsed string gets zero seconds.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai", shape = JsonFormat.Shape.STRING)
    private Date arrDateTime;
    private String arrTerminal;
    private String cabinCode;
    private String cabinName;
    private String changeRule;
    /**
     * Segments of the same type nested under this one; it may be null, and the class sets no depth
     * limit.
     */
    private List<FlightOrderSegment> childSegments;
    private String depAirportShortName;
    private String depCityCode;
    private String depCityName;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai", shape = JsonFormat.Shape.STRING)
    private Date depDateTime;
    private String depTerminal;
    private String endorsementRule;
    private String flightCode;
    private String flightTime;
    private String id;
    private String pnr;
    private String refundRule;

    public String getAirlineCompanyName() {
        return airlineCompanyName;
    }

    public String getAirlineCompanyShortName() {
        return airlineCompanyShortName;
    }

    public String getAirplaneTypeDescription() {
        return airplaneTypeDescription;
    }

    public String getArrAirportShortName() {
        return arrAirportShortName;
    }

    public String getArrCityCode() {
        return arrCityCode;
    }

    public String getArrCityName() {
        return arrCityName;
    }

    public Date getArrDateTime() {
        return arrDateTime;
    }

    public String getArrTerminal() {
        return arrTerminal;
    }

    public String getCabinCode() {
        return cabinCode;
    }

    public String getCabinName() {
        return cabinName;
    }

    public String getChangeRule() {
        return changeRule;
    }

    public List<FlightOrderSegment> getChildSegments() {
        return childSegments;
    }

    public String getDepAirportShortName() {
        return depAirportShortName;
    }

    public String getDepCityCode() {
        return depCityCode;
    }

    public String getDepCityName() {
        return depCityName;
    }

    public Date getDepDateTime() {
        return depDateTime;
    }

    public String getDepTerminal() {
        return depTerminal;
    }

    public String getEndorsementRule() {
        return endorsementRule;
    }

    public String getFlightCode() {
        return flightCode;
    }

    public String getFlightTime() {
        return flightTime;
    }

    public String getId() {
        return id;
    }

    public String getPnr() {
        return pnr;
    }

    public String getRefundRule() {
        return refundRule;
    }
}

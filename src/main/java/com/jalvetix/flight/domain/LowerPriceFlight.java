/*
 * Carries a flight summary for a lowest-price listing: code, departure and arrival times, airline,
 * stop count and three adult ticket prices. Fields are public and only getters exist, so callers
 * and Jackson fill the fields directly.
 */
package com.jalvetix.flight.domain;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

public class LowerPriceFlight implements Serializable{

	private static final long serialVersionUID = 1L;
	public String code;
	/**
	 * Jackson writes and reads this Date as a yyyy-MM-dd HH:mm:ss string in the Asia/Shanghai
	 * zone, so the text does not depend on the server's default zone; depDateTime below is
	 * formatted the same way.
	 */
	@JsonFormat(pattern="yyyy-MM-dd HH:mm:ss", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai") 
	public Date arrDateTime;
	@JsonFormat(pattern="yyyy-MM-dd HH:mm:ss", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
	public Date depDateTime;
	public FlightAirlineCompany airlineCompany;
	public int stopNum;
	public double lowestAdultTicketParPrice;
	public double lowestAdultTicketParPriceDiscount;
	public double lowestAdultTicketPrice;
	
	
	
	public String getCode() {
		return code;
	}
	public Date getDepDateTime() {
		return depDateTime;
	}
	public Date getArrDateTime() {
		return arrDateTime;
	}
	public FlightAirlineCompany getAirlineCompany() {
		return airlineCompany;
	}
	public int getStopNum() {
		return stopNum;
	}
	public double getLowestAdultTicketPrice() {
		return lowestAdultTicketPrice;
	}
	public double getLowestAdultTicketParPrice() {
		return lowestAdultTicketParPrice;
	}
	public double getLowestAdultTicketParPriceDiscount() {
		return lowestAdultTicketParPriceDiscount;
	}
	
	
	
}

/*
 * Describes one flight segment of an order: airline, flight number, cabin, departure and arrival
 * cities, airports and terminals, and the departure time. The class offers getters only, so its
 * public methods read these values but never assign them.
 */
package com.jalvetix.flight.domain;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

public class FlightOrderSegments implements Serializable {
	private static final long serialVersionUID = 1L;
	private String airlineCompanyName;// 航空公司名
	private String airlineCompanyShortName;// 航空公司简称
	private String arrCityName;// 到达城市
	private String arrAirportShortName;// 到达机场简称
	private String arrTerminal;// 到达航站楼
	private String cabinCode;// 舱位
	private String cabinName;// 舱位名称
	private String depAirportShortName;// 出发机场简称
	private String depCityName;// 出发的城市
	/**
	 * Jackson renders this date as text in the yyyy-MM-dd HH:mm pattern using Asia/Shanghai time,
	 * whatever the JVM's default zone. Seconds are dropped from that text.
	 */
	@JsonFormat(timezone = "Asia/Shanghai", shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm")
	private Date depDateTime;// 出发时间
	private String depTerminal;// 出发的航站楼
	private String flightCode;// 航班号

	public String getAirlineCompanyName() {
		return airlineCompanyName;
	}

	public String getAirlineCompanyShortName() {
		return airlineCompanyShortName;
	}

	public String getArrAirportShortName() {
		return arrAirportShortName;
	}

	public String getArrCityName() {
		return arrCityName;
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

	public String getDepAirportShortName() {
		return depAirportShortName;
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

	public String getFlightCode() {
		return flightCode;
	}

}

/*
 * A public-field order summary for JSON and Java serialization. It has no accessors, so Jackson
 * reads the fields directly and the JSON keys match the field names exactly. Both Date fields use
 * the minute-precision Asia/Shanghai string format.
 */
package com.jalvetix.common.domain;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.jalvetix.flight.domain.FlightAirlineCompany;

import java.io.Serializable;
import java.util.Date;

public class Order implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;

	public String code;

	public String belongCompanyId;

	public String belongCompanyShortName;

	public String createDateTime;

	public String assessorId;
	
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
	public Date beginDateTime;
	
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
	public Date depDateTime;

	public FlightAirlineCompany vehicleBelongCompany;

	public String vehicleCode;

	public String vehicleName;

	public String depCityName;

	public String arrCityName;

	/**
	 * Names are held as an array here, whereas OldTrip joins its list into one string.
	 */
	public String[] passengerNames;

	public String statusCode;

	public String statusName;

	public String ordererName;

	public String ordererId;

	public double discount;

	public String seatTypeName;// 舱位类型
	public double totalInsurancePrice;
	public double totalPayPrice;
	public double totalDealPrice;
	/**
	 * As a public field, its JSON key is isComplete, while OldTrip exposes the same flag as
	 * complete.
	 */
	public boolean isComplete;
	public boolean ordererIsInPassengers;


	public String type;
}

/*
 * Holds a read-only snapshot of one hotel order: orderer and contact details, hotel and room text,
 * status code and name, stay and creation times, counts and prices, plus a guest list and a tag
 * list. The class has getters only, with no setters and no constructor that fills the fields. Java
 * serialization writes the whole object graph, so any non-null nested HotelDetailInfo,
 * HotelOrderGuestItem or OrderSmeTag value must itself be serializable, or writing fails with
 * NotSerializableException.
 */
package com.jalvetix.hotel.domain;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.jalvetix.flight.sme.domain.OrderSmeTag;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class HotelOrderDetail implements Serializable {
	/**
	 * A fixed stream version id keeps serialized forms readable after compatible edits of this
	 * class; changing the value makes earlier streams fail to read with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private HotelDetailInfo   hotel ;
	private String type ;
	private String id ;
	private String code ;
	private String belongCompanyId ;
	private String belongCompanyShortName ;
	private String cityName ;
	private String ordererId ;
	private String ordererName ;
	private String ordererMobile ;
	private String hotelName ;
	private String hotelAddress ;
	private String roomImage ;
	private String roomTypeName ;
	private String contactName ;
	private String contactMobile ;
	private String statusCode ;
	private String statusName ;
	/**
	 * Jackson writes and reads these three Date fields as "yyyy-MM-dd HH:mm" text in the
	 * Asia/Shanghai zone (UTC+8). Seconds and milliseconds are lost on a round trip, and an
	 * instant at 02:30 UTC shows as 10:30.
	 */
	@JsonFormat (shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai")
	private Date beginDateTime ;
	@JsonFormat (shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai")
	private Date endDateTime ;
	@JsonFormat (shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai")
	private Date createDateTime ;
	/**
	 * No code here ties dayNum, unitPrice, numOfRooms and totalDealPrice together, so each is held
	 * as given; the prices are binary doubles, so decimal amounts may not be exact.
	 */
	private int dayNum ;
	private double unitPrice ;
	private int numOfRooms ;
	private double totalDealPrice ;
	private String arrivalLatestTime;
	private String arrivalEarliestTime;
	/**
	 * Both getters return the stored list references, so a caller that edits a returned list
	 * changes this order; either field stays null unless something assigns it.
	 */
	private List<HotelOrderGuestItem> items ;
	private List<OrderSmeTag> tags ;

	public String getArrivalEarliestTime() {
		return arrivalEarliestTime;
	}

	public String getArrivalLatestTime() {
		return arrivalLatestTime;
	}

	public Date getBeginDateTime() {
		return beginDateTime;
	}

	public String getBelongCompanyId() {
		return belongCompanyId;
	}

	public String getBelongCompanyShortName() {
		return belongCompanyShortName;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCode() {
		return code;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public String getContactName() {
		return contactName;
	}

	public Date getCreateDateTime() {
		return createDateTime;
	}

	public int getDayNum() {
		return dayNum;
	}

	public Date getEndDateTime() {
		return endDateTime;
	}

	public HotelDetailInfo getHotel() {
		return hotel;
	}

	public String getHotelName() {
		return hotelName;
	}

	public String getHotelAddress() {
		return hotelAddress;
	}

	public String getRoomImage() {
		return roomImage;
	}

	public String getId() {
		return id;
	}

	public List<HotelOrderGuestItem> getItems() {
		return items;
	}

	public int getNumOfRooms() {
		return numOfRooms;
	}

	public String getOrdererId() {
		return ordererId;
	}

	public String getOrdererMobile() {
		return ordererMobile;
	}

	public String getOrdererName() {
		return ordererName;
	}

	public String getRoomTypeName() {
		return roomTypeName;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getStatusName() {
		return statusName;
	}

	public List<OrderSmeTag> getTags() {
		return tags;
	}

	public double getTotalDealPrice() {
		return totalDealPrice;
	}

	public String getType() {
		return type;
	}

	public double getUnitPrice() {
		return unitPrice;
	}

}

/*
 * Carries one hotel order with its hotel, room, booker, stay dates, prices and guest details,
 * exposed almost entirely through getters. setForBusiness is the only setter. The three date
 * fields are written and read as Shanghai-time strings, and getPassengerNames turns the stored
 * guest list into one joined string. InvalidRule holds one message per rule.
 */
package com.jalvetix.hotel.domain;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class HotelOrder implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id; // 酒店订单Id
	private String code;	
	private String arrCityName; // 入住城市名称
	private String vehicleName; // 酒店名称
	private String roomTypeName; // 房间类型名称
	private String belongCompanyId; // 所属企业id
	private String belongCompanyShortName; // 所属企业简称
	private String ordererId; // 预订人Id
	private String ordererName; // 预订人姓名
	private String ordererMobile; // 预定人电话
	/**
	 * Formats and parses the date as a "yyyy-MM-dd HH:mm" string in Asia/Shanghai time (UTC+8),
	 * dropping seconds, so an instant at 01:30 UTC is written as 09:30 on that day. beginDateTime
	 * and endDateTime use the same format.
	 */
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai")
	private Date createDateTime; 
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai")
	private Date beginDateTime; // 入住时间
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai")
	private Date endDateTime; // 离店时间
	private String statusCode; // 酒店订单状态code
	private String statusName; // 酒店订单状态name
	private double unitPrice; // 房间单价
	private int numOfRooms; // 房间数
	private int dayNum; // 入住天数
	private double totalDealPrice; // 实际支付价格
	private String contactName; // 联系人姓名
	private String contactMobile; // 联系人电话
	private String arrivalLatestTime; // 最晚到店时间
	private String arrivalEarliestTime; // 最早到店时间
	private String type; // 调度单状态（OTA 或差旅宝）
	private String passengerNum; // 入住人数
	private String forBusiness; // 1因公 0因私
	private List<String> passengerNames;
	private String requestReason; // 申请原因
	private List<InvalidRule> invalidRule; // 失效规则

	public String getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getArrCityName() {
		return arrCityName;
	}

	public String getVehicleName() {
		return vehicleName;
	}

	public String getRoomTypeName() {
		return roomTypeName;
	}

	public String getBelongCompanyId() {
		return belongCompanyId;
	}

	public String getBelongCompanyShortName() {
		return belongCompanyShortName;
	}

	public String getOrdererId() {
		return ordererId;
	}

	public String getOrdererName() {
		return ordererName;
	}

	public String getOrdererMobile() {
		return ordererMobile;
	}

	public Date getCreateDateTime() {
		return createDateTime;
	}
	
	public Date getBeginDateTime() {
		return beginDateTime;
	}

	public Date getEndDateTime() {
		return endDateTime;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getStatusName() {
		return statusName;
	}
	
	public double getUnitPrice() {
		return unitPrice;
	}

	public int getNumOfRooms() {
		return numOfRooms;
	}

	public int getDayNum() {
		return dayNum;
	}

	public double getTotalDealPrice() {
		return totalDealPrice;
	}

	public String getContactName() {
		return contactName;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public String getArrivalLatestTime() {
		return arrivalLatestTime;
	}

	public String getArrivalEarliestTime() {
		return arrivalEarliestTime;
	}

	public String getType() {
		return type;
	}

	public String getPassengerNum() {
		return passengerNum;
	}

	public String getForBusiness() {
		return forBusiness;
	}

	public void setForBusiness(String forBusiness) {
		this.forBusiness = forBusiness;
	}

	/**
	 * Appends each name followed by "、", then deletes the last character, which is the trailing
	 * separator, so [A, B] gives "A、B". A null or empty list returns "", and a null element is
	 * appended as the text "null". Because this getter returns a String, anything that reads the
	 * property through it, such as Jackson serialization, sees the joined text rather than a list.
	 */
	public String getPassengerNames() {
		StringBuilder pName = new StringBuilder("");
		if (passengerNames != null && passengerNames.size() > 0) {
			for (String name : passengerNames) {
				pName.append(name).append("、");
			}
			pName.deleteCharAt(pName.length() - 1);
		}
		return pName.toString();
	}

	public String getRequestReason() {
		return requestReason;
	}

	public List<InvalidRule> getInvalidRule() {
		return invalidRule;
	}

	/**
	 * Declared static, so an InvalidRule holds no reference to any HotelOrder; it offers only a
	 * getter for its message.
	 */
	public static class InvalidRule implements Serializable {
		private String message;

		public String getMessage() {
			return message;
		}
	}

	@Override
	public String toString() {
		// Some labels differ from the field names: arrCityName prints as cityName, vehicleName as
		// hotelName, and passengerNames as guestNames. The guest names print as the raw list, not
		// the joined string from getPassengerNames.
		return "HotelOrder [id=" + id + ", code=" + code + ", cityName=" + arrCityName
				+ ", hotelName=" + vehicleName + ", roomTypeName=" + roomTypeName
				+ ", belongCompanyId=" + belongCompanyId
				+ ", belongCompanyShortName=" + belongCompanyShortName
				+ ", ordererId=" + ordererId + ", ordererName=" + ordererName
				+ ", ordererMobile=" + ordererMobile
				+ ", createDateTime=" + createDateTime + ", beginDateTime="
				+ beginDateTime + ", endDateTime=" + endDateTime + ", statusCode="
				+ statusCode + ", statusName=" + statusName + ", unitPrice="
				+ unitPrice + ", numOfRooms=" + numOfRooms + ", dayNum=" + dayNum
				+ ", totalDealPrice=" + totalDealPrice + ", contactName="
				+ contactName + ", contactMobile=" + contactMobile
				+ ", arrivalLatestTime=" + arrivalLatestTime
				+ ", arrivalEarliestTime=" + arrivalEarliestTime + ", type=" + type
				+ ", guestNames=" + passengerNames
				+ "]";
	}
}

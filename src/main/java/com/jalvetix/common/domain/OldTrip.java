/*
 * Mutable data holder for one trip or order record, shaped for JSON through Jackson annotations,
 * that puts flight, hotel-room and train fields in one flat class and nests types for payment
 * entries, legs, tickets and rules. Only getPassengerNames computes a value; all other members
 * store or return a field as is. Date fields carry @JsonFormat, so they are written and parsed as
 * minute-precision strings in the Asia/Shanghai zone, whatever the server's default zone. Many
 * fields have a getter and no setter, so no code in this class assigns them; they stay null, 0 or
 * false unless set from outside.
 */
package com.jalvetix.common.domain;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.jalvetix.flight.sme.domain.FlightListOrder;
import com.jalvetix.flight.sme.domain.FlightOrderSegment;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class OldTrip {
	private String id;
	private String requestReason;
	private String belongCompanyName;
	private String belongCompanyId;
	/**
	 * A single Segment is kept alongside the segments list below, and no code here keeps the two
	 * in step, so a caller may fill either one or both.
	 */
	private Segment segment;
	/**
	 * This is a list of the external FlightOrderSegment type, not the nested Segment; getSegments
	 * returns this same list object, so changes a caller makes through it show up here.
	 */
	private List<FlightOrderSegment> segments;
	/**
	 * Entries use the nested NeedPayOrder, whose pay flag and amount are strings; the typed
	 * NeedPayInfo class below is not referenced by any field here.
	 */
	private List<NeedPayOrder> needPayOrders;
	/**
	 * This is a primitive, so a value that was never set and an explicit zero both read back as 0.
	 */
	private int payTimeLimitRemain;
	
	
	private String ordererName;
	private String ordererId;
	private String ordererMobile;
	/**
	 * The fee is kept as text, unlike the double totals below, so callers must parse it before
	 * doing arithmetic with it.
	 */
	private String refundFee;
	
	private String code;
	/**
	 * totalExtraFee and totalPayPrice are stored as given; no code here sums the ticket, insurance
	 * or extra fees into them.
	 */
	private double totalExtraFee;
	private double totalPayPrice;
	private String statusCode;
	private String statusName;
	private String arrCityName;
	private double unitPrice;
	private String roomTypeName;
	/**
	 * passengerNum is held as text, while numOfRooms and dayNum below are ints.
	 */
	private String passengerNum;
	/**
	 * There is no setter. The only accessor joins this list into one string, so JSON written
	 * through the getter carries this property as a string, not an array.
	 */
	private List<String> passengerNames;
	/**
	 * Written and read as a string with minute precision in the Asia/Shanghai zone, so seconds are
	 * dropped on output and input text must follow the same pattern.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
	private Date beginDateTime;
	/**
	 * Uses the same format as beginDateTime; nothing here checks that it falls after the begin
	 * time.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
	private Date endDateTime;
	private String belongCompanyShortName;
	/**
	 * Plain text set by a caller and not computed here, so it is only as current as the last call
	 * to setNowTime.
	 */
	private String nowTime;// 当前时间
	private String type;
	/**
	 * totalDealPrice has only a getter while mergeTotalPrice has both accessors; neither is
	 * derived from the other or from the fields above.
	 */
	private double totalDealPrice;
	private double mergeTotalPrice;
	private int numOfRooms;// 房间数
	private int dayNum;// 晚数
	private String depCityName;// 出发城市
	private String contactName;// 联系人

	private String contactMobile;
	/**
	 * The arrival window bounds are kept as unparsed text with getters only.
	 */
	private String arrivalLatestTime;
	private String arrivalEarliestTime;
	private String rejectReason;
	private String vehicleName;
	private String vehicleCode;
	/**
	 * Here depDateTime is a String, while Segment.depDateTime is a formatted Date; no code
	 * converts between them.
	 */
	private String depDateTime;
	private String createDateTime;
	/**
	 * Its accessors are isComplete() and setComplete, so bean tools and Jackson name the property
	 * complete, not isComplete.
	 */
	private boolean isComplete;
	private double totalTicketPrice;
	private double totalInsurancePrice;
	private String forBusiness;// 是否是因公订单
	private double discount;// 订单折扣
	/**
	 * A whole-number int, unlike the double prices, so it cannot hold a fractional amount.
	 */
	private int adultUnitPrice;
	private String orderExtraType;
	/**
	 * This list holds FlightListOrder.InvalidRule, not the nested OldTrip.InvalidRule declared at
	 * the end of this class; the two types are not interchangeable.
	 */
	private List<FlightListOrder.InvalidRule> invalidRule;
	private String attachedPictureUrl;
	/**
	 * An int flag rather than a boolean; the getter name keeps the underscores, so Jackson calls
	 * the property is_i18n_ticket.
	 */
	private int is_i18n_ticket;		// 是否是国际机票

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrdererName() {
		return ordererName;
	}

	public void setOrdererName(String ordererName) {
		this.ordererName = ordererName;
	}

	public String getRequestReason() {
		return requestReason;
	}

	public void setRequestReason(String requestReason) {
		this.requestReason = requestReason;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public double getTotalExtraFee() {
		return totalExtraFee;
	}

	public void setTotalExtraFee(double totalExtraFee) {
		this.totalExtraFee = totalExtraFee;
	}

	public double getTotalPayPrice() {
		return totalPayPrice;
	}

	public void setTotalPayPrice(double totalPayPrice) {
		this.totalPayPrice = totalPayPrice;
	}

	public String getBelongCompanyName() {
		return belongCompanyName;
	}

	public void setBelongCompanyName(String belongCompanyName) {
		this.belongCompanyName = belongCompanyName;
	}

	public String getBelongCompanyId() {
		return belongCompanyId;
	}

	public void setBelongCompanyId(String belongCompanyId) {
		this.belongCompanyId = belongCompanyId;
	}

	public String getCreateDateTime() {
		return createDateTime;
	}

	public void setCreateDateTime(String createDateTime) {
		this.createDateTime = createDateTime;
	}

	public String getForBusiness() {
		return forBusiness;
	}

	public void setForBusiness(String forBusiness) {
		this.forBusiness = forBusiness;
	}

	/**
	 * Joins the names in list order with the one-character separator 、 and then removes the
	 * trailing one; for example, [A, B] builds A、B、 and returns A、B. A null or empty list gives an
	 * empty string, and a null entry is appended as the text null.
	 */
	public String getPassengerNames() {
		StringBuilder pName = new StringBuilder("");
		if (passengerNames != null && passengerNames.size() > 0) {
			for (String name : passengerNames) {
				pName.append(name);
				pName.append("、");
			}
			// This runs only after at least one append, so a separator is always there to remove,
			// and since the separator is a single char, one deleteCharAt is enough.
			pName.deleteCharAt(pName.length() - 1);
		}
		return pName.toString();
	}

	public String getPassengerNum() {
		return passengerNum;
	}

	public void setPassengerNum(String passengerNum) {
		this.passengerNum = passengerNum;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public void setSegment(Segment segment) {
		this.segment = segment;
	}

	public Segment getSegment() {
		return segment;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setRefundFee(String refundFee) {
		this.refundFee = refundFee;
	}

	public String getRefundFee() {
		return refundFee;
	}

	public void setMergeTotalPrice(double mergeTotalPrice) {
		this.mergeTotalPrice = mergeTotalPrice;
	}

	public double getMergeTotalPrice() {
		return mergeTotalPrice;
	}

	/**
	 * Returns the stored list itself, which is null if it was never set.
	 */
	public List<FlightOrderSegment> getSegments() {
		return segments;
	}

	public void setSegments(List<FlightOrderSegment> segments) {
		this.segments = segments;
	}

	public List<NeedPayOrder> getNeedPayOrders() {
		return needPayOrders;
	}

	public void setNeedPayOrders(List<NeedPayOrder> needPayOrders) {
		this.needPayOrders = needPayOrders;
	}

	public String getArrCityName() {
		return arrCityName;
	}

	public String getVehicleName() {
		return vehicleName;
	}

	public String getVehicleCode() {
		return vehicleCode;
	}

	public String getRoomTypeName() {
		return roomTypeName;
	}

	public String getBelongCompanyShortName() {
		return belongCompanyShortName;
	}

	public String getOrdererId() {
		return ordererId;
	}

	public String getOrdererMobile() {
		return ordererMobile;
	}

	public Date getBeginDateTime() {
		return beginDateTime;
	}

	public Date getEndDateTime() {
		return endDateTime;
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

	public String getDepCityName() {
		return depCityName;
	}

	public void setDepCityName(String depCityName) {
		this.depCityName = depCityName;
	}

	public String getDepDateTime() {
		return depDateTime;
	}

	public void setDepDateTime(String depDateTime) {
		this.depDateTime = depDateTime;
	}

	public boolean isComplete() {
		return isComplete;
	}

	public void setComplete(boolean isComplete) {
		this.isComplete = isComplete;
	}

	public double getTotalTicketPrice() {
		return totalTicketPrice;
	}

	public void setTotalTicketPrice(double totalTicketPrice) {
		this.totalTicketPrice = totalTicketPrice;
	}

	public double getTotalInsurancePrice() {
		return totalInsurancePrice;
	}

	public void setTotalInsurancePrice(double totalInsurancePrice) {
		this.totalInsurancePrice = totalInsurancePrice;
	}

	public String getRejectReason() {
		return rejectReason;
	}

	public void setRejectReason(String rejectReason) {
		this.rejectReason = rejectReason;
	}

	public String getNowTime() {
		return nowTime;
	}

	public void setNowTime(String nowTime) {
		this.nowTime = nowTime;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public int getAdultUnitPrice() {
		return adultUnitPrice;
	}

	public void setAdultUnitPrice(int adultUnitPrice) {
		this.adultUnitPrice = adultUnitPrice;
	}

	public int getPayTimeLimitRemain() {
		return payTimeLimitRemain;
	}

	public void setPayTimeLimitRemain(int payTimeLimitRemain) {
		this.payTimeLimitRemain = payTimeLimitRemain;
	}

	public String getOrderExtraType() {
		return orderExtraType;
	}

	public void setOrderExtraType(String orderExtraType) {
		this.orderExtraType = orderExtraType;
	}

	public List<FlightListOrder.InvalidRule> getInvalidRule() {
		return invalidRule;
	}

	public void setInvalidRule(List<FlightListOrder.InvalidRule> invalidRule) {
		this.invalidRule = invalidRule;
	}

	public String getAttachedPictureUrl() {
		return attachedPictureUrl;
	}

	public void setAttachedPictureUrl(String attachedPictureUrl) {
		this.attachedPictureUrl = attachedPictureUrl;
	}

	public int getIs_i18n_ticket() {
		return is_i18n_ticket;
	}

	public void setIs_i18n_ticket(int is_i18n_ticket) {
		this.is_i18n_ticket = is_i18n_ticket;
	}

	/**
	 * A payment entry whose flag and amount are strings that callers must parse; through
	 * getIsNeedPay its JSON property is named isNeedPay.
	 */
	public static class NeedPayOrder {
		private String isNeedPay;
		private String orderId;
		private String totalPayPrice;

		public String getIsNeedPay() {
			return isNeedPay;
		}

		public void setIsNeedPay(String isNeedPay) {
			this.isNeedPay = isNeedPay;
		}

		public String getOrderId() {
			return orderId;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public String getTotalPayPrice() {
			return totalPayPrice;
		}

		public void setTotalPayPrice(String totalPayPrice) {
			this.totalPayPrice = totalPayPrice;
		}

	}

	/**
	 * The typed counterpart of NeedPayOrder. Because its accessors are isNeedPay() and setNeedPay,
	 * bean tools and Jackson name the flag needPay, so an isNeedPay key from NeedPayOrder JSON
	 * does not bind to it by name.
	 */
	public static class NeedPayInfo {
		private boolean isNeedPay;
		private String orderId;
		private double totalPayPrice;

		public boolean isNeedPay() {
			return isNeedPay;
		}

		public void setNeedPay(boolean isNeedPay) {
			this.isNeedPay = isNeedPay;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public String getOrderId() {
			return orderId;
		}

		public double getTotalPayPrice() {
			return totalPayPrice;
		}

		public void setTotalPayPrice(double totalPayPrice) {
			this.totalPayPrice = totalPayPrice;
		}
	}

	/**
	 * A serializable leg record that holds flight fields (codes, cabin, terminals, airline) and
	 * train fields (stations, train number and their times) side by side. The flight fields have
	 * getters only, while the train fields, duration, seat grade and rule texts also have setters.
	 * Every Date field uses the outer class's minute-precision Asia/Shanghai JSON format.
	 */
	public static class Segment implements Serializable {
		/**
		 * The value is fixed, so Java serialization still accepts streams written before fields
		 * were added or removed; fields that are missing from a stream read as their default
		 * values.
		 */
		private static final long serialVersionUID = 1L;
		private String id;
		private String airplaneTypeDescription;
		private String depCityCode;
		private String arrCityCode;
		private String flightTime;
		private String changeRule;
		private String flightCode;
		private String airlineCompanyName;
		private String airlineCompanyShortName;
		private String cabinCode;
		private String cabinName;
		private String pnr;
		private String depCityName;
		private String arrCityName;
		private String depAirportShortName;
		private String arrAirportShortName;
		private String depTerminal;
		private String arrTerminal;
		/**
		 * A nested list of the external FlightOrderSegment type, exposed only through a getter.
		 */
		private List<FlightOrderSegment> childSegments;

		@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai")
		private Date depDateTime;
		@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai")
		private Date arrDateTime;
		/**
		 * The duration is stored as text; nothing here derives it from the departure and arrival
		 * dates.
		 */
		private String durationTime;
		private String refundRule;
		private String endorsementRule;
		private String seatGrade;
		private String seatGradeName;
		
		/**
		 * The train times sit in fields separate from depDateTime and arrDateTime above. arrDate
		 * and arrTime both use the full date-and-time pattern, so each holds a date as well as a
		 * time.
		 */
		@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai")
		private Date departTime;
		@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai")
		private Date arrDate;
		@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai")
		private Date arrTime;
		
		private String departStation;
		private String arrStation;
		private String trainNum;

		public String getTrainNum() {
			return trainNum;
		}

		public void setTrainNum(String trainNum) {
			this.trainNum = trainNum;
		}

		public void setDepartStation(String departStation) {
			this.departStation = departStation;
		}

		public String getDepartStation() {
			return departStation;
		}

		public String getArrStation() {
			return arrStation;
		}

		public void setArrStation(String arrStation) {
			this.arrStation = arrStation;
		}

		public void setDepartTime(Date departTime) {
			this.departTime = departTime;
		}

		public Date getDepartTime() {
			return departTime;
		}

		public void setArrDate(Date arrDate) {
			this.arrDate = arrDate;
		}

		public Date getArrDate() {
			return arrDate;
		}

		public void setArrTime(Date arrTime) {
			this.arrTime = arrTime;
		}

		public Date getArrTime() {
			return arrTime;
		}

		public String getDurationTime() {
			return durationTime;
		}

		public void setDurationTime(String durationTime) {
			this.durationTime = durationTime;
		}

		public void setSeatGrade(String seatGrade) {
			this.seatGrade = seatGrade;
		}

		public String getSeatGrade() {
			return seatGrade;
		}

		public void setSeatGradeName(String seatGradeName) {
			this.seatGradeName = seatGradeName;
		}

		public String getSeatGradeName() {
			return seatGradeName;
		}

		public void setRefundRule(String refundRule) {
			this.refundRule = refundRule;
		}

		public String getRefundRule() {
			return refundRule;
		}

		public void setEndorsementRule(String endorsementRule) {
			this.endorsementRule = endorsementRule;
		}

		public String getEndorsementRule() {
			return endorsementRule;
		}

		public String getDepCityCode() {
			return depCityCode;
		}

		public String getArrCityCode() {
			return arrCityCode;
		}

		public String getFlightTime() {
			return flightTime;
		}

		public String getChangeRule() {
			return changeRule;
		}

		public String getFlightCode() {
			return flightCode;
		}

		public String getAirlineCompanyName() {
			return airlineCompanyName;
		}

		public String getAirlineCompanyShortName() {
			return airlineCompanyShortName;
		}

		public String getCabinCode() {
			return cabinCode;
		}

		public String getCabinName() {
			return cabinName;
		}

		public String getPnr() {
			return pnr;
		}

		public Date getDepDateTime() {
			return depDateTime;
		}

		public Date getArrDateTime() {
			return arrDateTime;
		}

		public String getDepCityName() {
			return depCityName;
		}

		public String getArrCityName() {
			return arrCityName;
		}

		public String getDepAirportShortName() {
			return depAirportShortName;
		}

		public String getArrAirportShortName() {
			return arrAirportShortName;
		}

		public String getDepTerminal() {
			return depTerminal;
		}

		public String getArrTerminal() {
			return arrTerminal;
		}

		public String getAirplaneTypeDescription() {
			return airplaneTypeDescription;
		}

		public List<FlightOrderSegment> getChildSegments() {
			return childSegments;
		}

		public String getId() {
			return id;
		}
	}

	/**
	 * A serializable per-passenger ticket record with price, seat, fee and refund or change
	 * details; all of its members are plain accessors.
	 */
	public static class Ticket implements Serializable {
		private static final long serialVersionUID = 1L;
		private String orderCode;// 订单编号
		private String passengerName;
		private String passengerCertificateTypeName;
		private String passengerCertificateCode;
		private String seatNumber;
		private String seatGrade;
		/**
		 * ticketPrice is text while extraFee and orderTotalPrice are doubles, so the price must be
		 * parsed before the amounts can be combined.
		 */
		private String ticketPrice;
		private String ticketCode;
		private String extraFeeName;// 附加费名称
		private String seatGradeName;
		private double extraFee;// 附加费
		private Date departDate;

		/**
		 * These primitive flags default to false, so a ticket whose flags were never set reads as
		 * neither refundable nor changeable.
		 */
		private boolean refundable;
		private String orderRefundFee;// 订单退票费
		private boolean resignable;// 是否可以改签
		private double orderTotalPrice;
		private String rcControlFlag;// 是否授权改签标识
		private String oldTicketCode;// 原票号
		private String trainNum;

		public String getTrainNum() {
			return trainNum;
		}

		public void setTrainNum(String trainNum) {
			this.trainNum = trainNum;
		}

		public String getPassengerName() {
			return passengerName;
		}

		public void setPassengerName(String passengerName) {
			this.passengerName = passengerName;
		}

		public String getPassengerCertificateTypeName() {
			return passengerCertificateTypeName;
		}

		public void setPassengerCertificateTypeName(
				String passengerCertificateTypeName) {
			this.passengerCertificateTypeName = passengerCertificateTypeName;
		}

		public String getPassengerCertificateCode() {
			return passengerCertificateCode;
		}

		public void setPassengerCertificateCode(String passengerCertificateCode) {
			this.passengerCertificateCode = passengerCertificateCode;
		}

		public void setTicketPrice(String ticketPrice) {
			this.ticketPrice = ticketPrice;
		}

		public String getTicketPrice() {
			return ticketPrice;
		}

		public String getSeatGrade() {
			return seatGrade;
		}

		public void setSeatGrade(String seatGrade) {
			this.seatGrade = seatGrade;
		}

		public String getSeatNumber() {
			return seatNumber;
		}

		public void setSeatNumber(String seatNumber) {
			this.seatNumber = seatNumber;
		}

		public String getSeatGradeName() {
			return seatGradeName;
		}

		public void setSeatGradeName(String seatGradeName) {
			this.seatGradeName = seatGradeName;
		}

		public double getExtraFee() {
			return extraFee;
		}

		public void setExtraFee(double extraFee) {
			this.extraFee = extraFee;
		}

		public void setExtraFeeName(String extraFeeName) {
			this.extraFeeName = extraFeeName;
		}

		public String getExtraFeeName() {
			return extraFeeName;
		}

		public void setTicketCode(String ticketCode) {
			this.ticketCode = ticketCode;
		}

		public String getTicketCode() {
			return ticketCode;
		}

		public String getOrderCode() {
			return orderCode;
		}

		public void setOrderCode(String orderCode) {
			this.orderCode = orderCode;
		}

		public Date getDepartDate() {
			return departDate;
		}

		public void setDepartDate(Date departDate) {
			this.departDate = departDate;
		}

		public boolean isRefundable() {
			return refundable;
		}

		public void setRefundable(boolean refundable) {
			this.refundable = refundable;
		}

		public boolean isResignable() {
			return resignable;
		}

		public void setResignable(boolean resignable) {
			this.resignable = resignable;
		}

		public void setOrderRefundFee(String orderRefundFee) {
			this.orderRefundFee = orderRefundFee;
		}

		public String getOrderRefundFee() {
			return orderRefundFee;
		}

		public double getOrderTotalPrice() {
			return orderTotalPrice;
		}

		public void setOrderTotalPrice(double orderTotalPrice) {
			this.orderTotalPrice = orderTotalPrice;
		}

		public String getRcControlFlag() {
			return rcControlFlag;
		}

		public void setRcControlFlag(String rcControlFlag) {
			this.rcControlFlag = rcControlFlag;
		}

		public String getOldTicketCode() {
			return oldTicketCode;
		}

		public void setOldTicketCode(String oldTicketCode) {
			this.oldTicketCode = oldTicketCode;
		}

		private String relatedOrderStatusName; // 退改签的状态名

		public String getRelatedOrderStatusName() {
			return relatedOrderStatusName;
		}

		public void setRelatedOrderStatusName(String relatedOrderStatusName) {
			this.relatedOrderStatusName = relatedOrderStatusName;
		}
	}
	/**
	 * It carries a single message string and is a separate type from FlightListOrder.InvalidRule,
	 * which is the type the outer invalidRule list holds.
	 */
	public static class InvalidRule implements Serializable {// 失效规则
		private String message;

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}

}

/*
 * Represents one passenger's flight ticket within an order, holding its prices, insurance and
 * status, plus a list of sub-tickets it may have been split or changed into. getOperateTicket and
 * isAbleToOperate both scan subTickets from the end and skip code "9" entries to pick the ticket
 * that later actions should use. addSubTicket builds that list and keeps only tickets flagged as
 * sub items. A ticket that is itself a sub item never qualifies for an operation.
 */
package com.jalvetix.flight.sme.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderSmeTicket implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String belongOrderId;
	private String passengerName;
	private String passengerMobile;   //旅客手机号
	private String passengerType;
	private String passengerCertificateType;
	private String passengerCertificateTypeName;
	private String passengerCertificateCode;
	private String code;
	/**
	 * Starts at -1.0 rather than Java's default 0, so a ticket whose par price was never set reads
	 * -1.0 and differs from a real zero price; refundCharge and changeCharge start at -1.0 the
	 * same way.
	 */
	private double ticketParPrice = -1.0d;
	private double ticketParPriceDiscount;
	private double tax;
	private double refundPercent;
	private double ticketPrice;
	private double airportConstructionFee;
	private double fuelSurcharge;
	private double insurancePrice;
	private String insuranceCode;
	private String insuranceStatus;
	/**
	 * Starts just below zero, at -0.001, so an unset pay price differs both from 0 and from the
	 * -1.0 used by the other price fields.
	 */
	private double payPrice = -0.001d;
	private String statusCode;
	private String statusName;
	private String belongOrderDiscr;
	private double refundCharge = -1.0d;
	private double changeCharge = -1.0d;
	private boolean isLast;
	private String sourceTicketId; // 供应商ticketId
	private boolean isSubItem;
	private String flightSegmentId;
	private String insurancePolicyUrl; // 保单下载地址
	private FlightOrderSegment segment;
	/**
	 * Jackson skips this property, so sub-tickets never appear in the ticket's JSON; inside this
	 * class they are filled only through setSubTickets or addSubTicket.
	 */
	@JsonIgnore
	private List<OrderSmeTicket> subTickets;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBelongOrderId() {
		return belongOrderId;
	}

	public void setBelongOrderId(String belongOrderId) {
		this.belongOrderId = belongOrderId;
	}

	public String getPassengerName() {
		return passengerName;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	public String getPassengerMobile() {
		return passengerMobile;
	}

	public void setPassengerMobile(String passengerMobile) {
		this.passengerMobile = passengerMobile;
	}

	public String getPassengerCertificateType() {
		return passengerCertificateType;
	}

	public void setPassengerCertificateType(String passengerCertificateType) {
		this.passengerCertificateType = passengerCertificateType;
	}

	public String getPassengerCertificateTypeName() {
		return passengerCertificateTypeName;
	}

	public void setPassengerCertificateTypeName(String passengerCertificateTypeName) {
		this.passengerCertificateTypeName = passengerCertificateTypeName;
	}

	public String getPassengerCertificateCode() {
		return passengerCertificateCode;
	}

	public void setPassengerCertificateCode(String passengerCertificateCode) {
		this.passengerCertificateCode = passengerCertificateCode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public double getTicketParPrice() {
		return ticketParPrice;
	}

	public void setTicketParPrice(double ticketParPrice) {
		this.ticketParPrice = ticketParPrice;
	}

	public double getTicketParPriceDiscount() {
		return ticketParPriceDiscount;
	}

	public void setTicketParPriceDiscount(double ticketParPriceDiscount) {
		this.ticketParPriceDiscount = ticketParPriceDiscount;
	}

	public double getRefundPercent() {
		return refundPercent;
	}
	
	public void setRefundPercent(double refundPercent) {
		this.refundPercent = refundPercent;
	}
	
	public double getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(double ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public double getAirportConstructionFee() {
		return airportConstructionFee;
	}

	public void setAirportConstructionFee(double airportConstructionFee) {
		this.airportConstructionFee = airportConstructionFee;
	}

	public double getFuelSurcharge() {
		return fuelSurcharge;
	}

	public void setFuelSurcharge(double fuelSurcharge) {
		this.fuelSurcharge = fuelSurcharge;
	}

	public double getInsurancePrice() {
		return insurancePrice;
	}

	public void setInsurancePrice(double insurancePrice) {
		this.insurancePrice = insurancePrice;
	}

	public String getInsuranceStatus() {
		return insuranceStatus;
	}

	public void setInsuranceStatus(String insuranceStatus) {
		this.insuranceStatus = insuranceStatus;
	}

	public String getInsuranceCode() {
		return insuranceCode;
	}

	public void setInsuranceCode(String insuranceCode) {
		this.insuranceCode = insuranceCode;
	}

	public String getInsurancePolicyUrl() {
		return insurancePolicyUrl;
	}

	public void setInsurancePolicyUrl(String insurancePolicyUrl) {
		this.insurancePolicyUrl = insurancePolicyUrl;
	}
	
	public double getPayPrice() {
		return payPrice;
	}

	public void setPayPrice(double payPrice) {
		this.payPrice = payPrice;
	}

	public double getRefundCharge() {
		return refundCharge;
	}

	public void setRefundCharge(double refundCharge) {
		this.refundCharge = refundCharge;
	}

	public double getChangeCharge() {
		return changeCharge;
	}

	public void setChangeCharge(double changeCharge) {
		this.changeCharge = changeCharge;
	}

	public FlightOrderSegment getSegment() {
		return segment;
	}

	public void setSegment(FlightOrderSegment segment) {
		this.segment = segment;
	}

	public List<OrderSmeTicket> getSubTickets() {
		return subTickets;
	}

	public void setSubTickets(List<OrderSmeTicket> subTickets) {
		this.subTickets = subTickets;
	}

	public void setBelongOrderDiscr(String belongOrderDiscr) {
		this.belongOrderDiscr = belongOrderDiscr;
	}

	public String getBelongOrderDiscr() {
		return belongOrderDiscr;
	}

	public void setLast(boolean isLast) {
		this.isLast = isLast;
	}

	public boolean isLast() {
		return isLast;
	}

	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}

	public String getPassengerType()  {
		return passengerType;
	}

	public void setSourceTicketId(String sourceTicketId) {
		this.sourceTicketId = sourceTicketId;		
	}

	public String getSourceTicketId() {
		return sourceTicketId;	
	}

	public String getFlightSegmentId() {
		return flightSegmentId;
	}

	public void setFlightSegmentId(String flightSegmentId) {
		this.flightSegmentId = flightSegmentId;
	}

	public double getTax() {
		return tax;
	}

	public void setTax(double tax) {
		this.tax = tax;
	}

	public boolean isSubItem() {
		return isSubItem;
	}

	public void setIsSubItem(boolean isIsSubItem) {
		this.isSubItem = isIsSubItem;
	}

	/**
	 * 获取当前可执行操作的票
	 * <p>1，优先获取“可改签/可退票”的子机票，
	 * 	 2，若无，则判断当前机票状态，若不满足条件返回null即不允执行任何操作。
	 */
	@JsonIgnore
	public OrderSmeTicket getOperateTicket() {
		// Starts as this ticket; each branch below keeps it, swaps it for a sub-ticket, or clears
		// it to null, and null means no operation is allowed.
		OrderSmeTicket result = this;

		if (isSubItem) {
			//子机票，不允许执行操作。
			result = null;

		} else if (subTickets == null || subTickets.isEmpty()) {
			//未拆票/未变更过的机票。
			if (!"5".equals(statusCode)
					&& !"B2".equals(statusCode)) {
				result = null;
			}

		} else {
			// The loop below walks from the last sub-ticket back: code "9" is skipped, the first
			// "5" or "B2" found is returned, and any other code seen before that clears
			// isAllEffectTickets. For example, codes [5, 3, 9] skip index 2, clear the flag at
			// index 1 and return index 0.
			OrderSmeTicket lastEffectTicket = null;
			int subTicketsSize = subTickets.size();
			//有效的机票默认为true，有一张没出票都设置为false
			boolean isAllEffectTickets = true;

			for (int i = subTicketsSize -1; i >= 0; i--) {

				OrderSmeTicket orderSmeTicket = subTickets.get(i);
				if (!"9".equals(orderSmeTicket.getStatusCode())) {
					//不是失败的退票，则为有效的机票

					if ("5".equals(orderSmeTicket.getStatusCode())
					|| "B2".equals(orderSmeTicket.getStatusCode())) {
						//出票成功的机票
						lastEffectTicket = orderSmeTicket;
						break;
					}

					//不是出票成功的，则把有效机票的状态设置为false
					isAllEffectTickets = false;
				}
			}

			// Reached with a null result only when no sub-ticket has "5" or "B2". The parent is
			// used only if every sub-ticket was "9", which keeps the flag true, and the parent
			// itself is "5" or "B2". So codes [9, 9] under a parent with "5" return this, while
			// [3] returns null.
			if (lastEffectTicket == null && isAllEffectTickets && ("5".equals(statusCode) || "B2".equals(statusCode))) {
				//所有机票未出票或则全部有效(不包括退票失败的机票)
				lastEffectTicket = this;
			}

			result = lastEffectTicket;
		}

		return result;
	}

	/**
	 * 判断一张机票（或已拆分成几份时，以最后一份做判断)是否允许做改签，退票等操作。
	 */
	public boolean isAbleToOperate() {
		// Not marked @JsonIgnore, so Jackson treats this as a boolean getter and writes an
		// "ableToOperate" property, computed afresh on each serialization.
		boolean isAbleToOperate;

		if (isSubItem) {
			isAbleToOperate = false;

		} else {

			//反序找出最后一张未失败退票的机票
			int lastEffectTicketIndex = subTickets == null ? -1 : subTickets.size() - 1;
			// Steps back past trailing code "9" sub-tickets; a null or empty list leaves the index
			// at -1, so the parent's own status decides.
			while (lastEffectTicketIndex >= 0
					&& "9".equals(subTickets.get(lastEffectTicketIndex).getStatusCode())) {
				//如果是退票失败的机票，则跳过，找上一张机票
				lastEffectTicketIndex--;
			}

			// Only the last non-"9" sub-ticket decides, and only code "5" passes. Unlike
			// getOperateTicket, "B2" is not accepted and there is no search further back. Codes
			// [5, 3, 9] therefore give false here because index 1 is "3", while getOperateTicket
			// returns index 0.
			if (lastEffectTicketIndex >= 0) {
				//如果有可用机票，则判断最后一张可用机票是否可操作（包含未拆票的机票）
				isAbleToOperate = "5".equals(subTickets.get(lastEffectTicketIndex).getStatusCode());

			} else {
				//判断原始机票是否可操作
				isAbleToOperate = "5".equals(statusCode);

			}
		}

		return isAbleToOperate;
	}

	/**
	 * Creates the list on first use even when the argument is not added, so passing a ticket that
	 * is not a sub item leaves an empty, non-null list. getOperateTicket still treats that list as
	 * having no sub-tickets. A null argument throws NullPointerException when its isSubItem field
	 * is read.
	 */
	public void addSubTicket(OrderSmeTicket orderSmeTicket) {
		if (subTickets == null) {
			subTickets = new ArrayList<>();
		}
		if (orderSmeTicket.isSubItem) {
			subTickets.add(orderSmeTicket);
		}
	}

	@Override
	public String toString() {
		// Includes subTickets, so each sub-ticket's own toString is called and printed inside the
		// list.
		return "OrderSmeTicket [isSubItem=" + isSubItem + ", passengerName="
				+ passengerName + ", passengerCertificateCode=" + passengerCertificateCode
				+ ", subTickets=" + subTickets + ", statusCode=" + statusCode
				+ ",statusName=" + statusName + "]";
	}
	
}

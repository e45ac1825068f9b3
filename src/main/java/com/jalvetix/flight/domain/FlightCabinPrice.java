/*
 * Carries the fare breakdown for one cabin: base and face prices, fuel and airport fees, a total,
 * refund terms, passenger type and a vendor commission. Every field is a plain property with no
 * checks and no derived values. As a result totalPrice is whatever the caller stored and is not
 * recomputed from the fees. Numbers default to 0 and strings to null until set.
 */
package com.jalvetix.flight.domain;

import java.io.Serializable;

/**
 * Defines no equals or hashCode, so two instances with identical amounts stay distinct objects in
 * sets and comparisons.
 */
public class FlightCabinPrice implements Serializable{
	
	
	private static final long serialVersionUID = 1L;
	//票价
	private double ticketPrice;
	//票面价
	private double ticketParPrice;
	//票面折扣价
	private double ticketParPriceDiscount;
	//燃油费（燃油附加费）
	private double fuelSurcharge;
	
	//机建费
	private double airportConstructionFee;
	
	//总价
	private double totalPrice;
	//留钱比例/%
	private double stayPercent;
	//退钱比例/%
	private double refundPercent;
	//留钱
	private double refund;
	//旅客类型
	private String passengerType;
	//退款类型
	private String refundType;
	
	//航空公司佣金
	private double commissionChargeFromVendor;

	public double getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(double ticketPrice) {
		this.ticketPrice = ticketPrice;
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

	public double getStayPercent() {
		return stayPercent;
	}

	/**
	 * Stored as given: nothing here scales the value, clamps it to a range, or ties it to
	 * refundPercent or refund.
	 */
	public void setStayPercent(double stayPercent) {
		this.stayPercent = stayPercent;
	}

	public double getRefundPercent() {
		return refundPercent;
	}

	public void setRefundPercent(double refundPercent) {
		this.refundPercent = refundPercent;
	}

	public double getRefund() {
		return refund;
	}

	public void setRefund(double refund) {
		this.refund = refund;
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

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getPassengerType() {
		return passengerType;
	}

	/**
	 * passengerType and refundType are free text, and no set of allowed values is enforced here.
	 */
	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}

	public String getRefundType() {
		return refundType;
	}

	public void setRefundType(String refundType) {
		this.refundType = refundType;
	}

	public double getCommissionChargeFromVendor() {
		return commissionChargeFromVendor;
	}

	public void setCommissionChargeFromVendor(double commissionChargeFromVendor) {
		this.commissionChargeFromVendor = commissionChargeFromVendor;
	}
	
	
	
}

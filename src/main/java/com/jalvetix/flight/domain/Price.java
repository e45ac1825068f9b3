/*
 * Holds the price parts of a ticket: base and par price, airport and fuel fees, refund amount and
 * percent, insurance and a total. Every field is private with a plain getter and setter pair, and
 * nothing is computed or checked here.
 */
package com.jalvetix.flight.domain;

/**
 * The price included ticket price and add-ons.
 */
public class Price {
	private double ticketPrice;
	/** 机建费，燃油附加费 */
	private double airportConstructionFee;
	private double fuelSurcharge;
	private double ticketParPrice;
	/** 退票费 */
	private double refund;
	/**
	 * No range is enforced, so a percent stored as 5 and one stored as 0.05 are both accepted as
	 * given.
	 */
	private double refundPercent;
	private double insurancePrice;
	/**
	 * Stored as set: nothing in this class adds the ticket price, fees and insurance, so whoever
	 * fills the object must keep the total in step with its parts.
	 */
	private double totalPrice;
	private String refundType;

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

	public double getTicketParPrice() {
		return ticketParPrice;
	}

	public void setTicketParPrice(double ticketParPrice) {
		this.ticketParPrice = ticketParPrice;
	}

	public double getRefund() {
		return refund;
	}

	public void setRefund(double refund) {
		this.refund = refund;
	}

	public double getRefundPercent() {
		return refundPercent;
	}

	public void setRefundPercent(double refundPercent) {
		this.refundPercent = refundPercent;
	}

	public double getInsurancePrice() {
		return insurancePrice;
	}

	public void setInsurancePrice(double insurancePrice) {
		this.insurancePrice = insurancePrice;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getRefundType() {
		return refundType;
	}

	/**
	 * The parameter is spelled refunType, but it is assigned to refundType.
	 */
	public void setRefundType(String refunType) {
		this.refundType = refunType;
	}

}

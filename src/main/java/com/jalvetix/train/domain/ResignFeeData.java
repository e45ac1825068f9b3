/*
 * Holds the fee, policy text and refund amount for a ticket change.
 */
package com.jalvetix.train.domain;

/**
 * 改签费用
 */
public class ResignFeeData {

	private double fee;
	private String policy;
	private double refund;

	/**
	 * The sign of refund picks the case: below zero means pay, above zero means refund, exactly
	 * zero means neither.
	 */
	public boolean needPay() {
		return refund < 0;
	}

	public boolean needRefund() {
		return refund > 0;
	}

	public boolean hasFee() {
		return fee != 0;
	}

	public double getFee() {
		return fee;
	}

	public String getPolicy() {
		return policy;
	}

	public double getRefund() {
		return refund;
	}

}

/*
 * Carries the reply to an order submission: the new order's id, code, status code and name, the
 * total price, and a list of orders still to pay, each described by the nested NeedPayOrder.
 */
package com.jalvetix.train.domain;

import java.util.List;

/**
 * 提交订单响应数据
 */
public class SubmitOrderData {

	private String code;
	private List<NeedPayOrder> needPayOrders;
	private String orderId;
	/**
	 * The status code is a String here, unlike the int status of Order.
	 */
	private String statusCode;
	private String statusName;
	private double totalPrice;

	public String getCode() {
		return code;
	}

	public List<NeedPayOrder> getNeedPayOrders() {
		return needPayOrders;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getStatusName() {
		return statusName;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setNeedPayOrders(List<NeedPayOrder> needPayOrders) {
		this.needPayOrders = needPayOrders;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	/**
	 * One entry per order that may need payment; both the pay flag and the amount are kept as
	 * Strings, so callers must parse them before any test or arithmetic.
	 */
	public static class NeedPayOrder {

		private String isNeedPay;
		private String orderId;
		private String totalPayPrice;

		public String getIsNeedPay() {
			return isNeedPay;
		}

		public String getOrderId() {
			return orderId;
		}

		public String getTotalPayPrice() {
			return totalPayPrice;
		}

		public void setIsNeedPay(String isNeedPay) {
			this.isNeedPay = isNeedPay;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public void setTotalPayPrice(String totalPayPrice) {
			this.totalPayPrice = totalPayPrice;
		}

	}

}

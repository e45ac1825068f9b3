/*
 * Holds one order: its id and code, train segments, tickets, price totals, owning company, status,
 * pay-now flag, account details and refund flag, each behind a plain getter and setter. The class
 * annotation makes Jackson skip the orderStatuses, tags and operationLogs keys when reading or
 * writing, so those keys never fail a read of this class.
 */
package com.jalvetix.train.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 订单信息
 */
@JsonIgnoreProperties(value = { "orderStatuses", "tags", "operationLogs" })
public class Order {

	/**
	 * 车次列表
	 */
	private List<OrderTrain> segments;
	public List<OrderTrain> getSegments() {
		return segments;
	}

	public void setSegments(List<OrderTrain> segments) {
		this.segments = segments;
	}

	// 订单ID
	private String orderId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	// 订单编号
	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	// 车票列表
	private List<OrderTicket> tickets;
	
	public List<OrderTicket> getTickets() {
		return tickets;
	}

	public void setTickets(List<OrderTicket> tickets) {
		this.tickets = tickets;
	}

	// Prints all fifteen fields, so a field added to the class must also be added here to show up
	// in the output.
	@Override
	public String toString() {
		return "Order [orderId=" + orderId + ", code=" + code + ", tickets="
				+ tickets + ", totalPrice=" + totalPrice
				+ ", belongCompanyName=" + belongCompanyName
				+ ", belongCompanyId=" + belongCompanyId + ", createTime="
				+ createTime + ", status=" + status + ", statusName="
				+ statusName + ", payNow=" + payNow + ", segments=" + segments
				+ ", trainAcount=" + trainAcount + ", trainPwd=" + trainPwd
				+ ", totalExtraFee=" + totalExtraFee + ", isRefund=" + isRefund
				+ "]";
	}

	// 总价
	private double totalPrice;
	
	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	// 所属公司
	private String belongCompanyName;
	public String getBelongCompanyName() {
		return belongCompanyName;
	}

	public void setBelongCompanyName(String belongCompanyName) {
		this.belongCompanyName = belongCompanyName;
	}

	private String belongCompanyId;
	public String getBelongCompanyId() {
		return belongCompanyId;
	}

	public void setBelongCompanyId(String belongCompanyId) {
		this.belongCompanyId = belongCompanyId;
	}

	// 创建时间
	private String createTime;
	
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	// 订单状态
	private int status;

	// 订单状态名
	private String statusName;
	
	// Numeric status code; statusName carries its text separately, and this class does not keep
	// the two in step.
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	// Jackson treats isRefund() and setRefund as the bean property refund, so the JSON key it
	// reads and writes is refund, not isRefund.
	private boolean isRefund;
	
	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	// 是否立即支付
	private int payNow;
	
	// An int rather than a boolean; this class does not check which values it holds.
	public int getPayNow() {
		return payNow;
	}

	public void setPayNow(int payNow) {
		this.payNow = payNow;
	}

	// 账号信息
	private String trainAcount;
	private String trainPwd;
	
	public String getTrainAcount() {
		return trainAcount;
	}

	public void setTrainAcount(String trainAcount) {
		this.trainAcount = trainAcount;
	}

	public String getTrainPwd() {
		return trainPwd;
	}

	public void setTrainPwd(String trainPwd) {
		this.trainPwd = trainPwd;
	}

	// A whole-number fee held as an int, unlike the double totalPrice.
	private int totalExtraFee;
	
	public int getTotalExtraFee() {
		return totalExtraFee;
	}

	public boolean isRefund() {
		return isRefund;
	}

	public void setRefund(boolean isRefund) {
		this.isRefund = isRefund;
	}

	public void setTotalExtraFee(int totalExtraFee) {
		this.totalExtraFee = totalExtraFee;
	}

}

/*
 * Carries one order's data: its ids, status code, amounts as strings and a list of tickets, each
 * linking a Passenger and a SeatInfo. All four classes are serializable beans filled and read
 * through plain setters and getters, and none of them copies what it is given. isAbleToPay builds
 * on isAbleToCancel, so both answer from the same status field, while Ticket.isAbleToRefund reads
 * only that ticket's refundable flag. Order and ticket amounts are strings, but per-ticket prices
 * are doubles.
 */
package com.jalvetix.matrix.train.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 订单信息
 */
public class MatrixOrderInfo implements Serializable {

	/**
	 * Fixed at 1; Java serialization rejects a stream whose stored value differs from this class's
	 * value.
	 */
	private static final long serialVersionUID = 1L;
	//-- 矩阵TOC系统订单号
	private String seq_no;
	//-- 矩阵中心订单号
	private String number;
	//-- 订单状态码
	private String status;
	//-- 第三方订单号
	private String trade_no;
	//-- 车票
	private List<Ticket> tickets;
	//-- 余额
	private String balance;
	//-- 订单状态
	private String orderStatus;
	//-- 是否完整
	private String isComplete;
	//-- 订单总价格
	private String totalPrice;
	//-- 用户uid
	private String uid;

	
	@Override
	public String toString() {
		// Prints only seq_no, trade_no, number, tickets, uid and status; the tickets list expands
		// through Ticket.toString, which in turn prints the seat and the passenger.
		return "MatrixOrderInfo [seq_no=" + seq_no + ", trade_no=" + trade_no
				+ ", number=" + number + ", tickets=" + tickets + ", uid="
				+ uid + ", status=" + status + "]";
	}

	/**
	 * 该订单是否可以取消
	 * @return
	 */
	public boolean isAbleToCancel() {
		// Returns false when status exactly equals any listed code. The comparison is
		// case-sensitive, and a null or unlisted status yields true. Example: "H" gives false,
		// while "h", "N" or null give true.
		return !"CFR".equals(status) 
				&& !"H".equals(status) 
				&& !"OS".equals(status) 
				&& !"FFR".equals(status) 
				&& !"FS".equals(status) 
				&& !"FS".equals(status) 
				&& !"SBC".equals(status) 
				&& !"TR".equals(status) 
				&& !"RF".equals(status);
	}
	
	/**
	 * 该订单是否可以支付，前提是该订单可以取消
	 * @return
	 */
	public boolean isAbleToPay() {
		// Example: status "Y" passes the cancel check but gives false here, "RF" fails both
		// checks, and a null status gives true because a literal's equals never matches null.
		return isAbleToCancel() && !"Y".equals(status);
	}
	
	public String getBalance() {
		return balance;
	}

	public String getIsComplete() {
		return isComplete;
	}

	public String getNumber() {
		return number;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getSeq_no() {
		return seq_no;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Returns the stored list itself, so a caller's changes alter this order; it is null until
	 * setTickets is called.
	 */
	public List<Ticket> getTickets() {
		return tickets;
	}

	/**
	 * Held as text, while each Ticket's prices are doubles; nothing in this class sums or compares
	 * them.
	 */
	public String getTotalPrice() {
		return totalPrice;
	}

	public String getTrade_no() {
		return trade_no;
	}
	
	public String getUid() {
		return uid;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setIsComplete(String isComplete) {
		this.isComplete = isComplete;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setSeq_no(String seq_no) {
		this.seq_no = seq_no;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Keeps the caller's list reference, so later edits to that list show up here.
	 */
	public void setTickets(List<Ticket> tickets) {
		this.tickets = tickets;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}
	
	public void setUid(String uid) {
		this.uid = uid;
	}




	/**
	 * One element of the order's tickets list. Missing double prices read as 0.0, and missing
	 * string fields read as null.
	 */
	public static class Ticket implements Serializable {
		
		private static final long serialVersionUID = 1L;
		//-- 票的标识
		private String key;
		//-- 车次号*
		private String train_number;
		//-- 乘车日期*
		private String date;
		//-- 开车时间*
		private String time;
		//-- 票面价格
		private double ticket_price;
		//-- 支付价格
		private double payment_price;
		//-- 余额
		private String balance;
		//-- 出发站*
		private String from_station;
		//-- 到达站*
		private String to_station;
		//-- 乘车人*
		private Passenger passenger;
		//-- 是否能退。Y是能。
		private String refundable;
		//-- 是否能改签。
		private String changeable;
		//-- 票的状态
		private String status;
		//-- 席别。
		private SeatInfo seat;

		@Override
		public String toString() {
			// Leaves out balance, refundable and changeable; unset prices print as 0.0.
			return "Ticket [key=" + key + ", train_number=" + train_number
					+ ", date=" + date + ", time=" + time + ", ticket_price="
					+ ticket_price + ", payment_price=" + payment_price
					+ ", from_station=" + from_station + ", to_station="
					+ to_station + ", passenger=" + passenger + ", status="
					+ status + ", seat=" + seat + "]";
		}
		
		public boolean isAbleToRefund() {
			// Only the exact uppercase "Y" counts; "y", "N", an empty string or null all give
			// false. changeable plays no part here.
			return "Y".equals(refundable);
		}
		
		public String getBalance() {
			return balance;
		}

		public String getChangeable() {
			return changeable;
		}

		public String getDate() {
			return date;
		}

		public String getFrom_station() {
			return from_station;
		}

		public String getKey() {
			return key;
		}

		public Passenger getPassenger() {
			return passenger;
		}

		public double getPayment_price() {
			return payment_price;
		}

		public String getRefundable() {
			return refundable;
		}

		public SeatInfo getSeat() {
			return seat;
		}

		public String getStatus() {
			return status;
		}

		public double getTicket_price() {
			return ticket_price;
		}

		public String getTime() {
			return time;
		}

		public String getTo_station() {
			return to_station;
		}

		public String getTrain_number() {
			return train_number;
		}

		public void setBalance(String balance) {
			this.balance = balance;
		}

		public void setChangeable(String changeable) {
			this.changeable = changeable;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public void setFrom_station(String from_station) {
			this.from_station = from_station;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public void setPassenger(Passenger passenger) {
			this.passenger = passenger;
		}

		public void setPayment_price(double payment_price) {
			this.payment_price = payment_price;
		}

		public void setRefundable(String refundable) {
			this.refundable = refundable;
		}

		public void setSeat(SeatInfo seat) {
			this.seat = seat;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setTicket_price(double ticket_price) {
			this.ticket_price = ticket_price;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public void setTo_station(String to_station) {
			this.to_station = to_station;
		}

		public void setTrain_number(String train_number) {
			this.train_number = train_number;
		}
		
		
	}

	/**
	 * Seat type and seat number for one ticket, both kept as strings and printed inside
	 * Ticket.toString.
	 */
	public static class SeatInfo implements Serializable {
		
		private static final long serialVersionUID = 1L;
		//-- 座位类型*
		private String type;
		//-- 座位号*
		private String number;

		@Override
		public String toString() {
			return "SeatInfo [type=" + type + ", number=" + number + "]";
		}
		
		public String getNumber() {
			return number;
		}

		public String getType() {
			return type;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public void setType(String type) {
			this.type = type;
		}
		
		
		
	}

	
	/**
	 * 乘客
	 */
	public static class Passenger implements Serializable {
		
		private static final long serialVersionUID = 1L;
		private String name;
		private String mobile;
		private String cert_type;
		private String cert_number;
		private String passenger_type;
		/**
		 * The four insurance fields are plain strings, so no numeric or status checks apply to the
		 * amount or status here.
		 */
		private String insuranceName;	
		private String insuranceStatus;
		private String insuranceAmount;
		private String insuranceNumber;
		
		@Override
		public String toString() {
			// Output includes name, mobile and certificate number, so logging a Passenger, a
			// Ticket or a whole order prints them; insuranceNumber is not printed.
			return "Passenger [name=" + name + ", mobile=" + mobile
					+ ", cert_type=" + cert_type + ", cert_number="
					+ cert_number + ", passenger_type=" + passenger_type
					+ ", insuranceName=" + insuranceName + ", insuranceStatus="
					+ insuranceStatus + ", insuranceAmount=" + insuranceAmount
					+ "]";
		}
		public String getCert_number() {
			return cert_number;
		}
		public String getCert_type() {
			return cert_type;
		}
		public String getInsuranceAmount() {
			return insuranceAmount;
		}
		public String getInsuranceName() {
			return insuranceName;
		}
		public String getInsuranceNumber() {
			return insuranceNumber;
		}
		public String getInsuranceStatus() {
			return insuranceStatus;
		}
		public String getMobile() {
			return mobile;
		}
		public String getName() {
			return name;
		}
		public String getPassenger_type() {
			return passenger_type;
		}
		public void setCert_number(String cert_number) {
			this.cert_number = cert_number;
		}
		public void setCert_type(String cert_type) {
			this.cert_type = cert_type;
		}
		public void setInsuranceAmount(String insuranceAmount) {
			this.insuranceAmount = insuranceAmount;
		}
		public void setInsuranceName(String insuranceName) {
			this.insuranceName = insuranceName;
		}
		public void setInsuranceNumber(String insuranceNumber) {
			this.insuranceNumber = insuranceNumber;
		}
		public void setInsuranceStatus(String insuranceStatus) {
			this.insuranceStatus = insuranceStatus;
		}
		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setPassenger_type(String passenger_type) {
			this.passenger_type = passenger_type;
		}
		
		
	}
	
}

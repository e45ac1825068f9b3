/*
 * Holds one ticket of an order as read-only data: passenger, train number, seat grade, price,
 * insurance, extra fee and status. No code in the class assigns its private fields, so values can
 * arrive only through means that write fields directly, such as reflection-based deserialisation.
 */
package com.jalvetix.train.domain;

/**
 * 车票信息
 */
public class OrderTicket {

	private int status;
	private String trainNum;
	private String passengerName;
	private double ticketPrice;
	private String statusName;
	private String seatGrade;
	private String seatGradeName;
	private double insurance;
	private String ticketCode;
	/**
	 * The extra fee is an int, while ticketPrice and insurance are doubles.
	 */
	private int extraFee;
	private String extraFeeName;
	private String passengerCertificateCode;

	public int getExtraFee() {
		return extraFee;
	}

	public String getExtraFeeName() {
		return extraFeeName;
	}

	public double getInsurance() {
		return insurance;
	}

	public String getPassengerCertificateCode() {
		return passengerCertificateCode;
	}

	public String getPassengerName() {
		return passengerName;
	}

	public String getSeatGrade() {
		return seatGrade;
	}

	public String getSeatGradeName() {
		return seatGradeName;
	}

	public int getStatus() {
		return status;
	}

	public String getStatusName() {
		return statusName;
	}

	public String getTicketCode() {
		return ticketCode;
	}

	public double getTicketPrice() {
		return ticketPrice;
	}

	public String getTrainNum() {
		return trainNum;
	}

	/**
	 * Lists all twelve fields; keep it in step when fields change.
	 */
	@Override
	public String toString() {
		return "OrderTicket [trainNum=" + trainNum + ", passengerName="
				+ passengerName + ", ticketPrice=" + ticketPrice + ", status="
				+ status + ", statusName=" + statusName + ", seatGrade="
				+ seatGrade + ", seatGradeName=" + seatGradeName
				+ ", insurance=" + insurance + ", ticketCode=" + ticketCode
				+ ", extraFee=" + extraFee + ", extraFeeName=" + extraFeeName
				+ ", passengerCertificateCode=" + passengerCertificateCode
				+ "]";
	}

}

/*
 * Holds one train-ticket order as a serializable data object, with nested types for its trip
 * segment, each passenger's ticket, the orders still awaiting payment and merge-payment rule
 * errors. Lombok @Data generates the outer accessors, equals and hashCode. The hand-written
 * getPassengerNames replaces the generated getter, so the names read back as one joined string
 * while the setter still takes a list. relatedOrders holds further TrainOrder instances, so an
 * order can nest others of the same type.
 */
package com.jalvetix.train.domain;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.jalvetix.flight.sme.domain.OrderSmeTag;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Data
@ToString
public class TrainOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	/* 订单id **/
	private String id;
	/* 订票人（顾客） */
	private String ordererName;
	/* 出差事由 */
	private String requestReason;
	/* 订单编号 **/
	private String code;
	/* 超标费用 **/
	private double totalExtraFee;
	/* 支付费用 **/
	private double totalPayPrice;
	/* 所属公司名称**/
	private String belongCompanyName;
	/* 所属公司ID**/
	private String belongCompanyId;
	/* 下单日期 */
	private String createDateTime;
	/* 乘客姓名*/
	private List<String> passengerNames;
	/* 乘客人数*/
	private String passengerNum;
	/* 订单状态（ERROR=订单异常；NEW=刚下单；PAYMENT_WAITING=支付中；PAYMENT_REFUND=申请退款；PAYMENT_FAIL=支付失败；PAYMENT_FINISH=已支付完成；BOOKING_WAITING=到预订失败排队中；BOOKIN_FAIL=预订失败；BOOKING_SUCCESS=预订成功；
	 CONFIRM_REFUND=同意退款（退款成功）；
	 DISCONFIRM_REFUND=不同意退款（退款失败，重复一笔钱不退的逻辑）；
	 DRAWBACK_WAITING=退款排队中；
	 DRAWBACK_FAIL=退款失败；
	 DRAWBACK_APPLY_FAIL=实际购买失败；
	 DRAWBACK_APPLY_SUCCESS=已采购成功(已支付成功，未出票前)；
	 DRAWBACK_APPLY_CANCEL=取消申请；
	 APPLY_REFUND_WAITING=申请退票排队中（到预订排期），将原订单变为等待退款；
	 APPLY_REFUND_FAIL=退票申请失败；审批未通过
	 APPLY_REFUND_SUCCESS=退票申请成功；
	 APPLY_REFUND_FORCE=强制退票申请成功；将原订单变为等待退款；
	 APPLY_REFUND_FORCE_FAIL=强制退票失败；更新原订单状态为等待审批
	 APPLY_REFUND_FORCE_WAITING=强制退票等待中；将原订单变为等待退款；
	 APPLY_REVISE_SUCCESS=改签申请成功
	 APPLY_REVISE_FAIL=改签申请失败
	 APPLY_REVISE_WAITING=待改签（改签排队中）
	 CLOSED=订单关闭
	 ）
	 *
*/
	private String statusCode;
	/* 订单状态*/
	private String statusName;
	/* 相关订单（退票，订票，删票等相关订单）*/
	private List<TrainOrder> relatedOrders;
	/* 行程 */
	private Segment segment;
	/**订单类型*/
	private String type;
	/**
	 * sme自定义标签
	 */
	private List<OrderSmeTag> tags;
	/**
	 * 退款手续费
	 */
	private String refundFee;
	/**
	 * 合并后金额
	 */
	private double mergeTotalPrice;
	/**
	 * 待支付订单列表
	 */
	private List<NeedPayOrder> needPayOrders;

	/**
	 * 合并支付规则异常信息
	 */
	private List<InvalidRule> invalidRule;

	/**
	 * Lombok skips its own getter because this method exists, so the property is asymmetric: set
	 * as a List, read as a String. Each name is appended with a trailing Chinese enumeration comma
	 * and the last one is removed, so ["A","B"] becomes "A、B". A null or empty list gives an empty
	 * string.
	 */
	public String getPassengerNames() {
		StringBuilder pName = new StringBuilder("");
		if(passengerNames != null && passengerNames.size() > 0){
			for (String p : passengerNames) {
				pName.append(p).append("、");
			}
			// The separator is a single char, so deleting one char removes exactly the final
			// separator. A null element is appended as the text "null".
			pName.deleteCharAt(pName.length()-1);
		}
		return pName.toString();
	}

	/**
	 * 火车票订单行程
	 */
	@Getter
	@Setter
	public static class Segment implements Serializable {
	
		/**
		 * Jackson writes departTime and arrDate as minute-precision strings in Asia/Shanghai time,
		 * whatever the server's default zone is, and parses them back with the same pattern.
		 */
		private static final long serialVersionUID = 1L;

		/* 列车号 */
		private String trainNum;
		/* 出发站 */
		private String departStation;
		/* 到达站 */
		private String arrStation;
		/* 座位等级 */
		private String seatGrade;
		/* 座位等级名 */
		private String seatGradeName;
		/* 出发日期 */
		@JsonFormat(pattern="yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai", shape = JsonFormat.Shape.STRING)
		private Date departTime;
		/* 到达日期 */
		@JsonFormat(pattern="yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai", shape = JsonFormat.Shape.STRING)
		private Date arrDate;
		/* 乘车时长 */
		private String durationTime;
		/* 改签规则*/
		private String endorsementRule;
		/* 退签规则*/
		private String refundRule;
	}

	@Getter
	@Setter
	public static class Ticket implements Serializable {
		/**
		 * Money fields mix types: ticketPrice and orderRefundFee are strings while extraFee and
		 * orderTotalPrice are doubles, so any arithmetic across them needs parsing first.
		 */
		private static final long serialVersionUID = 1L;
		/* 车次号 */
		private String trainNum;
		/* 座位等级 */
		private String seatGrade;
		/* 座位等级名 */
		private String seatGradeName;
		/* 座位号 */
		private String seatNumber;
		/* 票价 */
		private String ticketPrice;
		/* 附加费 */
		private double extraFee;
		/* 附加费用名 */
		private String extraFeeName;
		/*乘客姓名 */
		private String passengerName;
		/* 客票状态 */
		private String statusCode;
		/* 客票状态 */
		private String statusName;
		/*乘客证件号 */
		private String passengerCertificateCode;
		/*乘客证件类型 */
		private String passengerCertificateTypeName;
		/* 客票号 */
		private String ticketCode;
		/* e通卡rc校验标记 */
		private String rcControlFlag;
		/* 关联订单状态 */
		private String relatedOrderStatusName;
		/* 类型 */
		private String type;
		/**
		 * ticket订单状态是否可退票
		 */
		private boolean refundable;
		/**
		 * ticket订单状态是否可改签
		 */
		private boolean resignable;
		/* 原票号 */
		private String oldTicketCode;
		/* 订单编号 */
		private String orderCode;
		/* 订单退款手续费 */
		private String orderRefundFee;
		/* 订单总费用 */
		private double orderTotalPrice;
		/* 发车日期 */
		private Date departDate;
		/**
		 * Hashes the same three passenger fields that equals compares, with null counting as 0, so
		 * equal tickets share a hash. With all three null the result is 31*(31*(31*1+0)+0)+0 =
		 * 29791.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((passengerCertificateCode == null) ? 0 : passengerCertificateCode.hashCode());
			result = prime * result + ((passengerCertificateTypeName == null) ? 0 : passengerCertificateTypeName.hashCode());
			result = prime * result + ((passengerName != null) ? passengerName.hashCode() : 0);
			return result;
		}

		/**
		 * Identity rests only on passenger certificate code, certificate type name and passenger
		 * name. Two tickets for the same passenger on different trains or orders are therefore
		 * equal, and a HashSet of tickets keeps one per passenger.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Comparing exact classes rather than using instanceof means an instance of a subclass
			// never equals a plain Ticket.
			if (getClass() != obj.getClass())
				return false;
			final Ticket other = (Ticket) obj;
			// Each field is compared null-safely, so two nulls match but null against a value does
			// not.
			if (passengerCertificateCode == null) {
				if (other.passengerCertificateCode != null)
					return false;
			} else if (!passengerCertificateCode.equals(other.passengerCertificateCode))
				return false;
			if (passengerCertificateTypeName == null) {
				if (other.passengerCertificateTypeName != null)
					return false;
			} else if (!passengerCertificateTypeName.equals(other.passengerCertificateTypeName))
				return false;
			if (passengerName == null) {
				if (other.passengerName != null)
					return false;
			} else if (!passengerName.equals(other.passengerName))
				return false;
			return true;
		}
	}

	/**
	 * Holds one entry of needPayOrders. The price and the need-pay flag are kept as strings, so
	 * callers must parse them.
	 */
	@Getter
	@Setter
	public static class NeedPayOrder implements Serializable {
		//待支付订单编号
		private String orderId;
		//待支付费用
		private String totalPayPrice;
		//是否需要支付
		private String isNeedPay;
	}

	/**
	 * Only a getter is generated, and the class declares no setter or constructor that takes the
	 * message.
	 */
	@Getter
	public static class InvalidRule implements Serializable {

		private String message;

	}

}

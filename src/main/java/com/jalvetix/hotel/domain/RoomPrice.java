/*
 * Groups one room offer: a Room description, its Rate, the accepted Payment options, a price and
 * an availability count, with nested value types Room, Rate, Payment and Extra. Every class here
 * has the same shape: a setter per field, an equals comparing all fields in order, a hashCode
 * built from those fields by repeated multiply-by-31, and a toString printing each field.
 * RoomPrice.equals and hashCode call into the nested types' versions, so two offers are equal when
 * their room, rate and payment contents match, not when they are the same objects.
 */
package com.jalvetix.hotel.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 描述房间价格相关的对象
 */
public class RoomPrice implements Serializable {

	private Room room ;
	private Rate rate ;
	private List<Payment> payments ;
	/**
	 * This value is held apart from rate.price: equals and hashCode treat the two as unrelated, so
	 * offers that differ only here are unequal.
	 */
	private double price;
	private int roomAvail;

	/**
	 * Returns true for any RoomPrice, including a subclass. A subclass that overrides this to
	 * accept only its own type makes equals return false in both directions, which keeps equality
	 * symmetric.
	 */
	public boolean canEqual(Object other) {
		return other instanceof RoomPrice;
	}

	/**
	 * Checks identity first, then type, then the other object's canEqual, then compares room,
	 * rate, payments, price and roomAvail in turn, returning false at the first difference; a null
	 * field equals only a null field.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof RoomPrice)) {
			return false;
		}
		RoomPrice other = (RoomPrice) o;
		if (!other.canEqual(this)) {
			return false;
		}
		Room thisRoom = getRoom();
		Room otherRoom = other.getRoom();
		if (thisRoom == null ? otherRoom != null : !thisRoom.equals(otherRoom)) {
			return false;
		}
		Rate thisRate = getRate();
		Rate otherRate = other.getRate();
		if (thisRate == null ? otherRate != null : !thisRate.equals(otherRate)) {
			return false;
		}
		List<Payment> thisPayments = getPayments();
		List<Payment> otherPayments = other.getPayments();
		// List.equals depends on order, so the same two payments in swapped order make the offers
		// unequal.
		if (thisPayments == null ? otherPayments != null : !thisPayments.equals(otherPayments)) {
			return false;
		}
		// Double.compare is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0,
		// matching the bit-based hash; with ==, two 0.0 and -0.0 prices would be equal yet hash
		// differently.
		if (Double.compare(getPrice(), other.getPrice()) != 0) {
			return false;
		}
		return getRoomAvail() == other.getRoomAvail();
	}

	public List<Payment> getPayments() {
		return payments;
	}

	public double getPrice() {
		return price;
	}

	public Rate getRate() {
		return rate;
	}

	public Room getRoom() {
		return room;
	}

	public int getRoomAvail() {
		return roomAvail;
	}

	/**
	 * Uses the same fields as equals, so equal offers hash alike. Starting at 31 and multiplying
	 * by 31 before adding each field: with all object fields null and price and roomAvail at 0,
	 * the result is 31^5 = 28629151. A setter call changes the hash, so an instance must not be
	 * changed while it is a key in a hash-based collection.
	 */
	@Override
	public int hashCode() {
		Room room = getRoom();
		int result = 31 + (room == null ? 0 : room.hashCode());
		Rate rate = getRate();
		result = result * 31 + (rate == null ? 0 : rate.hashCode());
		List<Payment> payments = getPayments();
		result = result * 31 + (payments == null ? 0 : payments.hashCode());
		long priceBits = Double.doubleToLongBits(getPrice());
		// Folds the 64-bit pattern into 32 bits by XOR of its high and low halves, as
		// Double.hashCode does; for 1.0 (0x3FF0000000000000) this gives 0x3FF00000 = 1072693248.
		result = result * 31 + (int) (priceBits >>> 32 ^ priceBits);
		return result * 31 + getRoomAvail();
	}

	/**
	 * Stores the given reference without copying, so the caller's list stays shared with this
	 * offer.
	 */
	public void setPayments(List<Payment> payments) {
		this.payments = payments;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setRate(Rate rate) {
		this.rate = rate;
	}

	public void setRoom(Room room) {
		this.room = room;
	}

	public void setRoomAvail(int roomAvail) {
		this.roomAvail = roomAvail;
	}

	/**
	 * Nested values print through their own toString, and null fields print as "null".
	 */
	@Override
	public String toString() {
		return "RoomPrice(room=" + getRoom() + ", rate=" + getRate() + ", payments=" + getPayments() + ", price="
				+ getPrice() + ", roomAvail=" + getRoomAvail() + ")";
	}

	/**
	 * 描述房间基本信息的对象
	 */
	public static class Room implements Serializable {

		private String code ;
		private String name ;
		private String service ;
		private String adult ;
		private String child ;
		private String sellUnit ;

		public boolean canEqual(Object other) {
			return other instanceof Room;
		}

		/**
		 * Compares the six strings in declaration order with null-aware equals; all six must match
		 * exactly, so differences in case or whitespace count.
		 */
		@Override
		public boolean equals(Object o) {
			if (o == this) {
				return true;
			}
			if (!(o instanceof Room)) {
				return false;
			}
			Room other = (Room) o;
			if (!other.canEqual(this)) {
				return false;
			}
			String thisCode = getCode();
			String otherCode = other.getCode();
			if (thisCode == null ? otherCode != null : !thisCode.equals(otherCode)) {
				return false;
			}
			String thisName = getName();
			String otherName = other.getName();
			if (thisName == null ? otherName != null : !thisName.equals(otherName)) {
				return false;
			}
			String thisService = getService();
			String otherService = other.getService();
			if (thisService == null ? otherService != null : !thisService.equals(otherService)) {
				return false;
			}
			String thisAdult = getAdult();
			String otherAdult = other.getAdult();
			if (thisAdult == null ? otherAdult != null : !thisAdult.equals(otherAdult)) {
				return false;
			}
			String thisChild = getChild();
			String otherChild = other.getChild();
			if (thisChild == null ? otherChild != null : !thisChild.equals(otherChild)) {
				return false;
			}
			String thisSellUnit = getSellUnit();
			String otherSellUnit = other.getSellUnit();
			return thisSellUnit == null ? otherSellUnit == null : thisSellUnit.equals(otherSellUnit);
		}

		public String getAdult() {
			return adult;
		}

		public String getChild() {
			return child;
		}

		public String getCode() {
			return code;
		}

		public String getName() {
			return name;
		}

		public String getSellUnit() {
			return sellUnit;
		}

		public String getService() {
			return service;
		}

		/**
		 * With all six fields null the result is 31^6 = 887503681, still inside int range; longer
		 * strings can overflow, which wraps silently and still gives a usable hash.
		 */
		@Override
		public int hashCode() {
			String code = getCode();
			int result = 31 + (code == null ? 0 : code.hashCode());
			String name = getName();
			result = result * 31 + (name == null ? 0 : name.hashCode());
			String service = getService();
			result = result * 31 + (service == null ? 0 : service.hashCode());
			String adult = getAdult();
			result = result * 31 + (adult == null ? 0 : adult.hashCode());
			String child = getChild();
			result = result * 31 + (child == null ? 0 : child.hashCode());
			String sellUnit = getSellUnit();
			return result * 31 + (sellUnit == null ? 0 : sellUnit.hashCode());
		}

		public void setAdult(String adult) {
			this.adult = adult;
		}

		public void setChild(String child) {
			this.child = child;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setSellUnit(String sellUnit) {
			this.sellUnit = sellUnit;
		}

		public void setService(String service) {
			this.service = service;
		}

		@Override
		public String toString() {
			return "RoomPrice.Room(code=" + getCode() + ", name=" + getName() + ", service=" + getService()
					+ ", adult=" + getAdult() + ", child=" + getChild() + ", sellUnit=" + getSellUnit() + ")";
		}
	}

	/**
	 * 描述房间费率相关的对象
	 */
	public static class Rate implements Serializable {

		private String code ;
		private String name ;
		private double price ;
		private double refund ;

		public boolean canEqual(Object other) {
			return other instanceof Rate;
		}

		/**
		 * Two rates match only when code, name, price and refund all match; the doubles use
		 * Double.compare, so NaN matches NaN and 0.0 does not match -0.0.
		 */
		@Override
		public boolean equals(Object o) {
			if (o == this) {
				return true;
			}
			if (!(o instanceof Rate)) {
				return false;
			}
			Rate other = (Rate) o;
			if (!other.canEqual(this)) {
				return false;
			}
			String thisCode = getCode();
			String otherCode = other.getCode();
			if (thisCode == null ? otherCode != null : !thisCode.equals(otherCode)) {
				return false;
			}
			String thisName = getName();
			String otherName = other.getName();
			if (thisName == null ? otherName != null : !thisName.equals(otherName)) {
				return false;
			}
			if (Double.compare(getPrice(), other.getPrice()) != 0) {
				return false;
			}
			return Double.compare(getRefund(), other.getRefund()) == 0;
		}

		public String getCode() {
			return code;
		}

		public String getName() {
			return name;
		}

		public double getPrice() {
			return price;
		}

		public double getRefund() {
			return refund;
		}

		/**
		 * Mirrors equals field by field, and both doubles are folded with the same high-XOR-low
		 * step as RoomPrice.hashCode, so rates that are equal always hash alike.
		 */
		@Override
		public int hashCode() {
			String code = getCode();
			int result = 31 + (code == null ? 0 : code.hashCode());
			String name = getName();
			result = result * 31 + (name == null ? 0 : name.hashCode());
			long priceBits = Double.doubleToLongBits(getPrice());
			result = result * 31 + (int) (priceBits >>> 32 ^ priceBits);
			long refundBits = Double.doubleToLongBits(getRefund());
			return result * 31 + (int) (refundBits >>> 32 ^ refundBits);
		}

		public void setCode(String code) {
			this.code = code;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPrice(double price) {
			this.price = price;
		}

		public void setRefund(double refund) {
			this.refund = refund;
		}

		@Override
		public String toString() {
			return "RoomPrice.Rate(code=" + getCode() + ", name=" + getName() + ", price=" + getPrice()
					+ ", refund=" + getRefund() + ")";
		}
	}

	/**
	 * 描述付款方式相关的对象
	 */
	public static class Payment implements Serializable {

		private String code ;
		private String name ;

		public boolean canEqual(Object other) {
			return other instanceof Payment;
		}

		@Override
		public boolean equals(Object o) {
			if (o == this) {
				return true;
			}
			if (!(o instanceof Payment)) {
				return false;
			}
			Payment other = (Payment) o;
			if (!other.canEqual(this)) {
				return false;
			}
			String thisCode = getCode();
			String otherCode = other.getCode();
			if (thisCode == null ? otherCode != null : !thisCode.equals(otherCode)) {
				return false;
			}
			String thisName = getName();
			String otherName = other.getName();
			// A payment matches another only when both code and name match, with null matching
			// only null.
			return thisName == null ? otherName == null : thisName.equals(otherName);
		}

		public String getCode() {
			return code;
		}

		public String getName() {
			return name;
		}

		/**
		 * With both fields null the result is 31*31 = 961; with only code null, name's hash is
		 * added to 961.
		 */
		@Override
		public int hashCode() {
			String code = getCode();
			int result = 31 + (code == null ? 0 : code.hashCode());
			String name = getName();
			return result * 31 + (name == null ? 0 : name.hashCode());
		}

		public void setCode(String code) {
			this.code = code;
		}

		public void setName(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return "RoomPrice.Payment(code=" + getCode() + ", name=" + getName() + ")";
		}
	}

	/**
	 * Wraps a single guestType string that is compared and hashed null-aware, like the other
	 * nested types.
	 */
	public static class Extra implements Serializable {
		private String guestType ;

		public boolean canEqual(Object other) {
			return other instanceof Extra;
		}

		@Override
		public boolean equals(Object o) {
			if (o == this) {
				return true;
			}
			if (!(o instanceof Extra)) {
				return false;
			}
			Extra other = (Extra) o;
			if (!other.canEqual(this)) {
				return false;
			}
			String thisGuestType = getGuestType();
			String otherGuestType = other.getGuestType();
			return thisGuestType == null ? otherGuestType == null : thisGuestType.equals(otherGuestType);
		}

		public String getGuestType() {
			return guestType;
		}

		/**
		 * With guestType null the hash is 31; otherwise it is 31 plus the string's hash, which may
		 * wrap on overflow.
		 */
		@Override
		public int hashCode() {
			String guestType = getGuestType();
			return 31 + (guestType == null ? 0 : guestType.hashCode());
		}

		public void setGuestType(String guestType) {
			this.guestType = guestType;
		}

		@Override
		public String toString() {
			return "RoomPrice.Extra(guestType=" + getGuestType() + ")";
		}
	}

}

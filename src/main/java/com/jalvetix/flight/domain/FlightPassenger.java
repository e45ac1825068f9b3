/*
 * Wraps a shared Passenger for flight booking and adds no fields of its own. Its equality, hash
 * and text form therefore all come from that single passenger.
 */
package com.jalvetix.flight.domain;

import com.jalvetix.common.domain.Passenger;

import java.io.Serializable;

/**
 * The Flight Passenger to book flight ticket
 * 
 */
public class FlightPassenger implements Serializable {

	public FlightPassenger(Passenger passenger) {
		super();
		this.passenger = passenger;
	}

	/**
	 * 旅客
	 */
	public Passenger passenger;

	/**
	 * Two wrappers are equal when both hold null or when their passengers are equal by
	 * Passenger.equals, so the result follows that class's own definition.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof FlightPassenger))
			return false;
		FlightPassenger other = (FlightPassenger) o;
		if (!other.canEqual((Object) this))
			return false;
		Passenger this$passenger = getPassenger(), other$passenger = other.getPassenger();
		if (this$passenger == null ? other$passenger != null : !this$passenger.equals(other$passenger))
			return false;
		return true;
	}

	public Passenger getPassenger() {
		return this.passenger;
	}

	/**
	 * With a null passenger the hash is 31; otherwise it is 31 plus the passenger's own hash,
	 * wrapping on int overflow.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		Passenger $passenger = getPassenger();
		result = result * PRIME + ($passenger == null ? 0 : $passenger.hashCode());
		return result;
	}

	public boolean canEqual(Object other) {
		return other instanceof FlightPassenger;
	}

	public void setPassenger(Passenger passenger) {
		this.passenger = passenger;
	}

	@Override
	public String toString() {
		return "FlightPassenger(passenger=" + this.getPassenger() + ")";
	}

}

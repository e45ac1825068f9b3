/*
 * Pairs a Passenger with the seat type picked from a left-ticket response and gives the pair value
 * semantics. equals and hashCode use exactly these two fields, so an instance used as a map key or
 * set member must not have either field changed while stored. The seat type stays null until
 * setSeatType is called.
 */
package com.jalvetix.train.domain;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.train.response.GetLeftTicketResponse;

import java.io.Serializable;

/**
 * 火车票更具体的乘客信息
 *
 */
public class TrainPassenger implements Serializable {

  public Passenger passenger;
  private GetLeftTicketResponse.Seat seatType;

  public TrainPassenger(Passenger passenger) {
    this.passenger = passenger;
  }

  /**
   * equals calls this on the other object, so a subclass overriding it can refuse to match a plain
   * TrainPassenger and equals stays symmetric.
   */
  public boolean canEqual(Object other) {
    return other instanceof TrainPassenger;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this)
      return true;
    if (!(o instanceof TrainPassenger))
      return false;
    TrainPassenger other = (TrainPassenger) o;
    if (!other.canEqual((Object) this))
      return false;
    Passenger this$passenger = this.getPassenger();
    Passenger other$passenger = other.getPassenger();
    // Two null passengers match; a null and a non-null passenger do not.
    if (this$passenger == null ? other$passenger != null
        : !this$passenger.equals(other$passenger))
      return false;
    GetLeftTicketResponse.Seat this$seatType = this.getSeatType();
    GetLeftTicketResponse.Seat other$seatType = other.getSeatType();
    return !(this$seatType == null ? other$seatType != null
        : !this$seatType.equals(other$seatType));
  }

  public Passenger getPassenger() {
    return passenger;
  }

  public GetLeftTicketResponse.Seat getSeatType() {
    return seatType;
  }

  @Override
  public int hashCode() {
    // With both fields null the result is 1*31+0 = 31, then 31*31+0 = 961.
    final int prime = 31;
    int result = 1;
    Passenger $passenger = this.getPassenger();
    result = result * prime + ($passenger == null ? 0 : $passenger.hashCode());
    GetLeftTicketResponse.Seat $seatType = this.getSeatType();
    result = result * prime + ($seatType == null ? 0 : $seatType.hashCode());
    return result;
  }

  public void setPassenger(Passenger passenger) {
    this.passenger = passenger;
  }

  public void setSeatType(GetLeftTicketResponse.Seat seatType) {
    this.seatType = seatType;
  }

  @Override
  public String
      toString() {
    return "TrainPassenger(passenger=" + this.getPassenger() + ", seatType=" + this.getSeatType()
        + ")";
  }
}

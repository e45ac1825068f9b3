/*
 * Holds the fields of a hotel order submission. Lombok's @Data generates the getters, setters,
 * equals, hashCode and toString, and the explicit selectTags accessors take the place of the
 * generated pair.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;

import java.util.Calendar;
import java.util.List;

import lombok.Data;

@Data
public class SubmitOrderParam {
  private List<Passenger> guests;
  private String hotelId;
  private String rateCode;
  private String roomCode;
  private Calendar checkInDate;
  private Calendar checkOutDate;
  /**
   * When never set, numOfRooms defaults to 0 and both prices to 0.0.
   */
  private int numOfRooms;
  private double unitPrice;
  private double totalPrice;
  private String arrivalEarlyTime;
  private String arrivalLateTime;
  private String contactName;
  private String contacPhone;
  private List<OrderTag> selectTags;

  public List<OrderTag> getSelectTags() {
    return selectTags;
  }

  public void setSelectTags(List<OrderTag> selectTags) {
    this.selectTags = selectTags;
  }
}

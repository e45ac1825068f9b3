/*
 * Holds an order's id, adult ticket price and repeat flag, which Jackson reads and writes under
 * the names given in @JsonProperty.
 */
package com.jalvetix.flight.domain.i18n;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OrderEntity {
  @JsonProperty("adultTicketPrice")
  private int adultTicketPrice;
  /**
   * The explicit name keeps the JSON key as "isRepeat"; without it, Jackson would name the
   * property "repeat" after isRepeat() and setRepeat.
   */
  @JsonProperty("isRepeat")
  private boolean isRepeat;
  @JsonProperty("orderId")
  private int orderId;

  public void setAdultTicketPrice(int adultTicketPrice) {
    this.adultTicketPrice = adultTicketPrice;
  }

  public void setOrderId(int orderId) {
    this.orderId = orderId;
  }

  public void setRepeat(boolean repeat) {
    isRepeat = repeat;
  }

  public boolean isRepeat() {

    return isRepeat;
  }

  public int getAdultTicketPrice() {
    return adultTicketPrice;
  }

  public int getOrderId() {
    return orderId;
  }
}

/*
 * Body of a flight search result: status code, message, flights id, a finished flag and the list
 * of flights, each mapped by Jackson to the key in its @JsonProperty.
 */
package com.jalvetix.flight.domain.i18n;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SearchFlightEntity {
  /**
   * 0=请求成功
   */
  @JsonProperty("code")
  private String code;
  @JsonProperty("data")
  private List<FlightDataEntity> data;
  /**
   * Named explicitly so the JSON key stays "isFinished". InterFlight.adaptOldVersion never sets
   * this flag, so it keeps its default false there.
   */
  @JsonProperty("isFinished")
  private boolean isFinished;
  @JsonProperty("flightsId")
  private String flightsId;
  /**
   * 操作成功
   */
  @JsonProperty("message")
  private String message;

  public void setCode(String code) {
    this.code = code;
  }

  public void setData(List<FlightDataEntity> data) {
    this.data = data;
  }

  /**
   * Jackson pairs this setter with isFinished() and the annotated field, which together form the
   * "isFinished" property.
   */
  public void setFinished(boolean finished) {
    isFinished = finished;
  }

  public void setFlightsId(String flightsId) {
    this.flightsId = flightsId;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }

  public String getFlightsId() {
    return flightsId;
  }

  public List<FlightDataEntity> getData() {
    return data;
  }

  public boolean isFinished() {
    return isFinished;
  }

  public String getCode() {
    return code;
  }
}

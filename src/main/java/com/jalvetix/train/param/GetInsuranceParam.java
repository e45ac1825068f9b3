/*
 * Turns a list of passenger items into a JSON ticket list. getJsonDesc copies selected fields of
 * each item into a Ticket, numbers the tickets from 1, wraps them in a Tickets holder and
 * serialises that holder with Jackson. The list must be set through setPassengers first; otherwise
 * the method returns null. Tickets and Ticket are plain holders whose getters give Jackson the
 * property names.
 */
package com.jalvetix.train.param;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.matrix.train.domain.PassengerItem;
import com.jalvetix.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class GetInsuranceParam {

  private List<PassengerItem> passengers;

  public String getJsonDesc() throws JsonProcessingException {
    // Returns null rather than an empty ticket array when the list is null or empty, so callers
    // must handle a null description.
    if (passengers == null || passengers.isEmpty()) {
      return null;
    }
    Tickets tickets = new Tickets();
    // Numbering is local to one call and starts at 1. Three passengers give seq "1", "2" and "3"
    // in list order, again on every call.
    int seq = 1;
    List<Ticket> ticketList = new ArrayList<Ticket>();
    for (PassengerItem passengerItem : passengers) {
      Ticket ticket = new Ticket();
      ticket.name = passengerItem.passenger_name;
      ticket.mobile = passengerItem.mobile_no;
      ticket.cert_type = passengerItem.passenger_id_type_code;
      ticket.cert_number = passengerItem.passenger_id_no;
      ticket.passenger_type = passengerItem.passenger_type;
      ticket.seat_code = passengerItem.seat_type_code;
      // The price goes through Double.toString, so 553.5 becomes "553.5" and a whole 100 becomes
      // "100.0".
      ticket.price = Double.toString(passengerItem.seatPrice);
      ticket.seq = Integer.toString(seq++);
      Logger.e("getJsonDesc()-- ticket seq is " + ticket.seq);
      ticketList.add(ticket);
    }
    tickets.setTickets(ticketList);
    // A new ObjectMapper is built on each call. With default settings Jackson finds the properties
    // through the getters, giving {"tickets":[{...}]}, where each ticket has keys name, mobile,
    // cert_type, cert_number, passenger_type, seat_code, price and seq. Each value is a string or
    // null, and a serialisation failure surfaces as JsonProcessingException.
    ObjectMapper objectMapper = new ObjectMapper();
    String jsonResult = objectMapper.writeValueAsString(tickets);
    Logger.e("getJsonDesc() -- jsonResult length is " + jsonResult.length());
    return jsonResult;
  }

  public List<PassengerItem> getPassengers() {
    return passengers;
  }

  public void setPassengers(List<PassengerItem> passengers) {
    this.passengers = passengers;
  }

  public static class Tickets {

    private List<Ticket> tickets;

    public List<Ticket> getTickets() {
      return tickets;
    }

    public void setTickets(List<Ticket> tickets) {
      this.tickets = tickets;
    }
  }

  /**
   * The fields are private, yet getJsonDesc assigns them directly, because a nested class's
   * private members are accessible from its enclosing class. getJsonDesc does not use these
   * setters.
   */
  public static class Ticket {

    private String name;

    private String mobile;

    private String cert_type;

    private String cert_number;

    private String passenger_type;

    private String seat_code;

    private String price;

    private String seq;

    @Override
    public String
        toString() {
      return "Ticket [name=" + name + ", mobile=" + mobile + ", cert_type=" + cert_type +
             ", cert_number=" +
             cert_number +
             ", passenger_type=" +
             passenger_type +
             ", seat_code=" +
             seat_code +
             ", price=" +
             price +
             ", seq=" +
             seq +
             "]";
    }

    public String getCert_number() {
      return cert_number;
    }

    public String getCert_type() {
      return cert_type;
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

    public String getPrice() {
      return price;
    }

    public String getSeat_code() {
      return seat_code;
    }

    public String getSeq() {
      return seq;
    }

    public void setCert_number(String cert_number) {
      this.cert_number = cert_number;
    }

    public void setCert_type(String cert_type) {
      this.cert_type = cert_type;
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

    public void setPrice(String price) {
      this.price = price;
    }

    public void setSeat_code(String seat_code) {
      this.seat_code = seat_code;
    }

    public void setSeq(String seq) {
      this.seq = seq;
    }
  }
}

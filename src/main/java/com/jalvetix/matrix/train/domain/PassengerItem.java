package com.jalvetix.matrix.train.domain;

/**
 * A passenger with the seat chosen for them, as GetInsuranceParam turns it into a ticket.
 */
public class PassengerItem {
    public String passenger_name;
    public String mobile_no;
    public String passenger_id_type_code;
    public String passenger_id_no;
    public String passenger_type;
    public String seat_type_code;
    public double seatPrice;
}

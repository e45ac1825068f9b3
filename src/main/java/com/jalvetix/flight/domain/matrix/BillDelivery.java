/*
 * Plain Serializable holder for the delivery details of a bill; every field, including the price,
 * is a public String.
 */
package com.jalvetix.flight.domain.matrix;

import java.io.Serializable;

public class BillDelivery implements Serializable {

    private static final long serialVersionUID = 1L;

    public String address;
    public String deliveryPrice;
    public String deliveryTypeName;
    public String linkmanMobile;
    public String linkmanName;
    public String zipCode;
}

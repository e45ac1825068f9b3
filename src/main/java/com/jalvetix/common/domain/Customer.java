package com.jalvetix.common.domain;

/**
 * <pre>
 * 常用旅客
 * </pre>
 * Adds nothing to Passenger; it names a passenger the user entered by hand.
 */
public class Customer extends Passenger {

    private static final long serialVersionUID = 1L;
}

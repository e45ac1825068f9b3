package com.jalvetix.flight.sme.domain;

import java.io.Serializable;

import lombok.Getter;

/**
 * A tag chosen on an order: the tag's name and the chosen value, shown again when the order is
 * changed.
 */
@Getter
public class OrderSmeTag implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String value;
}

package com.jalvetix.smeclient.popmemus.filter;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * The hotel search's conditions besides city and dates: the price range and the keyword.
 */
@Getter
@Setter
public class HotelIntegralFilter implements Serializable {
    private static final long serialVersionUID = 1L;

    private HotelPriceFilter priceFilter = new HotelPriceFilter();
    private String keyword;
}

package com.jalvetix.smeclient.popmemus.filter;

import java.io.Serializable;

import lombok.Data;

/**
 * A hotel price range in yuan. 0 to 3000 is "no limit"; a maximum of 3000 means "3000 and up".
 */
@Data
public class HotelPriceFilter implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int MAX_PRICE = 3000;

    private int minPrice = 0;
    private int maxPrice = MAX_PRICE;

    /**
     * True when the range limits the price at all.
     */
    public boolean isOpen() {
        return minPrice > 0 || maxPrice < MAX_PRICE;
    }

    /**
     * True when the range has no upper bound.
     */
    public boolean isMaxPrice() {
        return maxPrice >= MAX_PRICE;
    }
}

package com.jalvetix.util;

import java.text.DecimalFormat;

/**
 * Shows prices and discounts: a price without needless decimals, and a discount, given as the
 * share of the full fare (0.75), as "7.5折", or "全价" at the full fare and above.
 */
public class PriceDiscountFormat {

    public static String getPrice(double price) {
        return new DecimalFormat("0.##").format(price);
    }

    public static String getDisount(double discount) {
        if (discount <= 0 || discount >= 1) {
            return "全价";
        }
        return new DecimalFormat("0.#").format(discount * 10) + "折";
    }
}

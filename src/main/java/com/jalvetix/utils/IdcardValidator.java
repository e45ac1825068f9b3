package com.jalvetix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks a mainland identity card number: 18 digits (the last may be X) with a valid birth date
 * and check digit, or the older 15 digits with a valid birth date.
 */
public class IdcardValidator {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        if (idcard.length() == 15) {
            return idcard.matches("\\d{15}") && isDate("19" + idcard.substring(6, 12));
        }
        return isValidate18Idcard(idcard);
    }

    public boolean isValidate18Idcard(String idcard) {
        if (idcard == null || !idcard.toUpperCase().matches("\\d{17}[\\dX]") || !isDate(idcard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECKS[sum % 11] == Character.toUpperCase(idcard.charAt(17));
    }

    static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return date.before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}

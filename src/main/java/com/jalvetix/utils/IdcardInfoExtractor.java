package com.jalvetix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads the birth date and gender out of an identity card number that IdcardValidator accepted.
 * The gender is "男" or "女", as the app's gender list shows them.
 */
public class IdcardInfoExtractor {
    private Date birthday;
    private String gender;

    public IdcardInfoExtractor(String idcard) {
        String number = idcard.trim();
        if (number.length() == 15) {
            number = number.substring(0, 6) + "19" + number.substring(6);
        }
        try {
            birthday = new SimpleDateFormat("yyyyMMdd").parse(number.substring(6, 14));
        } catch (ParseException e) {
            birthday = null;
        }
        gender = (number.charAt(16) - '0') % 2 == 1 ? "男" : "女";
    }

    public Date getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }
}

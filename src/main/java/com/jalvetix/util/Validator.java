package com.jalvetix.util;

import java.util.regex.Pattern;

/**
 * Checks of what a user types in.
 */
public class Validator {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Chinese characters, or Latin letters with a slash or spaces between surname and given name. */
    private static final Pattern NAME = Pattern.compile("^([\\u4e00-\\u9fa5·]{2,20}|[A-Za-z]+([ /][A-Za-z]+)+)$");

    public static boolean isValidMobilePhoneNum(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    public static boolean isNameValidate(String name) {
        return name != null && NAME.matcher(name.trim()).matches();
    }
}

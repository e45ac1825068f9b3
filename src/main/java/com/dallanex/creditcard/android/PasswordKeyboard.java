package com.dallanex.creditcard.android;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Digits-only keypad; with shuffle the digits take new places each time, so taps on a secret
 * code reveal nothing.
 */
class PasswordKeyboard extends PopupKeyboard {

    PasswordKeyboard(Activity activity, View anchor, EditText target, Activity owner, boolean shuffle) {
        super(activity, anchor, target, owner, keys(shuffle));
    }

    private static String keys(boolean shuffle) {
        List<Character> digits = new ArrayList<Character>();
        for (char c : "1234567890".toCharArray()) {
            digits.add(c);
        }
        if (shuffle) {
            Collections.shuffle(digits);
        }
        StringBuilder keys = new StringBuilder();
        for (char c : digits) {
            keys.append(c);
        }
        return keys.append('<').toString();
    }
}

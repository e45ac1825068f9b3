package com.dallanex.creditcard.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ViewUtils {

    /**
     * A dialog with one OK button that back cannot cancel; the key listener sees every key.
     */
    static void showDialog(Activity activity, String title, String message,
            DialogInterface.OnClickListener okListener, DialogInterface.OnKeyListener keyListener) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton("确定", okListener).setOnKeyListener(keyListener)
                .setCancelable(false).show();
    }

    /** Hides the soft keyboard of the focused view. */
    static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            inputMethods(activity).hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /** Hides the soft keyboard of the window, whether or not a view has focus. */
    static void dismissKeyboard(Activity activity) {
        inputMethods(activity).hideSoftInputFromWindow(
                activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /** Expiry as printed on a card: year 2027 and month 5 give "27/05". */
    static String formatDate(int year, int month) {
        return String.format("%02d/%02d", year % 100, month);
    }

    private static InputMethodManager inputMethods(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}

/*
 * Shows an alert dialog with two NumberPicker wheels, months labelled 01月 to 12月 and twenty years
 * starting at baseYear, and on OK passes the wheels' raw values to the callback. Because those
 * values are indexes, the month comes back zero-based and the year as an offset from baseYear. No
 * listener is set for the negative button or cancel, so dismissing without OK reports nothing.
 */
package com.dallanex.creditcard.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Month and year wheels for a card expiry, years from baseYear on. OK reports the zero-based
 * month and the year offset to the callback.
 */
class DatePickerDialog2 extends AlertDialog {

    private static final int YEARS = 20;

    DatePickerDialog2(Activity activity, int baseYear, int year, int month, final PickerCallback2 callback) {
        super(activity);
        String[] months = new String[12];
        for (int i = 0; i < months.length; i++) {
            months[i] = String.format("%02d月", i + 1);
        }
        String[] years = new String[YEARS];
        for (int i = 0; i < years.length; i++) {
            years[i] = (baseYear + i) + "年";
        }
        // The incoming month is one-based and turned into an index: month 5 selects index 4 (05月);
        // year 2027 with baseYear 2025 selects index 2.
        final NumberPicker monthPicker = wheel(activity, months, month - 1);
        final NumberPicker yearPicker = wheel(activity, years, year - baseYear);
        LinearLayout wheels = new LinearLayout(activity);
        wheels.addView(monthPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(yearPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        setTitle("选择有效期");
        setView(wheels);
        setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onDateSet(monthPicker.getValue(), yearPicker.getValue());
            }
        });
    }

    private static NumberPicker wheel(Activity activity, String[] labels, int value) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        // Clamps the starting index into 0..labels.length-1, so a year before baseYear opens on
        // the first year and one twenty or more years later opens on the last.
        picker.setValue(Math.max(0, Math.min(value, labels.length - 1)));
        return picker;
    }
}

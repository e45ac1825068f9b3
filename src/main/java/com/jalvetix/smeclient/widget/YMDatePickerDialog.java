package com.jalvetix.smeclient.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * A date picker dialog showing only year and month (for card expiry dates); the reported day is
 * always the 1st.
 */
public class YMDatePickerDialog extends DatePickerDialog {

    public YMDatePickerDialog(Context context, OnDateSetListener listener, int year, int month) {
        // The spinner theme keeps the day field a separate spinner that can be hidden.
        super(context, android.R.style.Theme_Holo_Light_Dialog, listener, year, month, 1);
        getDatePicker().setCalendarViewShown(false);
        int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
        View dayView = dayId != 0 ? getDatePicker().findViewById(dayId) : null;
        if (dayView != null) {
            dayView.setVisibility(View.GONE);
        }
    }
}

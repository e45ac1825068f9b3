package com.dallanex.creditcard.android;

/**
 * Called by DatePickerDialog2 on OK with the zero-based month and the year as an offset from the
 * dialog's base year.
 */
interface PickerCallback2 {

    void onDateSet(int month, int year);
}

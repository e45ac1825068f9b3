/*
 * An AlertDialog with a custom view holding a number and minus and plus buttons. The count is
 * clamped into 1..9 at construction and afterwards changes by one step per tap. refresh redraws
 * the number and disables the button at each bound, so taps never leave the range. Only OK reports
 * the count; Cancel closes without calling the listener.
 */
package com.jalvetix.smeclient.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.jalvetix.sme.R;

/**
 * Picks the number of adult passengers, 1 to 9, with minus and plus buttons. OK reports the number.
 */
public class SelectPassengerNumberDialog extends AlertDialog {

    public interface OnNumberChangedListener {
        void onNumberChanged(SelectPassengerNumberDialog view, int number);
    }

    private static final int MIN_NUMBER = 1;
    private static final int MAX_NUMBER = 9;

    private int mNumber;
    private final TextView mNumberText;
    private final View mMinusButton;
    private final View mPlusButton;

    public SelectPassengerNumberDialog(Context context, final OnNumberChangedListener listener, int number) {
        super(context);
        // Clamps the starting value; for example, 0 becomes 1 and 12 becomes 9.
        mNumber = Math.max(MIN_NUMBER, Math.min(MAX_NUMBER, number));
        setTitle(R.string.w_passenger_number_title);
        View view = View.inflate(context, R.layout.w_passenger_number, null);
        mNumberText = (TextView) view.findViewById(R.id.w_number_text);
        mMinusButton = view.findViewById(R.id.w_number_minus);
        mPlusButton = view.findViewById(R.id.w_number_plus);
        View.OnClickListener stepListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both buttons and tells them apart by identity. From 9 the
                // plus button is already disabled, so only minus can change the value.
                mNumber += v == mPlusButton ? 1 : -1;
                refresh();
            }
        };
        mMinusButton.setOnClickListener(stepListener);
        mPlusButton.setOnClickListener(stepListener);
        // Called before the first show so the enabled states already match the clamped start
        // value.
        refresh();
        setView(view);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.w_cancel), (OnClickListener) null);
        setButton(BUTTON_POSITIVE, context.getString(R.string.w_confirm), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reports the count even when it equals the starting value.
                listener.onNumberChanged(SelectPassengerNumberDialog.this, mNumber);
            }
        });
    }

    private void refresh() {
        mNumberText.setText(String.valueOf(mNumber));
        mMinusButton.setEnabled(mNumber > MIN_NUMBER);
        mPlusButton.setEnabled(mNumber < MAX_NUMBER);
    }
}

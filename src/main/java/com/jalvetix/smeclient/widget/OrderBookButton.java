package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.util.Util;

/**
 * Two-way choice of how the ticket of a new order is issued: at once (the default) or later.
 * getOrderBookType gives the value the order sends as issueStyle.
 */
public class OrderBookButton extends RadioGroup {

    public static final String ORDER_BOOK_TYPE_IMMEDIATE = "IMMEDIATE";
    public static final String ORDER_BOOK_TYPE_LATER = "LATER";

    private final RadioButton mImmediateButton;

    public OrderBookButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mImmediateButton = addOption(context, R.string.w_issue_immediately);
        addOption(context, R.string.w_issue_later);
        check(mImmediateButton.getId());
    }

    private RadioButton addOption(Context context, int textId) {
        RadioButton button = new RadioButton(context);
        button.setId(Util.generateViewId());
        button.setText(textId);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    public String getOrderBookType() {
        return getCheckedRadioButtonId() == mImmediateButton.getId()
                ? ORDER_BOOK_TYPE_IMMEDIATE : ORDER_BOOK_TYPE_LATER;
    }
}

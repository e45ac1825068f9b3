package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalvetix.sme.R;

/**
 * The vendor's service fee of a cabin, shown as "手续费 ￥30"; tapping it opens the fee's
 * description (the caller's click listener). Hidden until the caller shows a fee.
 */
public class TieHangPoundageView extends TextView {

    public TieHangPoundageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setPoundage(String poundage) {
        setText(getContext().getString(R.string.w_poundage, poundage));
    }
}

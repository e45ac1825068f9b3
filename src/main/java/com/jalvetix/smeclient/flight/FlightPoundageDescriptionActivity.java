/*
 * Shows the fee passed to launch as a formatted price line, followed by a note that the airline
 * collects it.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.util.PriceDiscountFormat;

/**
 * Explains the fee the airline (vendor) charges on a cabin.
 */
public class FlightPoundageDescriptionActivity extends BaseActivity {

    private static final String EXTRA_POUNDAGE = "extra_poundage";

    /**
     * The fee travels as a double extra.
     */
    public static void launch(Context context, double poundage) {
        Intent intent = new Intent(context, FlightPoundageDescriptionActivity.class);
        intent.putExtra(EXTRA_POUNDAGE, poundage);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_poundage_description);
        // A missing extra reads as 0, so the screen then formats a fee of 0.
        String poundage = "￥" + PriceDiscountFormat.getPrice(getIntent().getDoubleExtra(EXTRA_POUNDAGE, 0));
        ((TextView) findView(R.id.poundage_description_txv)).setText(getString(R.string.w_poundage, poundage)
                + "\n\n该手续费由航空公司收取。");
    }

    @Override
    protected String getActionBarTitle() {
        return "手续费说明";
    }
}

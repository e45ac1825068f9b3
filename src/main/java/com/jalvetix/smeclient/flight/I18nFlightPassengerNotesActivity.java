/*
 * Shows the international flight passenger notes, which are stored as HTML in a string resource,
 * under the fixed title "注意事项".
 */
package com.jalvetix.smeclient.flight;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;

public class I18nFlightPassengerNotesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i18n_flight_passenger_notes);
        TextView textView = (TextView) findViewById(R.id.notes);
        // Html.fromHtml renders the markup in the resource as styled text rather than showing the
        // raw tags.
        textView.setText(Html.fromHtml(getString(R.string.i18n_flight_passenger_notes)));
    }

    @Override
    protected String getActionBarTitle() {
        return "注意事项";
    }
}

/*
 * Sets the international flag and passenger cap from the intent, then sets the confirm button's
 * handler after the parent's onCreate, which replaces any handler set earlier. An empty selection
 * is returned at once. Otherwise the passengers must pass I18nBookConfirmActivity, and only its
 * RESULT_OK with data returns them; a cancel there leaves this screen open. Results for other
 * request codes go to the parent.
 */
package com.jalvetix.smeclient.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.flight.I18nBookConfirmActivity;

import java.util.ArrayList;

/**
 * Passenger chooser of an international flight order. Up to extra.max-passenger-count
 * passengers are chosen, matched by id and certificate type. On confirm they go through
 * I18nBookConfirmActivity (certificates, nationality, gender, spelled name) and come back under
 * EXTRA_SELECTED_PASSENGER as an ArrayList.
 */
public class I18nChoosePassengerActivity extends ChoosePassengerActivity {

    private static final int REQUEST_BOOK_CONFIRM = 0x2222;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so both values are in place while the parent's onCreate runs.
        isInterFlight = getIntent().getBooleanExtra("EXTRA_TRAVEL_is_inter", true);
        maxPassengerCount = getIntent().getIntExtra("extra.max-passenger-count", FLIGHT_MAX_PASSENGER);
        super.onCreate(savedInstanceState);

        findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copied into an ArrayList because the intent extra needs a Serializable list.
                ArrayList<Passenger> passengers = new ArrayList<Passenger>(selectedPassengers);
                if (passengers.isEmpty()) {
                    returnPassengers(passengers);
                } else {
                    Intent intent = new Intent(I18nChoosePassengerActivity.this, I18nBookConfirmActivity.class);
                    intent.putExtra("passengers", passengers);
                    startActivityForResult(intent, REQUEST_BOOK_CONFIRM);
                }
            }
        });
    }

    private void returnPassengers(ArrayList<Passenger> passengers) {
        // Returns the starting intent, so the caller's own extras come back with the passengers.
        getIntent().putExtra(EXTRA_SELECTED_PASSENGER, passengers);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_BOOK_CONFIRM) {
            if (resultCode == RESULT_OK && data != null) {
                // If the confirm screen sent no such extra, getSerializableExtra gives null and a
                // null list is returned.
                returnPassengers((ArrayList<Passenger>) data.getSerializableExtra(EXTRA_SELECTED_PASSENGER));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}

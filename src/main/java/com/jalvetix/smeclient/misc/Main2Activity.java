/*
 * Home screen that keeps the business or private travel choice in SmeCache and sends each of five
 * buttons to its screen. onCreate checks the radio button that matches SmeCache before it attaches
 * the change listener, and from then on every change of the group stores the new choice. Clicks
 * from all five buttons arrive in one onClick, which tells them apart by view id.
 */
package com.jalvetix.smeclient.misc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.flight.SearchFlight2Activity;
import com.jalvetix.smeclient.hotel.SearchHotelActivity;
import com.jalvetix.smeclient.train.SearchTrainActivity;

/**
 * Home: picks business or private travel and leads to the flight, hotel and train searches and
 * the account screen. Reopened with CLEAR_TOP|SINGLE_TOP after a booking.
 */
public class Main2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Opens home as the only screen of a new task.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, Main2Activity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity of the task before home starts,
        // so nothing lies under home on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        RadioGroup travelType = findView(R.id.travel_type);
        // Checking before the listener is set keeps this first selection from being written back
        // to SmeCache.
        travelType.check(SmeCache.isBusiness() ? R.id.travel_business : R.id.travel_private);
        travelType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the business button counts as business; any other checked id, including -1
                // when the group is cleared, stores private.
                SmeCache.setBusiness(checkedId == R.id.travel_business);
            }
        });
        // All five buttons share this activity as their listener; onClick tells them apart by id.
        for (int id : new int[]{R.id.domestic_flight, R.id.international_flight, R.id.hotel, R.id.train,
                R.id.mine}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes later getIntent calls return the one that reopened this
        // instance, not the one it was first started with.
        setIntent(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.domestic_flight:
                // Both flight entries open the same search screen; only the title constant
                // separates national from international.
                SearchFlight2Activity.launch(this, SearchFlight2Activity.TITLE_NATIONAL);
                break;
            case R.id.international_flight:
                SearchFlight2Activity.launch(this, SearchFlight2Activity.TITLE_INTERNATIONAL);
                break;
            case R.id.hotel:
                startActivity(new Intent(this, SearchHotelActivity.class));
                break;
            case R.id.train:
                startActivity(new Intent(this, SearchTrainActivity.class));
                break;
            case R.id.mine:
                startActivity(new Intent(this, MineActivity.class));
                break;
            default:
                break;
        }
    }
}

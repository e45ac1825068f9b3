/*
 * Shows two rows in the shared bottom chooser layout: check-in, and check-out with the night
 * count. Tapping row 0 opens the check-in dialog; any other row opens the check-out dialog. Both
 * dialogs write only into this sheet's mCheckInDate and mCheckOutDate, so nothing reaches SmeCache
 * until confirm. After each pick, refreshRows rebuilds both row texts and notifies the adapter.
 */
package com.jalvetix.smeclient.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Bottom sheet for changing the hotel stay, started for a result with no extras. It edits copies
 * of SmeCache's check-in and check-out dates through the date dialogs; confirming writes them back
 * to SmeCache and returns RESULT_OK. A tap outside the sheet cancels.
 */
public class HotelDateChooser extends Activity implements AdapterView.OnItemClickListener {

    private Calendar mCheckInDate;
    private Calendar mCheckOutDate;
    private final List<String> mRows = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.w_bottom_chooser);
        // With nothing cached, check-in defaults to today and check-out to tomorrow, for one
        // night. Cached dates are cloned, so edits here never touch the objects SmeCache handed
        // out.
        mCheckInDate = copyOrToday(SmeCache.getSelectCheckInDate(), 0);
        mCheckOutDate = copyOrToday(SmeCache.getSelectCheckOutDate(), 1);

        ((TextView) findViewById(R.id.w_bottom_title)).setText(R.string.w_hotel_date_title);
        ListView listView = (ListView) findViewById(R.id.w_bottom_list);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mRows);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // Must come after mAdapter is assigned, since refreshRows notifies it.
        refreshRows();

        View confirm = findViewById(R.id.w_bottom_confirm);
        confirm.setVisibility(View.VISIBLE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dates are written together on confirm. A cancelled sheet therefore leaves
                // both cached dates as they were.
                SmeCache.setSelectCheckInDate(mCheckInDate);
                SmeCache.setSelectCheckOutDate(mCheckOutDate);
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.w_bottom_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setResult, so the caller gets RESULT_CANCELED and SmeCache is
                // unchanged.
                finish();
            }
        });
    }

    private static Calendar copyOrToday(Calendar date, int daysFromToday) {
        if (date != null) {
            return (Calendar) date.clone();
        }
        Calendar today = Calendar.getInstance();
        today.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return today;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            DateWidgetDlg.createCheckInForHotel(this, new DateWidgetDlg.DateSelectDone() {
                @Override
                public void dateSelected(Calendar calendar) {
                    // Copies the picked time into the existing Calendar rather than keeping the
                    // dialog's object.
                    mCheckInDate.setTimeInMillis(calendar.getTimeInMillis());
                    // A stay the new check-in breaks is reset to one night.
                    if (!new HotelDateValidator(mCheckInDate, mCheckOutDate).validate()) {
                        // For example, moving check-in to the 10th while check-out is the 8th
                        // fails validation, so check-out becomes the 11th.
                        mCheckOutDate.setTimeInMillis(mCheckInDate.getTimeInMillis());
                        mCheckOutDate.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    refreshRows();
                }
            }, mCheckInDate).show();
        } else {
            DateWidgetDlg.createCheckOutForHotel(this, new DateWidgetDlg.DateSelectDone() {
                @Override
                public void dateSelected(Calendar calendar) {
                    // Unlike check-in, a picked check-out is taken without HotelDateValidator.
                    mCheckOutDate.setTimeInMillis(calendar.getTimeInMillis());
                    refreshRows();
                }
            }, mCheckInDate, mCheckOutDate).show();
        }
    }

    private void refreshRows() {
        // Both dates are truncated to the day so that times of day don't count. Rounding absorbs
        // 23- or 25-hour days: for example, three days across a daylight-saving change measure 71
        // hours, which gives 2.96 and rounds to 3.
        Calendar in = DateUtils.truncate(mCheckInDate, Calendar.DATE);
        Calendar out = DateUtils.truncate(mCheckOutDate, Calendar.DATE);
        long nights = Math.round((out.getTimeInMillis() - in.getTimeInMillis()) / (double) DateUtils.MILLIS_PER_DAY);
        mRows.clear();
        mRows.add(getString(R.string.w_check_in_row, DateFormatUtils.format(mCheckInDate, "M月d日 E", Locale.CHINA)));
        mRows.add(getString(R.string.w_check_out_row, DateFormatUtils.format(mCheckOutDate, "M月d日 E", Locale.CHINA), nights));
        mAdapter.notifyDataSetChanged();
    }
}

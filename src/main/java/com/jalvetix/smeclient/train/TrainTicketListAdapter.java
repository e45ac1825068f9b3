/*
 * Binds each TrainSchedule to a recycled row view, filling every text field on each call. It
 * builds one seat summary string from the train's seats and enables the row only when tickets are
 * left.
 */
package com.jalvetix.smeclient.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.train.response.GetLeftTicketResponse.Seat;
import com.jalvetix.train.response.GetLeftTicketResponse.Station;
import com.jalvetix.train.response.GetLeftTicketResponse.TrainSchedule;

/**
 * One train per row of the train list: number, departure and arrival time and station, duration
 * and the seats left of each kind.
 */
public class TrainTicketListAdapter extends BaseListAdapter<TrainSchedule> {

    public TrainTicketListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is nothing to recycle. Every field below is therefore
        // set on every call, so no text from a previously shown train remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_train_ticket, parent, false);
        }
        TrainSchedule train = getItem(position);
        setText(convertView, R.id.train_number, train.getNumber());
        Station from = train.getFrom();
        if (from != null) {
            setText(convertView, R.id.from_time_text, from.getTime());
            setText(convertView, R.id.from_station_text, from.getName());
        } else {
            setText(convertView, R.id.from_time_text, "");
            setText(convertView, R.id.from_station_text, "");
        }
        Station to = train.getTo();
        if (to != null) {
            setText(convertView, R.id.to_time_text, to.getTime());
            setText(convertView, R.id.to_station_text, to.getName());
        } else {
            setText(convertView, R.id.to_time_text, "");
            setText(convertView, R.id.to_station_text, "");
        }
        // trimToEmpty turns a null duration into "", so the formatter always gets a string.
        setText(convertView, R.id.duration_text, StringUtils.convertDurationDesc(
                org.apache.commons.lang3.StringUtils.trimToEmpty(train.getDuration())));
        StringBuilder seats = new StringBuilder();
        if (train.getSeats() != null) {
            for (Seat seat : train.getSeats()) {
                // Each seat adds its name, a space, its count text and three spaces. For example,
                // two seats give "A x   B y   ", and trim at the end drops the trailing spaces.
                seats.append(seat.getName()).append(' ').append(seat.convertNumberToDesc()).append("   ");
            }
        }
        setText(convertView, R.id.seat_info_text, seats.toString().trim());
        // A train without seat data counts as sold out. The null check comes first, so
        // isHaveAvailableTickets is only asked when seats exist.
        convertView.setEnabled(train.getSeats() != null && train.isHaveAvailableTickets());
        return convertView;
    }

    /**
     * The id must belong to a TextView in item_train_ticket, or the cast fails.
     */
    private static void setText(View view, int id, CharSequence text) {
        ((TextView) view.findViewById(id)).setText(text);
    }
}

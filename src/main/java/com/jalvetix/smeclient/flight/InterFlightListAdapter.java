package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.flight.domain.i18n.FlightDataEntity;
import com.jalvetix.sme.R;

/**
 * Rows of the international flight list, one InterFlightListItemHolder per row. The row id is the
 * index in the list, which the list screen uses to find the tapped flight.
 */
public class InterFlightListAdapter extends BaseListAdapter<FlightDataEntity> {

    public InterFlightListAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.inter_flight_list_item, parent, false);
            convertView.setTag(new InterFlightListItemHolder(convertView));
        }
        ((InterFlightListItemHolder) convertView.getTag()).bind(getItem(position));
        return convertView;
    }
}

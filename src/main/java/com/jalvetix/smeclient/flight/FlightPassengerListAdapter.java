/*
 * Draws each passenger as a row with name, certificate type name and masked certificate number.
 * The constructor builds a code-to-name map once, and getView looks each passenger's type up in
 * it. In normal mode every row shows its delete label and forwards taps with its position to the
 * listener. setResign hides the label, disables taps and redraws every row.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.ChoosePassengerActivity;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Passenger rows of a flight order form: name and certificate. Tapping a row hands it to the
 * click listener, which removes the passenger; in a resign the rows are fixed and not tappable.
 */
public class FlightPassengerListAdapter extends BaseListAdapter<Passenger> {

    private final NoScrollableListView.OnItemClickListener mListener;
    /**
     * Certificate type code to display name.
     */
    private final Map<String, String> mCertNames = new HashMap<String, String>();
    private boolean mResign;

    public FlightPassengerListAdapter(Context context, NoScrollableListView.OnItemClickListener listener) {
        super(context);
        mListener = listener;
        String[] names = context.getResources().getStringArray(R.array.i18n_certificate_type_name_array);
        String[] codes = context.getResources().getStringArray(R.array.i18n_certificate_type_code_array);
        // The two arrays pair by index; names needs at least as many entries as codes.
        for (int i = 0; i < codes.length; i++) {
            mCertNames.put(codes[i], names[i]);
        }
        // Put after the loop, so this name wins over any array entry for the same code.
        mCertNames.put(ChoosePassengerActivity.CERTIFICATE_TYPE_IDENTITY_CARD, context.getString(R.string.identity_card));
    }

    public void setResign(boolean resign) {
        mResign = resign;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_flight_passenger, parent, false);
        }
        Passenger passenger = getItem(position);
        ((TextView) convertView.findViewById(R.id.passenger_name_text)).setText(passenger.name);
        // An unknown type code is shown as the raw code.
        String certName = mCertNames.get(passenger.certificateType);
        ((TextView) convertView.findViewById(R.id.passenger_id_type_name))
                .setText(certName != null ? certName : passenger.certificateType);
        ((TextView) convertView.findViewById(R.id.passenger_id_no))
                .setText(ChoosePassengerActivity.CERTIFICATE_TYPE_IDENTITY_CARD.equals(passenger.certificateType)
                        ? Util.privacyProctectIdNo(passenger.certificateCode)
                        : Util.privacyProctectOtherCode(passenger.certificateCode));

        // Rows are recycled, so both branches must set the click state and label; otherwise a
        // reused row would keep the other mode's behaviour.
        convertView.findViewById(R.id.delete_text).setVisibility(mResign ? View.GONE : View.VISIBLE);
        if (mResign) {
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        } else {
            // Set again on every bind, so a recycled row reports its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(parent, v, position, getItemId(position));
                    }
                }
            });
        }
        return convertView;
    }
}

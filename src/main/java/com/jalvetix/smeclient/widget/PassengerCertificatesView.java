/*
 * Keeps two parallel lists, type names and numbers, that always have the same length, one entry
 * per row. Every change goes through refresh, which discards all row views and rebuilds them from
 * the lists. Tapping a row's type or number reports that row's index to the
 * PassengerCertificateAction. The add row appends a null pair, rebuilds, and at once asks for the
 * new row's type.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * A passenger's certificates, one row each: the type name and the number (shown masked when
 * privacy protection is on), then an "add" row. Taps go to PassengerCertificateAction, which
 * updates the rows through updateCertType, updateCertValue and remove.
 */
public class PassengerCertificatesView extends LinearLayout {

    public interface PassengerCertificateAction {
        void chooseCertificateType(int position);

        void typeCertificateValue(int position);
    }

    private final List<String> mTypes = new ArrayList<String>();
    private final List<String> mValues = new ArrayList<String>();
    private PassengerCertificateAction mAction;

    public PassengerCertificatesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Rows read mAction at click time, so it can be bound before or after the data; taps while it
     * is null are ignored.
     */
    public void bind(PassengerCertificateAction action) {
        mAction = action;
    }

    /**
     * Shows the given type names and numbers, paired by index.
     */
    public void bind(List<String> types, List<String> values) {
        mTypes.clear();
        mValues.clear();
        // Rows follow types. A missing number becomes null, and numbers beyond types.size() are
        // dropped; for example, 2 types and 1 number give rows (t0, v0) and (t1, null).
        for (int i = 0, size = types.size(); i < size; i++) {
            mTypes.add(types.get(i));
            mValues.add(i < values.size() ? values.get(i) : null);
        }
        refresh();
    }

    /**
     * The live list of type names, one per row; an unchosen type is null.
     */
    public List<String> getTypeList() {
        return mTypes;
    }

    /**
     * The live list of numbers, one per row; an unfilled number is null.
     */
    public List<String> getValueList() {
        return mValues;
    }

    public void updateCertType(int position, String type) {
        // position must lie within the current rows; ArrayList.set throws otherwise.
        mTypes.set(position, type);
        refresh();
    }

    public void updateCertValue(int position, String value) {
        mValues.set(position, value);
        refresh();
    }

    public void remove(int position) {
        mTypes.remove(position);
        // Both lists lose the same index, so they stay paired. Later rows shift down by one, and
        // the rebuild binds each row to its new index.
        mValues.remove(position);
        refresh();
    }

    private void refresh() {
        removeAllViews();
        for (int i = 0, size = mTypes.size(); i < size; i++) {
            // Each listener captures its own index. That index stays correct because every change
            // to the lists rebuilds all rows.
            final int position = i;
            View row = inflate(getContext(), R.layout.w_label_value_item, null);
            TextView typeText = (TextView) row.findViewById(R.id.w_item_label);
            typeText.setHint(R.string.w_choose_certificate_type);
            typeText.setText(mTypes.get(i));
            typeText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAction != null) {
                        mAction.chooseCertificateType(position);
                    }
                }
            });
            TextView valueText = (TextView) row.findViewById(R.id.w_item_value);
            valueText.setHint(R.string.w_input_cert_code);
            // The shown text comes from Util.privacyProctectOtherCode; mValues keeps the number
            // exactly as it was set.
            valueText.setText(Util.privacyProctectOtherCode(mValues.get(i)));
            valueText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAction != null) {
                        mAction.typeCertificateValue(position);
                    }
                }
            });
            addView(row);
        }
        View addRow = inflate(getContext(), R.layout.w_label_value_item, null);
        ((TextView) addRow.findViewById(R.id.w_item_label)).setText(R.string.w_add_certificate);
        ((TextView) addRow.findViewById(R.id.w_item_value)).setHint(null);
        addRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new row starts with a null type and number, so both hints show. refresh runs
                // before the callback so the row already exists at index size-1; with 2 rows, the
                // new one is 2.
                mTypes.add(null);
                mValues.add(null);
                refresh();
                if (mAction != null) {
                    mAction.chooseCertificateType(mTypes.size() - 1);
                }
            }
        });
        addView(addRow);
    }
}

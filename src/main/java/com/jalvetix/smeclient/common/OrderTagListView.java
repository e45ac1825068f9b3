package com.jalvetix.smeclient.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.flight.sme.domain.OrderSmeTag;
import com.jalvetix.sme.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One row per order tag (e.g. "部门"): the tag's name and the value chosen for it. Tapping a row
 * offers the tag's selectable values while the view is enabled. setEndorseData shows the tags of
 * an existing order instead, read-only.
 */
public class OrderTagListView extends LinearLayout {

    /**
     * Chosen value per tag, in the order the values were chosen.
     */
    private final Map<OrderTag, OrderTag> mSelection = new LinkedHashMap<OrderTag, OrderTag>();
    private final Map<OrderTag, TextView> mValueViews = new HashMap<OrderTag, TextView>();

    public OrderTagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces the rows and clears the selection.
     */
    public void setData(List<OrderTag> tags) {
        removeAllViews();
        mSelection.clear();
        mValueViews.clear();
        if (tags != null) {
            for (final OrderTag tag : tags) {
                View row = addRow(tag.getName(), null);
                mValueViews.put(tag, (TextView) row.findViewById(R.id.w_item_value));
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isEnabled()) {
                            chooseValue(tag);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the tags of an order being changed; these rows can't be edited.
     */
    public void setEndorseData(List<OrderSmeTag> tags) {
        removeAllViews();
        mSelection.clear();
        mValueViews.clear();
        for (OrderSmeTag tag : tags) {
            addRow(tag.getName(), tag.getValue());
        }
    }

    public boolean isSelected(OrderTag tag) {
        return mSelection.containsKey(tag);
    }

    /**
     * The chosen values (not their parent tags).
     */
    public Collection<OrderTag> getSelection() {
        return new ArrayList<OrderTag>(mSelection.values());
    }

    public void setSelection(OrderTag parent, OrderTag value) {
        mSelection.put(parent, value);
        TextView valueText = mValueViews.get(parent);
        if (valueText != null) {
            valueText.setText(value.getName());
        }
    }

    private View addRow(String label, String value) {
        View row = inflate(getContext(), R.layout.w_label_value_item, null);
        ((TextView) row.findViewById(R.id.w_item_label)).setText(label);
        ((TextView) row.findViewById(R.id.w_item_value)).setText(value);
        addView(row);
        return row;
    }

    private void chooseValue(final OrderTag tag) {
        final List<OrderTag> values = tag.getSelectableValues();
        if (values == null || values.isEmpty()) {
            return;
        }
        String[] names = new String[values.size()];
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = values.get(i).getName();
            if (values.get(i).equals(mSelection.get(tag))) {
                checked = i;
            }
        }
        new AlertDialog.Builder(getContext())
                .setTitle(tag.getName())
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setSelection(tag, values.get(which));
                        dialog.dismiss();
                    }
                })
                .show();
    }
}

/*
 * Shows one filter category as a list, with "不限" in row 0 and the given options after it, and
 * keeps a private selection that taps toggle. Every change, whether from a tap or from reset, goes
 * through onSelectionChanged. That method redraws the rows and reports a fresh copy of the
 * selection, with the category, to the listener. The adapter draws each row's checked look from
 * the selection alone, so the list and the reported result can never disagree.
 */
package com.jalvetix.smeclient.flight;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.sme.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of one filter category, with "不限" as the first row. An empty selection means no
 * limit: choosing "不限" clears the selection, and clearing the last option checks "不限" again.
 */
public class FlightFilterOptionFragment extends Fragment {

    private static final String NO_LIMIT = "不限";

    /**
     * Told after every change of the selection, with the selection and this fragment's category.
     */
    public interface OnSelectStatusChangedListener {
        void onSelectStatusChanged(List<String> select, FilterType type);
    }

    private final ArrayList<String> mOptions;
    /** A copy, so the caller's list stays as it was until confirm. */
    private final List<String> mSelected = new ArrayList<String>();
    private final FilterType mFilterType;
    private OnSelectStatusChangedListener mListener;
    private OptionAdapter mAdapter;

    /**
     * A null options list becomes empty, and a null selection means no limit. A selected entry
     * that is not among the options is kept and reported, though no row shows it.
     */
    public FlightFilterOptionFragment(ArrayList<String> options, List<String> selected, FilterType filterType) {
        mOptions = options != null ? options : new ArrayList<String>();
        if (selected != null) {
            mSelected.addAll(selected);
        }
        mFilterType = filterType;
    }

    public void setOnSelectStatusChangedListener(OnSelectStatusChangedListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rows are rebuilt each time the view is created, with "不限" first, so row p (p > 0) is
        // option p-1 and getItem(position) returns it directly.
        ListView listView = new ListView(inflater.getContext());
        mAdapter = new OptionAdapter();
        List<String> rows = new ArrayList<String>();
        rows.add(NO_LIMIT);
        rows.addAll(mOptions);
        mAdapter.setData(rows);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Option rows toggle: remove returns false when the option is absent, and only
                // then is it added. For example, with [A] selected, tapping A empties the
                // selection and "不限" turns checked; tapping B gives [A, B].
                if (position == 0) {
                    mSelected.clear();
                } else {
                    String option = mAdapter.getItem(position);
                    if (!mSelected.remove(option)) {
                        mSelected.add(option);
                    }
                }
                onSelectionChanged();
            }
        });
        return listView;
    }

    /**
     * Clears the selection back to "不限".
     */
    public void reset() {
        // Can run before onCreateView, in which case only the listener hears of it.
        mSelected.clear();
        onSelectionChanged();
    }

    /**
     * The chosen options; empty when the category is not limited.
     */
    public List<String> getSelectResult() {
        return new ArrayList<String>(mSelected);
    }

    private void onSelectionChanged() {
        // The adapter exists only after onCreateView.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mListener != null) {
            // The listener gets a copy, so changing it does not touch mSelected.
            mListener.onSelectStatusChanged(getSelectResult(), mFilterType);
        }
    }

    private class OptionAdapter extends BaseListAdapter<String> {

        OptionAdapter() {
            // Built inside onCreateView, when getActivity() is attached.
            super(getActivity());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_option_item, parent, false);
            }
            // Row 0 is checked exactly when nothing is selected.
            boolean checked = position == 0 ? mSelected.isEmpty() : mSelected.contains(getItem(position));
            TextView textView = (TextView) convertView.findViewById(R.id.option_text);
            textView.setText(getItem(position));
            textView.setTextColor(parent.getResources().getColor(checked ? R.color.blue_color : R.color.black_text_color));
            convertView.findViewById(R.id.option_check).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}

package com.jalvetix.smeclient.train;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.sme.R;

import java.util.Map;

/**
 * One page of TrainScreenActivity: a list of options whose first is "no limit". Choosing it
 * clears the others; choosing another option toggles it and clears "no limit", which comes back
 * when none is left. The choice is kept in the host's result map, and the host's mark beside the
 * tab shows while a limit is set.
 */
abstract class TrainScreenOptionFragment<E> extends Fragment {
    /**
     * Labels of the departure and arrival time options.
     */
    static final String[] TIME_LABELS = {"不限", "凌晨(00:00-06:00)", "上午(06:00-12:00)",
            "下午(12:00-18:00)", "晚上(18:00-24:00)"};
    private ImageView[] mMarks;

    /**
     * The option types in display order, the no-limit type first, and their labels (the time
     * labels unless a page has others).
     */
    protected abstract E[] getTypes();

    protected String[] getLabels() {
        return TIME_LABELS;
    }

    protected abstract Map<E, Boolean> getResult(TrainScreenActivity activity);

    protected abstract ImageView getNoLimitMark(TrainScreenActivity activity);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout list = (LinearLayout) inflater.inflate(R.layout.fragment_train_screen_option, container, false);
        String[] labels = getLabels();
        mMarks = new ImageView[labels.length];
        for (int i = 0; i < labels.length; i++) {
            View row = inflater.inflate(R.layout.item_train_screen_option, list, false);
            ((TextView) row.findViewById(R.id.option_name)).setText(labels[i]);
            mMarks[i] = (ImageView) row.findViewById(R.id.option_mark);
            final int index = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            list.addView(row);
        }
        refresh();
        return list;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    private void select(int index) {
        E[] types = getTypes();
        Map<E, Boolean> result = getResult((TrainScreenActivity) getActivity());
        boolean anyLimit = false;
        for (int i = 1; i < types.length; i++) {
            boolean on = index != 0 && (i == index ? !Boolean.TRUE.equals(result.get(types[i]))
                    : Boolean.TRUE.equals(result.get(types[i])));
            result.put(types[i], on);
            anyLimit |= on;
        }
        result.put(types[0], !anyLimit);
        refresh();
    }

    /**
     * Marks the chosen options and shows the host's mark while a limit is set.
     */
    private void refresh() {
        if (mMarks == null || getActivity() == null) {
            return;
        }
        E[] types = getTypes();
        Map<E, Boolean> result = getResult((TrainScreenActivity) getActivity());
        for (int i = 0; i < types.length; i++) {
            mMarks[i].setVisibility(Boolean.TRUE.equals(result.get(types[i])) ? View.VISIBLE : View.INVISIBLE);
        }
        getNoLimitMark((TrainScreenActivity) getActivity()).setVisibility(
                Boolean.TRUE.equals(result.get(types[0])) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows "no limit" as the only choice; the host sets its result map to match.
     */
    public void reset() {
        if (mMarks != null) {
            for (int i = 0; i < mMarks.length; i++) {
                mMarks[i].setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}

package com.jalvetix.smeclient.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A vertical LinearLayout that shows every row of its adapter, for short lists inside a scroll
 * view. Rows are rebuilt whenever the adapter reports a change.
 */
public class NoScrollableListView extends LinearLayout {

    /**
     * Click callback for rows; adapters that own the rows call it themselves.
     */
    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, View view, int position, long id);
    }

    private ListAdapter mAdapter;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRows();
        }

        @Override
        public void onInvalidated() {
            fillRows();
        }
    };

    public NoScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        fillRows();
    }

    private void fillRows() {
        removeAllViews();
        if (mAdapter != null) {
            for (int i = 0, count = mAdapter.getCount(); i < count; i++) {
                addView(mAdapter.getView(i, null, this));
            }
        }
    }
}

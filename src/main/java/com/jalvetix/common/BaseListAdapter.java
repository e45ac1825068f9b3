package com.jalvetix.common;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over its own copy of the items. Subclasses write getView only and may read or
 * change {@link #data} directly; they call notifyDataSetChanged themselves after such changes.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final List<T> data = new ArrayList<T>();
    protected Context mContext;

    public BaseListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the items with a copy of the given list and refreshes. Null leaves the list empty.
     */
    public void setData(List<? extends T> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The adapter's live list, not a copy.
     */
    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

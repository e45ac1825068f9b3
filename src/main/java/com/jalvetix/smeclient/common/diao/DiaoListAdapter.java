/*
 * Drives a ListView from one flat list that mixes section titles and content rows. Each row's kind
 * is decided by whether its element is a DiaoListItem. That choice sets the view type, so a
 * recycled view goes only to rows of its own kind. It also sets whether the row is enabled, so
 * taps reach only content rows. Subclasses draw the two kinds.
 */
package com.jalvetix.smeclient.common.diao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a DiaoListView. {@link #items} holds the rows in order: a String is a section title
 * (drawn by getIndexView, not clickable), a DiaoListItem is a content row (getContentView).
 */
public abstract class DiaoListAdapter extends BaseAdapter {

    private static final int TYPE_INDEX = 0;
    private static final int TYPE_CONTENT = 1;

    /**
     * The list is raw because titles and content rows share it; DiaoListView replaces it as a
     * whole on each setData or search.
     */
    @SuppressWarnings("rawtypes")
    protected List items = new ArrayList();

    public abstract View getIndexView(String indexLabel, View convertView);

    public abstract View getContentView(DiaoListItem listItem, View convertView);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Keeps a recycled title view from being handed to getContentView, and the reverse.
        return getItem(position) instanceof DiaoListItem ? TYPE_CONTENT : TYPE_INDEX;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the ListView ask isEnabled for each row, which is how title rows
        // become untappable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position) instanceof DiaoListItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        if (item instanceof DiaoListItem) {
            return getContentView((DiaoListItem) item, convertView);
        }
        // Any element that is not a DiaoListItem is drawn as a title; String.valueOf turns a null
        // element into "null".
        return getIndexView(String.valueOf(item), convertView);
    }
}

package com.jalvetix.smeclient.common.diao;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A sectioned list: each key of the data map becomes a title row followed by its items. The map
 * is kept, so restore() brings back the full list after a search.
 */
public class DiaoListView extends ListView {

    private DiaoListAdapter mAdapter;
    private LinkedHashMap<String, List<? extends DiaoListItem>> mData;
    private AsyncTask<Void, Void, List<DiaoListItem>> mSearchTask;

    public DiaoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof DiaoListAdapter) {
            mAdapter = (DiaoListAdapter) adapter;
        }
        super.setAdapter(adapter);
    }

    /**
     * Shows the sections in the map's order; null shows an empty list.
     */
    public void setData(LinkedHashMap<String, List<? extends DiaoListItem>> data) {
        mData = data;
        if (mAdapter != null) {
            mAdapter.items = buildItems(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    private static List<Object> buildItems(LinkedHashMap<String, List<? extends DiaoListItem>> data) {
        List<Object> items = new ArrayList<Object>();
        if (data != null) {
            for (String key : data.keySet()) {
                items.add(key);
                List<? extends DiaoListItem> sectionItems = data.get(key);
                if (sectionItems != null) {
                    items.addAll(sectionItems);
                }
            }
        }
        return items;
    }

    /**
     * Shows the whole data map again.
     */
    public void restore() {
        cancelSearch();
        setData(mData);
    }

    /**
     * Filters off the UI thread. A Filterable adapter filters with its own rules; otherwise an item
     * matches when its text, pinyin (spaces removed) or short pinyin starts with the query, case
     * ignored. Matches are shown without titles, each text once.
     */
    public void searchItemAsync(final String query) {
        cancelSearch();
        if (mAdapter instanceof Filterable) {
            // The adapter's filter narrows its current items, so each search starts from all.
            if (mData != null) {
                mAdapter.items = buildItems(mData);
                mAdapter.notifyDataSetChanged();
            }
            ((Filterable) mAdapter).getFilter().filter(query);
            return;
        }
        if (mAdapter == null || mData == null) {
            return;
        }
        final String q = query.toLowerCase(Locale.ROOT);
        final List<List<? extends DiaoListItem>> sections = new ArrayList<List<? extends DiaoListItem>>(mData.values());
        mSearchTask = new AsyncTask<Void, Void, List<DiaoListItem>>() {
            @Override
            protected List<DiaoListItem> doInBackground(Void... params) {
                List<DiaoListItem> result = new ArrayList<DiaoListItem>();
                Set<String> texts = new LinkedHashSet<String>();
                for (List<? extends DiaoListItem> section : sections) {
                    if (section == null) {
                        continue;
                    }
                    for (DiaoListItem item : section) {
                        if (isCancelled()) {
                            return result;
                        }
                        if (matches(item, q) && texts.add(item.getText())) {
                            result.add(item);
                        }
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(List<DiaoListItem> result) {
                mAdapter.items = result;
                mAdapter.notifyDataSetChanged();
            }
        };
        mSearchTask.execute();
    }

    private static boolean matches(DiaoListItem item, String query) {
        return startsWith(item.getText(), query)
                || (item.getPinyin() != null && startsWith(item.getPinyin().replace(" ", ""), query))
                || startsWith(item.getShortPinyin(), query);
    }

    private static boolean startsWith(String text, String query) {
        return text != null && text.toLowerCase(Locale.ROOT).startsWith(query);
    }

    private void cancelSearch() {
        if (mSearchTask != null) {
            mSearchTask.cancel(true);
            mSearchTask = null;
        }
    }
}

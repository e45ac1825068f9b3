package com.jalvetix.smeclient.common;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.sme.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A query screen over a cached list: the items narrowed as the user types (name, pinyin or
 * mobile); the subclass names the list, what a row shows and what a tap does.
 */
public abstract class QueryListActivity<T> extends BaseActivity {
    private ResultAdapter mAdapter;

    /** The items to query, or null. */
    protected abstract List<T> getItems();

    /** The item's name, mobile, pinyin and the row's second line. */
    protected abstract String[] getTexts(T item);

    protected abstract void onItemPicked(T item);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_list);
        mAdapter = new ResultAdapter(this);
        ListView listView = (ListView) findViewById(R.id.query_list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemPicked(mAdapter.getItem(position));
            }
        });
        ((EditText) findViewById(R.id.query_edit)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                query(s.toString());
            }
        });
        query("");
    }

    /**
     * Keeps the items whose name or mobile contains the text or whose pinyin (spaces removed)
     * starts with it; all of them for an empty text.
     */
    private void query(String text) {
        String key = text.trim().toLowerCase();
        List<T> found = new ArrayList<T>();
        if (getItems() != null) {
            for (T item : getItems()) {
                String[] texts = getTexts(item);
                if (key.isEmpty() || StringUtils.contains(StringUtils.lowerCase(texts[0]), key)
                        || StringUtils.contains(texts[1], key)
                        || StringUtils.startsWith(StringUtils.deleteWhitespace(
                        StringUtils.lowerCase(texts[2])), key)) {
                    found.add(item);
                }
            }
        }
        mAdapter.setData(found);
    }

    private class ResultAdapter extends BaseListAdapter<T> {
        ResultAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_query_result, parent, false);
            }
            String[] texts = getTexts(getItem(position));
            ((TextView) convertView.findViewById(R.id.query_title_text)).setText(texts[0]);
            ((TextView) convertView.findViewById(R.id.query_detail_text)).setText(texts[3]);
            return convertView;
        }
    }
}

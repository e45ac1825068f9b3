package com.jalvetix.smeclient.common;

import android.content.Context;
import android.content.Intent;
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
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.control.SmeCache;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 查询乘客: the passengers in SmeCache.getPassengersForQuery(), narrowed as the user types (name,
 * pinyin or mobile); the tapped one is returned under
 * ChoosePassengerActivity.EXTRA_PASSENGERS_QUERY_RESULT.
 */
public class QueryPassengerActivity extends BaseActivity {
    private ResultAdapter mAdapter;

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
                Intent result = new Intent();
                result.putExtra(ChoosePassengerActivity.EXTRA_PASSENGERS_QUERY_RESULT, mAdapter.getItem(position));
                setResult(RESULT_OK, result);
                finish();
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

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.screens_query_passenger_title);
    }

    /**
     * Keeps the passengers whose name or mobile contains the text or whose pinyin (spaces removed)
     * starts with it; all of them for an empty text.
     */
    private void query(String text) {
        String key = text.trim().toLowerCase();
        List<Passenger> found = new ArrayList<Passenger>();
        if (SmeCache.getPassengersForQuery() != null) {
            for (Passenger passenger : SmeCache.getPassengersForQuery()) {
                if (key.isEmpty() || StringUtils.contains(passenger.name, key)
                        || StringUtils.contains(passenger.mobile, key)
                        || StringUtils.startsWith(StringUtils.deleteWhitespace(
                        StringUtils.lowerCase(passenger.namePinyin)), key)) {
                    found.add(passenger);
                }
            }
        }
        mAdapter.setData(found);
    }

    private class ResultAdapter extends BaseListAdapter<Passenger> {
        ResultAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_query_result, parent, false);
            }
            Passenger passenger = getItem(position);
            ((TextView) convertView.findViewById(R.id.query_title_text)).setText(passenger.name);
            ((TextView) convertView.findViewById(R.id.query_detail_text)).setText(passenger.certificateCode);
            return convertView;
        }
    }
}

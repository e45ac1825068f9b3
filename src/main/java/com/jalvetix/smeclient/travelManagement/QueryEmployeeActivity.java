package com.jalvetix.smeclient.travelManagement;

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
import com.jalvetix.common.domain.EmployeeListDataDTO;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 查询员工: the employees in SmeCache.getEmployeesForQuery(), narrowed as the user types (name,
 * pinyin or mobile); a row opens EmployeeDetailActivity.
 */
public class QueryEmployeeActivity extends BaseActivity {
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
                Intent intent = new Intent(QueryEmployeeActivity.this, EmployeeDetailActivity.class);
                intent.putExtra(EmployeeDetailActivity.EXTRA_EMPLYEE_ID, mAdapter.getItem(position).getId());
                intent.putExtra(EmployeeDetailActivity.EXTRA_IS_LOGIN_USER, false);
                startActivity(intent);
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
        return getString(R.string.screens_query_employee_title);
    }

    /**
     * Keeps the employees whose name or mobile contains the text or whose pinyin (spaces removed)
     * starts with it; all of them for an empty text.
     */
    private void query(String text) {
        String key = text.trim().toLowerCase();
        List<EmployeeListDataDTO> found = new ArrayList<EmployeeListDataDTO>();
        if (SmeCache.getEmployeesForQuery() != null) {
            for (EmployeeListDataDTO employee : SmeCache.getEmployeesForQuery()) {
                if (key.isEmpty() || StringUtils.contains(employee.getName(), key)
                        || StringUtils.contains(employee.getMobile(), key)
                        || StringUtils.startsWith(StringUtils.deleteWhitespace(
                        StringUtils.lowerCase(employee.getNameSpell())), key)) {
                    found.add(employee);
                }
            }
        }
        mAdapter.setData(found);
    }

    private class ResultAdapter extends BaseListAdapter<EmployeeListDataDTO> {
        ResultAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_query_result, parent, false);
            }
            EmployeeListDataDTO employee = getItem(position);
            ((TextView) convertView.findViewById(R.id.query_title_text)).setText(employee.getName());
            ((TextView) convertView.findViewById(R.id.query_detail_text)).setText(employee.getMobile());
            return convertView;
        }
    }
}

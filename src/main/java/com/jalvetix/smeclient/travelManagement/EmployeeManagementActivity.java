/*
 * Lists the employees visible to the logged-in user, with that user pulled out into a separate
 * header row. Each onResume queries employees by the login user's TMC, company and department ids.
 * On success the login user is found and removed from the result, the remaining employees are
 * copied into mEmployeesForQuery and shown as one list section, and the header is filled in.
 * Tapping the header or any row opens EmployeeDetailActivity with the employee's id and a flag
 * saying whether it is the login user. The query button hands mEmployeesForQuery to SmeCache
 * before opening the query screen, and the list adapter also offers a name-prefix filter.
 */
package com.jalvetix.smeclient.travelManagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.EmployeeListDataDTO;
import com.jalvetix.common.response.QueryEmployeeResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.diao.DiaoListAdapter;
import com.jalvetix.smeclient.common.diao.DiaoListItem;
import com.jalvetix.smeclient.common.diao.DiaoListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.util.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 员工管理主界面
 */
public class EmployeeManagementActivity extends BaseActivity {

    /**
     * Non-login employees from the latest non-empty query result; cleared and refilled in place
     * rather than replaced.
     */
    private List<EmployeeListDataDTO> mEmployeesForQuery;
    private DiaoListView mEmployeeListView;
    private EmployeeListAdapter mEmployeeListAdapter;
    /**
     * Entry in a query result that matches the login user; once set, it makes the header row
     * visible.
     */
    private EmployeeListDataDTO mLoginEmployee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_management_activity);
        // Starts empty so the query button can hand a list to SmeCache before any result arrives.
        mEmployeesForQuery = new ArrayList<>(0);
        initView();
    }

    @Override
    protected String getActionBarTitle() {
        return "员工管理";
    }

    private void initView() {
        mEmployeeListView = (DiaoListView) findViewById(R.id.employee_list_view);
        LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.employee_listview_header, null);
        mEmployeeListView.addHeaderView(view);
        // The header row stays hidden until a query result contains the login user.
        findViewById(R.id.employee_header_container).setVisibility(View.GONE);
        mEmployeeListAdapter = new EmployeeListAdapter();
        mEmployeeListView.setAdapter(mEmployeeListAdapter);
        TextView mQueryBarButton = (TextView) findViewById(R.id.query_bar_button);
        mQueryBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EmployeeManagementActivity.this, QueryEmployeeActivity.class);
                // The cache is set right before launching, so the query screen gets the list from
                // the latest result.
                SmeCache.setEmployeesForQuery(mEmployeesForQuery);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.e("onResume() -- start");
        // 显示数据加载对话框
        showLoadingDialog(getString(R.string.data_loading));
        FlightController.call(false, ClientService.SmeService.QUERY_EMPLOYEE, new ControllerListener<QueryEmployeeResponse>() {
            @Override
            public void succeed(QueryEmployeeResponse response) {
                List<EmployeeListDataDTO> employees = response.getData().getData();
                // A null or empty result changes nothing on screen; only the loading dialog is
                // dismissed.
                if (employees != null && !employees.isEmpty()) {
                    for (EmployeeListDataDTO employee : employees) {
                        if (employee.isSamePassenger(SmeCache.getLoginUser())) {
                            mLoginEmployee = employee;
                            // The removal inside the for-each is followed at once by break, so the
                            // loop never steps on after the list changes; only the first match is
                            // taken out.
                            employees.remove(employee);
                            break;
                        }
                    }
                    mEmployeesForQuery.clear();
                    // Copied after the removal, so the list handed to the query screen does not
                    // hold the login user.
                    mEmployeesForQuery.addAll(employees);
                    if (mLoginEmployee == null) {
                        ((RelativeLayout) findViewById(R.id.employee_header_container)).setVisibility(View.GONE);
                    } else {
                        displayLoginUser();
                    }
                    // Also built after the removal, so the login user appears only in the header
                    // and not among the rows.
                    mEmployeeListView.setData(prepareData(employees));
                }
                // 取消数据加载对话框
                dismissLoadingDialog();
            }

            @Override
            public void fail(int errorCode, String errorDesc, QueryEmployeeResponse response) {
                dismissLoadingDialog();
                Toast.makeText(EmployeeManagementActivity.this, errorDesc, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void occurException(Exception exception) {
                dismissLoadingDialog();
                Toast.makeText(EmployeeManagementActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            }
        }, new Object[] { SmeCache.getLoginUser().getBelongTmcId(), SmeCache.getLoginUser().getBelongCompanyId(),
                SmeCache.getLoginUser().getDepartmentId() });
    }

    /**
     * 展示登陆用户
     */
    private void displayLoginUser() {
        // Called only after the null check in onResume, so in practice this branch just logs.
        if (mLoginEmployee == null) {
            Logger.e("Error : mLoginPassenger == null");
        } else {
            findViewById(R.id.employee_header_container).setVisibility(View.VISIBLE);
            findViewById(R.id.employee_header_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(EmployeeManagementActivity.this, EmployeeDetailActivity.class);
                    // Opens the same detail screen as the rows, but with the login-user flag true
                    // so the edit icon can appear there.
                    intent.putExtra(EmployeeDetailActivity.EXTRA_EMPLYEE_ID, mLoginEmployee.getId());
                    intent.putExtra(EmployeeDetailActivity.EXTRA_IS_LOGIN_USER, true);
                    startActivity(intent);
                }
            });
            TextView name = (TextView) findViewById(R.id.loginer_name);
            name.setText(mLoginEmployee.getName() + " （本人）");
            TextView phoneNo = (TextView) findViewById(R.id.employee_phone_no);
            phoneNo.setText(mLoginEmployee.getMobile());
        }
    }

    /**
     * Puts every employee under the single key "全部" (all); three employees give {"全部": [three
     * items]}, and LinkedHashMap keeps section keys in insertion order.
     */
    private LinkedHashMap<String, List<? extends DiaoListItem>> prepareData(List<? extends EmployeeListDataDTO> employees) {
        LinkedHashMap<String, List<? extends DiaoListItem>> data = new LinkedHashMap<>();
        List<DiaoListItem> items = new ArrayList<DiaoListItem>();
        for (EmployeeListDataDTO employee : employees) {
            items.add(new EmployeeListItem(employee));
        }
        data.put("全部", items);
        return data;
    }

    /**
     * Wraps an employee for the list view, giving its name as display text and its name spelling
     * as the pinyin key.
     */
    class EmployeeListItem extends DiaoListItem {
        private EmployeeListDataDTO employee;

        public EmployeeListItem(EmployeeListDataDTO employee) {
            this.employee = employee;
        }

        public EmployeeListDataDTO getEmployee() {
            return employee;
        }

        @Override
        public String getText() {
            return employee.getName();
        }

        @Override
        public String getPinyin() {
            return employee.getNameSpell();
        }

        @Override
        public String getShortPinyin() {
            return null;
        }
    }

    class EmployeeListAdapter extends DiaoListAdapter implements Filterable {

        @Override
        public View getIndexView(String indexLabel, View convertView) {
            // Reuses a recycled view when one is given and inflates the index layout only when
            // there is none.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.common_city_list_item_index, null);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.index_label);

            textView.setText(indexLabel);
            return convertView;
        }

        @Override
        public View getContentView(DiaoListItem listItem, View convertView) {
            Logger.e("getContentView() -- start");
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.common_employee_list_item, null);
            }

            final EmployeeListDataDTO employee = ((EmployeeListItem) listItem).getEmployee();

            TextView name = (TextView) convertView.findViewById(R.id.employee_name);
            name.setText(employee.getName());

            TextView textView = (TextView) convertView.findViewById(R.id.employee_phone_no);
            textView.setText(employee.getMobile());

            // The click listener is set again on every bind, so a recycled row always opens the
            // employee it now shows.
            convertView.findViewById(R.id.employee_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(EmployeeManagementActivity.this, EmployeeDetailActivity.class);
                    intent.putExtra(EmployeeDetailActivity.EXTRA_EMPLYEE_ID, employee.getId());
                    intent.putExtra(EmployeeDetailActivity.EXTRA_IS_LOGIN_USER, false);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    // A null or empty query returns the adapter's whole items list unchanged.
                    if (constraint == null || StringUtils.isEmpty(constraint.toString())) {
                        results.values = items;
                        results.count = items.size();
                        return results;
                    }
                    String query = constraint.toString().toLowerCase();
                    List<DiaoListItem> tempListItems = new ArrayList<DiaoListItem>();
                    for (Object item : items) {
                        if (item instanceof DiaoListItem) {
                            EmployeeListItem employeeListItem = (EmployeeListItem) item;
                            EmployeeListDataDTO employee = employeeListItem.employee;
                            // Matching is by prefix: the lowercased query against the name, or
                            // against the name spelling with spaces removed, so spelling "zhang
                            // san" becomes "zhangsan" and matches the query "zhangs".
                            if (employee.getName().startsWith(query)
                                    || employee.getNameSpell().replace(" ", "").startsWith(query)) {
                                tempListItems.add(employeeListItem);
                            }
                        }
                    }
                    results.values = tempListItems;
                    results.count = tempListItems.size();
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The filtered list replaces the adapter's items before the adapter is set on
                    // the list view again; when nothing matched, the data set is also marked
                    // invalid.
                    items = (List) results.values;
                    if (results != null && results.count > 0) {
                        mEmployeeListView.setAdapter(EmployeeListAdapter.this);
                    } else {
                        mEmployeeListView.setAdapter(EmployeeListAdapter.this);
                        notifyDataSetInvalidated();
                    }

                }

            };
            return filter;

        }
    }
}

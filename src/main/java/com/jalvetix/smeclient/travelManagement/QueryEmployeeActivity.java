/*
 * Searchable employee list built from employees already cached in SmeCache, so no request is made
 * here. Picking a row opens that employee's detail screen by id.
 */
package com.jalvetix.smeclient.travelManagement;

import android.content.Intent;

import com.jalvetix.common.domain.EmployeeListDataDTO;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.QueryListActivity;
import com.jalvetix.smeclient.control.SmeCache;

import java.util.List;

/**
 * 查询员工: the employees in SmeCache.getEmployeesForQuery(), narrowed as the user types (name,
 * pinyin or mobile); a row opens EmployeeDetailActivity.
 */
public class QueryEmployeeActivity extends QueryListActivity<EmployeeListDataDTO> {

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.screens_query_employee_title);
    }

    @Override
    protected List<EmployeeListDataDTO> getItems() {
        return SmeCache.getEmployeesForQuery();
    }

    @Override
    protected String[] getTexts(EmployeeListDataDTO employee) {
        // These strings are handed to QueryListActivity for each employee. The typed query is
        // checked against them.
        return new String[]{employee.getName(), employee.getMobile(), employee.getNameSpell(), employee.getMobile()};
    }

    @Override
    protected void onItemPicked(EmployeeListDataDTO employee) {
        Intent intent = new Intent(this, EmployeeDetailActivity.class);
        intent.putExtra(EmployeeDetailActivity.EXTRA_EMPLYEE_ID, employee.getId());
        // Every picked employee is opened with the login-user flag set to false.
        intent.putExtra(EmployeeDetailActivity.EXTRA_IS_LOGIN_USER, false);
        startActivity(intent);
    }
}

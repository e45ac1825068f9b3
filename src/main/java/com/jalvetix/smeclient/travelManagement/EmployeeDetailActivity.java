/*
 * Shows one employee's name, phone, email, department and approvers, and opens the edit screen for
 * the logged-in user. onCreate reads the employee id and a logged-in flag from the launching
 * intent and binds the text views. Each onResume then sends two independent requests keyed by that
 * id, one for the details and one for the approvers, so the screen reloads whenever it comes back
 * to the front, such as after returning from editing. The detail response fills the fields and
 * stores the employee, and the approver response stores a joined name string. Both stored values
 * are handed to the edit screen when the edit icon is clicked.
 */
package com.jalvetix.smeclient.travelManagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.AssessorDTO;
import com.jalvetix.common.domain.EmployeeDTO;
import com.jalvetix.common.response.GetEmployeeAssessorsResponse;
import com.jalvetix.common.response.GetEmployeeDetailResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;

import java.util.Map;

/**
 * 员工详情界面
 */
public class EmployeeDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent key for the id of the employee to load; its value is sent as the only argument of
     * both requests in onResume.
     */
    public static final String EXTRA_EMPLYEE_ID = "EXTRA_EMPLYEE_ID";
    /**
     * Intent key for whether the shown employee is the logged-in user; when absent the flag
     * defaults to false, which keeps the edit icon hidden.
     */
    public static final String EXTRA_IS_LOGIN_USER = "EXTRA_IS_LOGIN_USER";

    private TextView mNameText;
    private TextView mPhoneText;
    private TextView mEmailText;
    private TextView mApproverText;
    private TextView mDepartmentText;
    /**
     * Space-joined approver names from the latest successful approver response; null until that
     * response arrives, then passed to the edit screen.
     */
    private String mApproverNames;

    private boolean mIsLoginUser;
    private String mEmployeeId;
    /**
     * Employee from the latest successful detail response; null until then, or when the response
     * carries no data.
     */
    private EmployeeDTO mEmployee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_detail_activity);
        mEmployeeId = getIntent().getStringExtra(EXTRA_EMPLYEE_ID);
        mIsLoginUser = getIntent().getBooleanExtra(EXTRA_IS_LOGIN_USER, false);
        initView();
    }

    @Override
    protected String getActionBarTitle() {
        return "员工详情";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 显示数据加载对话框
        showLoadingDialog(getString(R.string.data_loading));
        // 查询员工详情返回
        FlightController.call(false, ClientService.SmeService.GET_EMPLOYEE_DETAIL, new ControllerListener<GetEmployeeDetailResponse>() {
            @Override
            public void succeed(GetEmployeeDetailResponse response) {
                // Only this request shows and dismisses the loading dialog; the approver request
                // below runs alongside it and leaves the dialog alone.
                mEmployee = response.getData().getData();
                if (mEmployee != null) {
                    // The edit icon is revealed only here, after details have loaded, so the edit
                    // screen is never opened before an employee is held.
                    if (mIsLoginUser) {
                        findViewById(R.id.edit_image).setVisibility(View.VISIBLE);
                    }
                    // 显示员工信息
                    mNameText.setText(mEmployee.getName());
                    mPhoneText.setText(mEmployee.getMobile());
                    mEmailText.setText(mEmployee.getEmail());
                    mDepartmentText.setText(mEmployee.getDepartmentName());
                }
                dismissLoadingDialog();
            }

            @Override
            public void fail(int errorCode, String errorDesc, GetEmployeeDetailResponse response) {
                dismissLoadingDialog();
                Toast.makeText(EmployeeDetailActivity.this, errorDesc, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void occurException(Exception exception) {
                dismissLoadingDialog();
                Toast.makeText(EmployeeDetailActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            }
        }, new Object[] { mEmployeeId });
        // 查询审批人查询返回
        FlightController.call(false, ClientService.SmeService.GET_EMPLOYEE_ASSESSORS,
                new ControllerListener<GetEmployeeAssessorsResponse>() {
                    @Override
                    public void succeed(GetEmployeeAssessorsResponse response) {
                        Map<String, AssessorDTO> assessors = response.getData().getData();
                        StringBuilder names = new StringBuilder("");
                        // Each approver name gets a trailing space, so approvers A and B give "A B
                        // "; order follows the map's values() iteration, and an empty map leaves
                        // the text blank.
                        for (AssessorDTO assessor : assessors.values()) {
                            names.append(assessor.getAssessorName() + " ");
                        }
                        mApproverText.setText(names.toString());
                        mApproverNames = names.toString();
                    }

                    @Override
                    public void fail(int errorCode, String errorDesc, GetEmployeeAssessorsResponse response) {
                        Toast.makeText(EmployeeDetailActivity.this, errorDesc, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void occurException(Exception exception) {
                        Toast.makeText(EmployeeDetailActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
                    }
                }, new Object[] { mEmployeeId });
    }

    private void initView() {
        // 登录的用户才显示编辑图标
        if (mIsLoginUser && mEmployee != null) {
            findViewById(R.id.edit_image).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.edit_image).setVisibility(View.GONE);
        }
        findViewById(R.id.edit_image).setOnClickListener(this);
        mNameText = (TextView) findViewById(R.id.name_text);
        mPhoneText = (TextView) findViewById(R.id.phone_text);
        mEmailText = (TextView) findViewById(R.id.email_text);
        mApproverText = (TextView) findViewById(R.id.approver_text);
        mDepartmentText = (TextView) findViewById(R.id.department_text);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.edit_image:
            Intent intent = new Intent(EmployeeDetailActivity.this, EditEmployeeActivity.class);
            // Employee and approver names travel to the edit screen as extras; the names are null
            // if the approver request has not yet succeeded.
            intent.putExtra("EXTRA_EMPLOYEE", mEmployee);
            intent.putExtra("EXTRA_APPROVER_NAMES", mApproverNames);
            startActivity(intent);
            break;
        default:
            break;
        }
    }
}

/*
 * Collects one company name, checks it locally and sends it to the server as a new settlement
 * company, closing the screen on success. onCreate inflates the layout and wires the single button
 * to this activity's onClick. A click runs checkInputFieldsValidate first and calls
 * requestAddSettlementCompanyName only when it returns true. The request shows a loading dialog
 * that each of its three callbacks dismisses before either finishing or showing a toast.
 */
package com.jalvetix.smeclient.flight;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.response.AddSettlementComanyNameResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;

import org.apache.commons.lang3.StringUtils;

public class AddCompanySettlementActivity extends BaseActivity implements View.OnClickListener {
	private EditText mCompanyNameEdit;
	private Button mAddCompanyButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_company_settlement_activity);
		initView();
	}

	private void initView() {
		mCompanyNameEdit = (EditText) findViewById(R.id.company_name_edit);
		mAddCompanyButton = (Button) findViewById(R.id.add_company_button);
		mAddCompanyButton.setOnClickListener(this);
	}

	@Override
	protected String getActionBarTitle() {
		return getResources().getString(R.string.add_company_title);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.add_company_button:
			if (checkInputFieldsValidate()) {
				requestAddSettlementCompanyName();
			}
			break;
		}
	}

	/**
	 * The edit text is read once, when the call is built, and passed untrimmed as the only request
	 * argument, so edits made while the dialog is up do not change what is sent.
	 */
	private void requestAddSettlementCompanyName() {
		showLoadingDialog("正在添加数据");
		FlightController.call(false, ClientService.SmeService.ADD_SETTLEMENT_COMPANY_NAME, new ControllerListener<AddSettlementComanyNameResponse>() {

			@Override
			public void succeed(AddSettlementComanyNameResponse response) {
				dismissLoadingDialog();
				// finish() closes the screen without setting a result, so the caller learns
				// nothing about the new name from this activity.
				finish();
			}

			@Override
			public void fail(int code, String message, AddSettlementComanyNameResponse response) {
				dismissLoadingDialog();
				Toast.makeText(AddCompanySettlementActivity.this, message, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void occurException(Exception exception) {
				dismissLoadingDialog();
				Toast.makeText(AddCompanySettlementActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
			}
		}, mCompanyNameEdit.getText().toString());
	}

	/**
	 * Blank input (empty or whitespace only, per StringUtils.isBlank) is rejected first; then the
	 * untrimmed length must be at most 20, so 20 characters pass and 21 fail. Leading spaces count
	 * toward the limit: two spaces plus 19 letters is 21 and is rejected.
	 */
	private boolean checkInputFieldsValidate() {
		boolean check = false;
		if (StringUtils.isBlank(mCompanyNameEdit.getText().toString())) {
			Toast.makeText(AddCompanySettlementActivity.this, R.string.message_company_name_not_empty, Toast.LENGTH_SHORT).show();
		} else if (mCompanyNameEdit.getText().toString().length() > 20) {
			Toast.makeText(AddCompanySettlementActivity.this, R.string.flight_civil_servants_company_name_length, Toast.LENGTH_SHORT).show();
		} else check = true;
		return check;
	}
}

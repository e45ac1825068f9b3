/*
 * Collects a traveller's or hotel guest's name, credential, gender, birthday, mobile and SMS
 * choice, checks them, and sends them to the remote ADD_CUSTOMER service. initData builds the
 * credential options from the intent's travel type and the cached business flag. initView then
 * binds the views, and updateViewByCredentialType shows or hides the gender and birthday fields
 * for the chosen type. A valid identity card number typed in fills gender and birthday
 * automatically. requestAddCustomer validates, keeps an AddCustomerParam and a matching Customer,
 * and AddCustomerListener returns that Customer with the server id as the activity result, or on
 * result code 21 lets the user resend the kept param as UPDATE_CUSTOMER.
 */
package com.jalvetix.smeclient.common;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.Customer;
import com.jalvetix.common.response.AddCustomerResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.train.domain.CredentialType;
import com.jalvetix.train.param.AddCustomerParam;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Validator;
import com.jalvetix.utils.IdcardInfoExtractor;
import com.jalvetix.utils.IdcardValidator;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

public class AddPassengerActivity extends BaseActivity implements View.OnClickListener{
	
	// Constants -----------------------------------------------------------------------------------
	public static final String EXTRA_CREDENTIAL_TYPE = "credential_type";
	/**
	 * Result-intent key under which the added Customer is returned when the add or update
	 * succeeds.
	 */
	public static final String EXTRA_ADDED_PASSENGER = "added_passenger";

	public static final String EXTRA_SEAT_TYPE = "seat_type";
	public static final String EXTRA_INSURANCE_TYPE = "insurance_type";
	public static final String EXTRA_TICKET_TYPE = "ticket_type";
	
	public static final String EXTRA_APP_TYPE = "type";
	
	
	// Attributes ----------------------------------------------------------------------------------
	private ArrayList<CredentialType> mCredentialTypes;
	
	private TextView mCredentialTypeText;
	private EditText mCredentialNumberEdit;
	private EditText mPassengerNameEdit;
	private EditText mMobileEditText;
	private TextView mGenderText;
	private TextView mBirthdayText;
	private CheckBox mSmsCheckBox;
	private View mGenderBirthdayLayout;
	
	/**
	 * Current choice; initData sets it to the identity card entry and later only list entries
	 * replace it, so the code here never sets it to null.
	 */
	private CredentialType mCredentialType;
	private String mGender;
	
	/**
	 * Loaded from R.array.gender_list; requestAddCustomer maps entry 0 to "M" and entry 1 to "F",
	 * and the gender dialog accepts only those two positions.
	 */
	private String[] mGenderTypes;
	/**
	 * Set from a valid ID card number, from the date picker, or defaulted when the picker first
	 * opens; isChildren reads it for the "NONE" credential.
	 */
	private Calendar mBirthDay;
	
	private int mTravelType;
	/**
	 * True only while a retry through UPDATE_CUSTOMER is pending; succeed then also stores the
	 * customer in SmeCache.
	 */
	private boolean mIsUpdate;
	private Customer mCustomer;
	/**
	 * Kept so the update retry can resend the same fields with the id taken from the failure
	 * response.
	 */
	private AddCustomerParam mAddCustomerParam;
	
	private boolean mIsHotel;

	@Override
	protected String getActionBarTitle() {
		// Picks the hotel-guest title or the passenger title from the is_hotel extra.
		mIsHotel = getIntent().getBooleanExtra("is_hotel", false);
		return mIsHotel ? "添加房客" : getString(R.string.Bartitle_add_passage2);
	}

	// Overrides -----------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_add_passenger);
        
        // initData must run first: initView reads mTravelType and mCredentialType, and
        // updateViewByCredentialType dereferences mCredentialType.
        initData();
        initView();
    }
	
	private void initData(){
		Intent intent = getIntent();
		mIsHotel = getIntent().getBooleanExtra("is_hotel", false);
		mGenderTypes = getResources().getStringArray(R.array.gender_list);

		// Defaults to 0 when the extra is absent, which matches none of the travel-type checks
		// below unless a constant equals 0.
		mTravelType = intent.getIntExtra(Constant.EXTRA_TRAVEL_TYPE, 0);
		
		mCredentialTypes = new ArrayList<CredentialType>();
		
		CredentialType credentialType1 = new CredentialType();
		credentialType1.setCode("IDENTITY_CARD");
		credentialType1.setName(getString(R.string.identity_card));
		mCredentialTypes.add(credentialType1);
		// The identity card is the default selection.
		mCredentialType = credentialType1;
		
		CredentialType credentialType2 = new CredentialType();
		credentialType2.setCode("PASSPORT");
		credentialType2.setName(getString(R.string.passport));
		mCredentialTypes.add(credentialType2);

		// Only non-train trips get the "OTHERS" type.
		if(mTravelType != Constant.TRAVEL_TYPE_TRAIN){
			CredentialType credentialType3 = new CredentialType();
			credentialType3.setCode("OTHERS");
			credentialType3.setName(getString(R.string.identity_other));
			mCredentialTypes.add(credentialType3);
		}
		// "NONE" is offered only for flights on a non-business account; for example a personal
		// flight gets four options, a train gets two.
		if(!SmeCache.isBusiness()){
			if(mTravelType == Constant.TRAVEL_TYPE_FLIGHT){
				CredentialType credentialType4 = new CredentialType();
				credentialType4.setCode("NONE");
				credentialType4.setName("无证件");
				mCredentialTypes.add(credentialType4);				
			}
		}
	}
	
	/**
	 * Identity card hides gender and birthday, since the text watcher derives them from the
	 * number; "NONE" disables the number field and fills it with a fixed notice, so the
	 * blank-number check passes; other types show all fields and clear the number.
	 */
	private void updateViewByCredentialType(){
		if("IDENTITY_CARD".equals(mCredentialType.getCode())){
			mGenderBirthdayLayout.setVisibility(View.GONE);
			mBirthdayText.setVisibility(View.GONE);
			mCredentialNumberEdit.setEnabled(true);
			mCredentialNumberEdit.setHint(getString(R.string.train_certificate_number_hint));
			mCredentialNumberEdit.setText("");
		}else if("NONE".equals(mCredentialType.getCode())){
			mGenderBirthdayLayout.setVisibility(View.VISIBLE);
			mBirthdayText.setVisibility(View.VISIBLE);
			mCredentialNumberEdit.setEnabled(false);
			mCredentialNumberEdit.setText("6岁以下的儿童不需要证件号");
		}else{
			mGenderBirthdayLayout.setVisibility(View.VISIBLE);
			mBirthdayText.setVisibility(View.VISIBLE);
			mCredentialNumberEdit.setEnabled(true);
			mCredentialNumberEdit.setHint(getString(R.string.train_certificate_number_hint));
			mCredentialNumberEdit.setText("");
		}
	}
	
	private void initView() {
		// The toolbar menu text serves as the confirm button that starts validation and
		// submission.
		TextView confirmTxv = (TextView) findView(R.id.toolbar_menu);
		confirmTxv.setText("确定");
		confirmTxv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestAddCustomer();
			}
		});
		mCredentialTypeText = (TextView) findViewById(R.id.certificate_type);
		mCredentialTypeText.setOnClickListener(this);
		
		
		mGenderText = (TextView) findViewById(R.id.gender_type);
		mGenderText.setOnClickListener(this);
		
		mBirthdayText = (TextView) findViewById(R.id.birthday_selector);
		mBirthdayText.setOnClickListener(this);
		
		mGenderBirthdayLayout = findViewById(R.id.gender_birthday_layout);
		mMobileEditText = (EditText)findViewById(R.id.mobile_edit);
		final EditText credentialNumberText=(EditText)findViewById(R.id.certificate_number_edit);
		
		// After every edit, if the trimmed number passes the full ID card check, birthday and
		// gender are extracted and overwrite mBirthDay, mGender and both labels; this runs for
		// every credential type, not only the identity card.
		TextWatcher textWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				EditText text =credentialNumberText;
				IdcardValidator validator = new IdcardValidator();
				String number = StringUtils.trimToEmpty(text.getText().toString());
				boolean isValidate = validator.isValidatedAllIdcard(number);
				if(isValidate){
					IdcardInfoExtractor extractor = new IdcardInfoExtractor(text.getText().toString());
					Date birthday = extractor.getBirthday();
					mBirthDay = Calendar.getInstance();
					mBirthDay.setTime(birthday);
					mBirthdayText.setText(DateFormatUtils.format(birthday, "yyyy-MM-dd"));
					
					String gender = extractor.getGender();
					mGender = gender;
					mGenderText.setText(mGender);
				}
				
			}
		};
		credentialNumberText.addTextChangedListener(textWatcher);
		
		if(mCredentialType != null){
			mCredentialTypeText.setText(mCredentialType.getName());
		}
		// Assigned after the watcher is attached; the watcher itself uses the final local
		// reference.
		mCredentialNumberEdit = credentialNumberText;
		
		mPassengerNameEdit = (EditText)findViewById(R.id.passenger_name_edit);
		if(mTravelType == Constant.TRAVEL_TYPE_HOTEL){
			mPassengerNameEdit.setHint("房客姓名");
		}
		mSmsCheckBox = (CheckBox)findViewById(R.id.message_checkbox);
		// Applies the layout for the default identity card selection.
		updateViewByCredentialType();
	}
	
	/**
	 * 判断当前选中的证件是否为身份证
	 * @return 当前选中的证件是否为身份证
	 */
	private boolean isIdCard(CredentialType credentialType) {
		if(credentialType == null) {
			return false;
		}
		// Decides by the display name containing the substring, not by the code, so it depends on
		// the string resource text; the same holds for isPassport.
		return credentialType.getName().contains("身份证");
	}
	
	/**
	 * 判断当前选中的证件是否为护照
	 * @return 当前选中的证件是否为护照
	 */
	private boolean isPassport(CredentialType credentialType) {
		if(credentialType == null) {
			return false;
		}
		return credentialType.getName().contains("护照");
	}

	// Implements */Listener -----------------------------------------------------------------------
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.certificate_type:
			if(mCredentialTypes == null || mCredentialTypes.isEmpty()){
				return;
			}
			String[] credentialTypes = new String[mCredentialTypes.size()];
			for(int i = 0; i < credentialTypes.length; i++){
				credentialTypes[i] = mCredentialTypes.get(i).getName();
			}
			CertificateTypeDialogSelectListener credentialListener = new CertificateTypeDialogSelectListener();
			
			int selectPosition = -1;
			if(mCredentialType != null){
				// mCredentialType comes from this list, so this preselects its position in the
				// dialog.
				selectPosition = mCredentialTypes.indexOf(mCredentialType);
			}
			Dialog credentialDialog = DialogUtils.showSingleChoiceDialog(this, getString(R.string.train_certificate_type_hint), credentialTypes, credentialListener, selectPosition);
			credentialDialog.show();
						
			break;
		case R.id.gender_type:
			GenderTypeDialogSelectListener genderListener = new GenderTypeDialogSelectListener();
			int selectGenderPosition = -1;
			if(mGender != null){
				// Stays -1 when mGender is not one of the array entries.
				selectGenderPosition = Arrays.asList(mGenderTypes).indexOf(mGender);
			}
			Dialog genderDialog = DialogUtils.showSingleChoiceDialog(this, getString(R.string.train_gender_hint), mGenderTypes, genderListener, selectGenderPosition);
			genderDialog.show();
			break;
		case R.id.birthday_selector:
			// The first opening starts the picker at today minus 30 years; afterwards it starts at
			// the last chosen or derived date.
			if(mBirthDay == null){
				mBirthDay = Calendar.getInstance();
				mBirthDay.add(Calendar.YEAR, -30);
			}
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// DatePicker months are zero-based like Calendar's, so they are set unchanged.
					mBirthDay.set(year, monthOfYear, dayOfMonth);
					mBirthdayText.setText(DateFormatUtils.format(mBirthDay, "yyyy-MM-dd"));
				}
			}, mBirthDay.get(Calendar.YEAR), mBirthDay.get(Calendar.MONTH), mBirthDay.get(Calendar.DAY_OF_MONTH)).show();
			break;
		}
		
	}

	// Private -------------------------------------------------------------------------------------
	private class GenderTypeDialogSelectListener implements DialogInterface.OnClickListener {
		
		private String selectGender;

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only positions 0 and 1 are accepted, matching the M/F mapping in requestAddCustomer.
			if (which >= 0 && which < 2) {
				selectGender = mGenderTypes[which];
				mGender = selectGender;
				mGenderText.setText(mGender);
				dialog.dismiss();
			}
		}
	}
	
	private class CertificateTypeDialogSelectListener implements DialogInterface.OnClickListener{
		private CredentialType selectType;

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Out-of-range positions leave the selection and the dialog as they are.
			if (which >= 0 && which < mCredentialTypes.size()) {
				selectType = mCredentialTypes.get(which);
				mCredentialType = selectType;
				mCredentialTypeText.setText(mCredentialType.getName());				
				// Refreshes the form; for any type but "NONE" this also clears the number field.
				updateViewByCredentialType();
				dialog.dismiss();
			}
			
		}
	}
	
	/**
	 * True when birthday plus 6 years is still after now, meaning younger than six; works on a
	 * clone so mBirthDay is not shifted. Example: born 5 years ago gives a date a year ahead,
	 * true; born 7 years ago gives a past date, false; null gives false.
	 */
	private boolean isChildren(Calendar birthday){
		boolean isChildren = false;
		if(birthday != null){
			Calendar birthdayClone = (Calendar)birthday.clone();
			Calendar dateNow = Calendar.getInstance(Locale.CHINA);
			birthdayClone.add(Calendar.YEAR, 6);
			boolean after = birthdayClone.after(dateNow);
			if(after){
				isChildren = true;
			}
		}
		return isChildren;
	}
	
	private void requestAddCustomer(){
		// Each submit starts in add mode; only the result-21 retry switches to update.
		mIsUpdate = false;
		if(!checkInputFieldsValidate()){
			return;
		}
		
		// Each AddCustomerListener callback closes this loading dialog.
		mLoadingBuilder.showLoadingDialog(true);

		AddCustomerParam param = new AddCustomerParam();
		param.setName(StringUtils.trimToEmpty(mPassengerNameEdit.getText().toString()));
		param.setCertificateType(mCredentialType.getCode());
		param.setMobile(StringUtils.trimToEmpty(mMobileEditText.getText().toString()));
		// For "NONE" the certificate code is never set, so the Customer copies whatever the param
		// holds unset.
		if(!"NONE".equals(mCredentialType.getCode())){
			param.setCertificateCode(StringUtils.trimToEmpty(mCredentialNumberEdit.getText().toString()));
		}
		// Gender text matching neither array entry leaves the param's gender unset.
		if(mGenderText.getText() != null){
			if(mGenderTypes[0].equals(mGenderText.getText().toString())){
				param.setGender("M");
			}else if(mGenderTypes[1].equals(mGenderText.getText().toString())){
				param.setGender("F");
			}
		}
		param.setBirthday(mBirthdayText.getText().toString());
		param.setVisibleFlag(true);
		param.setAcceptSMSNotice(mSmsCheckBox.isChecked());
		param.setBusiness(SmeCache.isBusiness());
		
		Customer customer = new Customer();
		customer.name = param.getName();
		customer.certificateType = param.getCertificateType();
		customer.certificateCode = param.getCertificateCode();
		customer.gender = param.getGender();
		// The birthday reaches the Customer only if it parses as yyyy-MM-dd; a non-blank
		// unparsable value leaves it null, while the param still carries the raw text.
		if(!StringUtils.isBlank(param.getBirthday())) {
			try {
				Date date = DateUtils.parseDate(StringUtils.trimToEmpty(param.getBirthday()), "yyyy-MM-dd");
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				customer.birthday = param.getBirthday();
			} catch (ParseException e) {
				customer.birthday = null;
			}
		}
		mCustomer = customer;
		mAddCustomerParam = param;
		
		// Asynchronous; the outcome arrives in AddCustomerListener, which reads mCustomer and
		// mAddCustomerParam stored just above.
		FlightController.call(false, ClientService.SmeService.ADD_CUSTOMER, new AddCustomerListener(), param);
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure with a toast, returning false;
	 * only when all pass is true returned.
	 */
	private boolean checkInputFieldsValidate(){
		boolean isValidate = false;
		EditText passengerName = (EditText) findViewById(R.id.passenger_name_edit);
		if(StringUtils.isBlank(passengerName.getText().toString())){
			if(mIsHotel){
				Toast.makeText(this, "请输入房客姓名", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, R.string.message_passenger_name_not_empty, Toast.LENGTH_SHORT).show();
			}
			return isValidate;
		}
		
		String name = passengerName.getText().toString();
		
		if(StringUtils.isBlank(mCredentialTypeText.getText().toString())){
			Toast.makeText(this, R.string.message_credential_type_not_empty, Toast.LENGTH_SHORT).show();
			return isValidate;
		}
		
		EditText editText = (EditText) findViewById(R.id.certificate_number_edit);
		if(StringUtils.isBlank(editText.getText().toString())){
			
			Toast.makeText(this, R.string.message_credential_number_not_empty, Toast.LENGTH_SHORT).show();
			return isValidate;
		}
		
		// For the identity card, gender is filled only by the text watcher on a valid number, so a
		// blank gender reports the number as wrong.
		if(isIdCard(mCredentialType) && StringUtils.isBlank(mGenderText.getText().toString())) {
			Toast.makeText(this, R.string.message_credential_number_error, Toast.LENGTH_SHORT).show();
			return isValidate;
		}
		
		// The layout's visibility, set by updateViewByCredentialType, decides whether gender and
		// birthday are required.
		if(isGenderBirthdayEnabled()) {
			String genderText = String.valueOf(mGenderText.getText());
			if(StringUtils.isBlank(genderText)) {
				Toast.makeText(this, R.string.message_gender_not_empty, Toast.LENGTH_SHORT).show();
				return isValidate;
			}
			
			if(StringUtils.isBlank(mBirthdayText.getText())) {
				Toast.makeText(this, R.string.message_birthday_not_empty, Toast.LENGTH_SHORT).show();
				return isValidate;
			}
		}
		
		// A mobile number is required only when SMS notice is checked; its format is checked next
		// whenever it is non-blank.
		if(mSmsCheckBox.isChecked() && StringUtils.isEmpty(mMobileEditText.getText().toString())){
			Toast.makeText(this, R.string.message_mobile_not_empty, Toast.LENGTH_SHORT).show();
			return isValidate;
		}
		
		if(StringUtils.isNotBlank(mMobileEditText.getText().toString()) && !Validator.isValidMobilePhoneNum(StringUtils.trimToEmpty(mMobileEditText.getText().toString()))){
			Toast.makeText(this, R.string.message_invalid_mobile, Toast.LENGTH_SHORT).show();
			return isValidate;
		}
		
		if(!Validator.isNameValidate(name)){
			Toast.makeText(this, R.string.message_invalidate_name, Toast.LENGTH_SHORT).show();
			return isValidate;
		}
		
		if(isIdCard(mCredentialType)){
			IdcardValidator validator = new IdcardValidator();
			boolean isValid = validator.isValidatedAllIdcard(mCredentialNumberEdit.getText().toString());
			if(!isValid){
				Toast.makeText(AddPassengerActivity.this, R.string.message_invalidate_certificate_card, Toast.LENGTH_SHORT).show();
				return isValidate;
			}
		}
		
		if(isPassport(mCredentialType) && !com.jalvetix.smeclient.util.StringUtils.isPassport(mCredentialNumberEdit.getText().toString())){
			Toast.makeText(AddPassengerActivity.this, "请输入正确护照号码（字母需大写）", Toast.LENGTH_SHORT).show();
			return isValidate;
		}
		
		// "NONE" is allowed only for a child under six per isChildren; with no birthday chosen
		// this fails.
		if("NONE".equals(mCredentialType.getCode())){
			boolean isChildren = isChildren(mBirthDay);
			if(!isChildren){
				Toast.makeText(AddPassengerActivity.this, "该乘客不是儿童，请重新选择证件类型或者重新选择生日", Toast.LENGTH_LONG).show();
				return isValidate;
			}
		}
		
		isValidate = true;
		return isValidate;
	}
	
	/**
	 * Visible means the current type is not the identity card, per updateViewByCredentialType.
	 */
	private boolean isGenderBirthdayEnabled() {
		return mGenderBirthdayLayout != null && mGenderBirthdayLayout.getVisibility() == View.VISIBLE;
	}
	
	// Inner classes -------------------------------------------------------------------------------
	private class AddCustomerListener implements ControllerListener<AddCustomerResponse>{

		@Override
		public void succeed(AddCustomerResponse response) {
			mLoadingBuilder.endLoadingDialog();
			AddCustomerResponse.Data data = response.data;
			// Completes the Customer built in requestAddCustomer with the id assigned by the
			// server.
			mCustomer.id = data.id;
			Intent intent = new Intent();
			intent.putExtra(AddPassengerActivity.EXTRA_ADDED_PASSENGER, mCustomer);
			setResult(RESULT_OK, intent);
			// Only the update path stores the customer in SmeCache.
			if(mIsUpdate) {
				SmeCache.setUpdatedPassenger(mCustomer);
			}
			finish();
		}

		@Override
		public void fail(int resultCode, String errorMessage, final AddCustomerResponse response) {
			Logger.e("fail() -- start");
			mLoadingBuilder.endLoadingDialog();
			// Result code 21 opens a confirm dialog: the positive button resends the kept param
			// through UPDATE_CUSTOMER with the id from this response, and the negative button does
			// nothing.
			if(resultCode == 21) {
				Dialog dialog = DialogUtils.showAlertDialog(AddPassengerActivity.this, getString(R.string.common_notice), 
						errorMessage, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mIsUpdate = true;
						mAddCustomerParam.setId(response.data.id);
						Logger.e("mAddCustomerParam.getId() is " + mAddCustomerParam.getId());
						showLoadingDialog();
						// A fresh listener handles the update result through the same succeed and
						// fail paths.
						FlightController.call(false, ClientService.SmeService.UPDATE_CUSTOMER, new AddCustomerListener(), mAddCustomerParam);
					}
				}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				dialog.show();
			} else {
				Toast.makeText(AddPassengerActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void occurException(Exception exception) {
			// Only closes the loading dialog; no message is shown for an exception.
			mLoadingBuilder.endLoadingDialog();
		}

	
		
	}


}

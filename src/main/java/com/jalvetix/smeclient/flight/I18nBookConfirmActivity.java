/*
 * Shows one editable card for each passenger picked for an international flight booking, checks
 * every card, and saves the result to the server before returning the updated passengers to the
 * caller. onCreate loads the country list and the certificate-type tables, turns the passengers
 * from the intent into PersonEntity objects, and draws them at once. A server query for stored
 * person info then replaces that list and redraws the cards. Each card is run by an ItemController
 * that owns its labels, pickers and certificate rows and works out which certificate types suit
 * the route and the nationality. On submit, every controller must pass check(), certificates must
 * not repeat across passengers, and the chosen certificate of each passenger is copied back before
 * the save call.
 */
package com.jalvetix.smeclient.flight;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.Pair;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.i18n.FlightCityEntity;
import com.jalvetix.flight.domain.i18n.PersonEntity;
import com.jalvetix.flight.response.QueryPersonInfoResponse;
import com.jalvetix.flight.response.SavePersonInfoResponse;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.I18nFlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.CertificateDialogPicker;
import com.jalvetix.smeclient.widget.GenderDialogPicker;
import com.jalvetix.smeclient.widget.InputCertCodeDialog;
import com.jalvetix.smeclient.widget.InputSpellNameDialog;
import com.jalvetix.smeclient.widget.Nationality;
import com.jalvetix.smeclient.widget.NationalityDialogPicker;
import com.jalvetix.smeclient.widget.PassengerCertificatesView;
import com.jalvetix.utils.JacksonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * Activity that confirms international passenger details. controllerList and personInfoList are
 * rebuilt together by updateView, so controller i always renders person i.
 */
public class I18nBookConfirmActivity extends BaseActivity {

	/**
	 * Certificate type code to display name, filled in initData from two parallel resource arrays.
	 */
	private final Map<String, String> code2Name = new HashMap<String, String>();

	/**
	 * Starts as the local conversion of the intent passengers; replaced by the server list when
	 * queryPersonInfo succeeds.
	 */
	private List<PersonEntity> personInfoList;
	private List<ItemController> controllerList;

	private LinearLayout contentFrame;
	/**
	 * Passengers received through the "passengers" extra; updated in place by submitOrder and sent
	 * back as the activity result.
	 */
	private ArrayList<Passenger> selectedPassengers;

	/**
	 * Departure and arrival cities read from SmeCache; each card uses them to decide which
	 * certificates are valid.
	 */
	private FlightCityEntity depCity;
	private FlightCityEntity arrCity;

	@Override
	protected String getActionBarTitle() {
		return "国际机票信息确认";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initData must fill SmeCache's nationality list before any
		// ItemController.bind reads it, and initView must set contentFrame before updateView uses
		// it. The query is asynchronous, so updateView first draws the local data and is called
		// again when the response arrives.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i18n_book_confirm);
		initData();
		initView();
		queryPersonInfo();
		updateView();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds an info action that opens the passenger notes screen; returning true lets the menu
		// show.
		MenuItem addItem = menu.add("注意事项").setIcon(R.drawable.ic_info);
		addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		addItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				Intent intent = new Intent(I18nBookConfirmActivity.this, I18nFlightPassengerNotesActivity.class);
				startActivity(intent);
				return true;
			}
		});
		return true;
	}

	private void initData() {
		// Runs first so the nationality list is cached before any card binds.
		initNationality();
		depCity = SmeCache.getInterFlightFromCityEntity();
		arrCity = SmeCache.getInterFlightToCityEntity();
		selectedPassengers = (ArrayList<Passenger>) getIntent().getSerializableExtra("passengers");
		personInfoList = new ArrayList<PersonEntity>();
		// Builds a local PersonEntity for each passenger, so the cards have content even if the
		// server query fails.
		for (Passenger p : selectedPassengers) {
			personInfoList.add(PersonEntity.from(p));
		}
		
		final String[] certificateTypes = getResources().getStringArray(R.array.i18n_certificate_type_name_array);
		final String[] certificateTypeCodes = getResources().getStringArray(R.array.i18n_certificate_type_code_array);
		int size = certificateTypeCodes.length;
		// Assumes both resource arrays have the same length and order: entry i of the codes pairs
		// with entry i of the names.
		for (int i = 0; i < size; i++) {
			code2Name.put(certificateTypeCodes[i], certificateTypes[i]);
		}
	}

	private void initNationality() {
		InputStream in = null;
		try {
			in = getAssets().open("countries.json");
			// The "\\A" delimiter matches only at the start of input, so next() returns the whole
			// stream as one token, that is, the full JSON text.
			String countriesStr = new Scanner(in, "utf-8").useDelimiter("\\A").next();
			Nationality[] countries = JacksonUtil.toObject(countriesStr, Nationality[].class);
			SmeCache.setNationalityList(Arrays.asList(countries));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally, so it is released whether parsing succeeded or
			// threw.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void initView() {
		contentFrame = (LinearLayout) findViewById(R.id.contentFrame);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}

		});
		findViewById(R.id.confirmSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitOrder();
			}
		});
	}

	/**
	 * Collects each card's PersonEntity in card order and stops at the first card whose check()
	 * fails; that card has already shown its own message.
	 */
	private void submitOrder() {
		final List<PersonEntity> personList = new ArrayList<PersonEntity>();
		for (int i = 0, size = controllerList.size(); i < size; i++) {
			final ItemController controller = controllerList.get(i);
			if (!controller.check()) {
				return;
			}
			personList.add(controller.getPerson());
		}
		// checkDuplicatedCert returns true when no type/number pair repeats, so the save only runs
		// when the list is free of duplicates.
		if (checkDuplicatedCert(personList)) {
			// Pairs card i with selectedPassengers.get(i), which relies on the server list having
			// the same order and size as the intent passengers.
			for (int i = 0, size = controllerList.size(); i < size; i++) {
				final ItemController controller = controllerList.get(i);
				Passenger passenger = selectedPassengers.get(i);
				passenger.name = controller.getPerson().getNameSpell();
				// Only the single highest-priority valid certificate is copied to the Passenger;
				// if none matches, the passenger keeps its old certificate.
				Pair cert = controller.getBestChoosenCert();
				if (cert != null) {
					passenger.certificateType = cert.getName();
					passenger.certificateCode = cert.getValue();
				}
			}
			savePersonInfo(personList);
		}
	}

	/**
	 * Builds a map from certificate type to the numbers seen for that type across all passengers.
	 * For example, two passengers who both hold PASSPORT "E123" make the second lookup find TRUE,
	 * so the method shows a toast and returns false. The same number under two different types is
	 * allowed.
	 */
	private boolean checkDuplicatedCert(List<PersonEntity> personList) {
		boolean check = true;
		final Map<String, Map<String, Boolean>> certMap = new HashMap<String, Map<String, Boolean>>();
		for (PersonEntity entity : personList) {
			final String[] types = entity.getCertificateType();
			final String[] codes = entity.getCertificateCode();
			for (int i = 0; i < types.length; i++) {
				final String type = types[i];
				final String code = codes[i];
				Map<String, Boolean> values = certMap.get(type);
				if (values == null) {
					values = new HashMap<String, Boolean>();
					certMap.put(type, values);
				}
				// Comparing with == works here because the map only ever stores Boolean.TRUE,
				// through autoboxing of true.
				if (values.get(code) == Boolean.TRUE) {
					check = false;
					showShortToast("证件类型与号码重复，请检查！");
					// This break leaves only the inner loop; the check below then leaves the outer
					// loop, so only one toast is shown.
					break;
				} else {
					values.put(code, true);
				}
			}
			if (!check) {
				break;
			}
		}
		return check;
	}

	private void queryPersonInfo() {
		showLoadingDialog("获取乘客信息");
		// Builds ids and types as parallel lists, index i for passenger i, and passes both to the
		// query.
		List<String> ids = new ArrayList<String>();
		List<String> types = new ArrayList<String>();
		for (Passenger passenger : selectedPassengers) {
			ids.add(passenger.id);
			types.add(passenger.sourceType);
		}
		I18nFlightController.call(false, I18nClientService.SmeService.QUERY_PERSON_INFO, new ControllerListener<QueryPersonInfoResponse>() {

			@Override
			public void succeed(QueryPersonInfoResponse response) {
				dismissLoadingDialog();
				// Only a successful response replaces personInfoList; on failure or exception the
				// cards drawn from local data stay on screen.
				if (response.isSuccessful()) {
					personInfoList = response.getData().getData();
					updateView();
				}
			}

			@Override
			public void fail(int code, String message, QueryPersonInfoResponse response) {
				dismissLoadingDialog();
			}

			@Override
			public void occurException(Exception exception) {
				dismissLoadingDialog();
			}
		}, ids, types);
	}
	
	private void savePersonInfo(List<PersonEntity> personList) {
		showLoadingDialog("正在保存乘客信息");
		I18nFlightController.call(false, I18nClientService.SmeService.SAVE_PERSON_INFO, new ControllerListener<SavePersonInfoResponse>() {

			@Override
			public void succeed(SavePersonInfoResponse response) {
				dismissLoadingDialog();
				// Success needs both a non-null data object and its own success flag; otherwise
				// the failure toast is shown and the screen stays open.
				if (response.getData() != null && response.getData().isSuccessful()) {
					Intent data = new Intent();
					// Returns the passengers whose names and certificates submitOrder has just
					// updated.
					data.putExtra("EXTRA_SELECTED_PASSENGER", selectedPassengers);
					setResult(RESULT_OK, data);
					finish();
					showShortToast("乘客信息保存成功");
				} else {
					showShortToast("乘客信息保存失败");
				}
			}

			@Override
			public void fail(int code, String message, SavePersonInfoResponse response) {
				dismissLoadingDialog();
				showShortToast("乘客信息保存失败");
			}

			@Override
			public void occurException(Exception exception) {
				dismissLoadingDialog();
				showShortToast("乘客信息保存出错");
			}
		}, personList);
	}

	private void showShortToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	private void updateView() {
		// Clears the old cards first, because this runs once with local data and again after the
		// query response.
		contentFrame.removeAllViews();
		// With no persons, controllerList keeps its previous value or stays null.
		if (personInfoList == null || personInfoList.isEmpty()) {
			return;
		}
		controllerList = new ArrayList<I18nBookConfirmActivity.ItemController>();
		for (PersonEntity person : personInfoList) {
			View view = getLayoutInflater().inflate(R.layout.i18n_confirm_item, contentFrame, false);
			contentFrame.addView(view);
			ItemController controller = new ItemController(this, view);
			controller.bind(person);
			// Runs after bind; the route flags it sets are only read later, by check and
			// getBestChoosenCert.
			controller.setDepArrCity(depCity, arrCity);
			controllerList.add(controller);
		}
	}

	/**
	 * Controller for one passenger card. It keeps the bound PersonEntity in step with the edits
	 * made in the dialogs, and it holds the route flags that decide which certificate types the
	 * card accepts.
	 */
	private static class ItemController {

		private final static String GENDER_TYPE_MALE = "MALE";
		private final static String GENDER_TYPE_FEMALE = "FEMALE";

		private final static String GENDER_TYPE_MALE_CH = "男";
		private final static String GENDER_TYPE_FEMALE_CH = "女";

		private Context context;

		private TextView passengerLabel;
		private TextView phoneLabel;
		private TextView nameLabel;
		private TextView genderLabel;
		private TextView birthdayLabel;
		private TextView nationalityLabel;

		private PassengerCertificatesView certificatesView;

		private PersonEntity person;
		private final Map<String, String> code2Name = new HashMap<String, String>();
		/**
		 * Reverse of code2Name. The certificate view stores display names, so this map turns them
		 * back into codes before validation and saving.
		 */
		private final Map<String, String> name2Code = new HashMap<String, String>();
		private final String[] genderTypes;
		private final String[] certificateTypes;
		private final String[] certificateTypeCodes;
		/**
		 * Holds the birthday shown in the date picker and used by the age check; it stays at the
		 * current time until a birthday is parsed or picked.
		 */
		private Calendar birthdayCal = Calendar.getInstance();

		// 国际机票信息
		private boolean fromChina = false;
		/**
		 * Route flags that setDepArrCity sets to true. Nothing in this class sets them back to
		 * false.
		 */
		private boolean fromHkMo = false;
		private boolean fromTw = false;
		private boolean toChina = false;
		private boolean toHkMo = false;
		private boolean toTw = false;
		private final String[] hkmCityCodes;
		private final String[] twCityCodes;

		@SuppressWarnings("deprecation")
		public ItemController(Context context, View view) {
			this.context = context;
			passengerLabel = (TextView) view.findViewById(R.id.passenger);
			phoneLabel = (TextView) view.findViewById(R.id.phone);
			nameLabel = (TextView) view.findViewById(R.id.name);
			// Each label opens its own dialog; the listener writes the chosen value into both the
			// label and person.
			nameLabel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					typeSpellName();
				}
			});
			genderLabel = (TextView) view.findViewById(R.id.gender);
			genderLabel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chooseGender();
				}
			});
			birthdayLabel = (TextView) view.findViewById(R.id.birthday);
			birthdayLabel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chooseBirthday();
				}
			});
			nationalityLabel = (TextView) view.findViewById(R.id.nationality);
			nationalityLabel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chooseNationality();
				}
			});
			certificatesView = (PassengerCertificatesView) view.findViewById(R.id.certificateInfo);
			genderTypes = context.getResources().getStringArray(R.array.gender_list);
			certificateTypes = context.getResources().getStringArray(R.array.i18n_certificate_type_name_array);
			certificateTypeCodes = context.getResources().getStringArray(R.array.i18n_certificate_type_code_array);
			int size = certificateTypeCodes.length;
			// Fills both lookup directions from the same parallel arrays, so a name maps back to
			// exactly the code it came from.
			for (int i = 0; i < size; i++) {
				code2Name.put(certificateTypeCodes[i], certificateTypes[i]);
				name2Code.put(certificateTypes[i], certificateTypeCodes[i]);
			}
			hkmCityCodes = context.getResources().getStringArray(R.array.hkm_city_codes);
			twCityCodes = context.getResources().getStringArray(R.array.tw_city_codes);
		}

		public void bind(PersonEntity person) {
			this.person = person;
			if (person != null) {
				passengerLabel.setText(person.getName());
				// Only a masked form of the mobile number is displayed.
				phoneLabel.setText(Util.privacyProctectMobile(person.getMobile()));
				String formattedNameSpell = formatNameSpellWithI18n(person.getNameSpell());
				// The formatted spelling is written back into person, so check() and getPerson see
				// the same value the label shows.
				person.setNameSpell(formattedNameSpell);
				nameLabel.setText(formattedNameSpell);
				// A gender value other than MALE or FEMALE leaves the label unchanged.
				if (GENDER_TYPE_FEMALE.equals(person.getGender())) {
					genderLabel.setText(GENDER_TYPE_FEMALE_CH);
				} else if (GENDER_TYPE_MALE.equals(person.getGender())) {
					genderLabel.setText(GENDER_TYPE_MALE_CH);
				}
				String birthday = person.getBirthday();
				if (birthday != null) {
					String[] birthdayParts = birthday.split("-");
					// Expects yyyy-MM-dd. For example, "1990-05-17" gives set(1990, 4, 17),
					// because Calendar months start at 0. Other formats leave birthdayCal
					// unchanged.
					if (birthdayParts.length == 3) {
						birthdayCal.set(Integer.valueOf(birthdayParts[0]), Integer.valueOf(birthdayParts[1]) - 1, Integer.valueOf(birthdayParts[2]));
					}
				}
				birthdayLabel.setText(birthday);
				List<Nationality> nationalityList = SmeCache.getNationalityList();
				// Shows "name(code)" for the first cached nationality whose code equals person's
				// nation; if none matches, the label stays as it was.
				for (Nationality nationality : nationalityList) {
					if (nationality.getCode().equals(person.getNation())) {
						nationalityLabel.setText(String.format("%1$s(%2$s)", nationality.getName(), nationality.getCode()));
						break;
					}
				}
				// Wires row taps to this controller first, then fills the rows; the value action
				// maps the row's display name back to a code, so the right format check runs.
				certificatesView.bind(new PassengerCertificatesView.PassengerCertificateAction() {
					
					@Override
					public void chooseCertificateType(int position) {
						ItemController.this.chooseCertType(position);
					}
					
					@Override
					public void typeCertificateValue(int position) {
						String type = certificatesView.getTypeList().get(position);
						String value = certificatesView.getValueList().get(position);
						ItemController.this.typeCertificateNumber(name2Code.get(type), position, value);
					}
				});
				List<String> certTypes = new ArrayList<String>();
				// Rows hold display names, so each stored type code is turned into its name here.
				for (String typeCode : person.getCertificateType()) {
					certTypes.add(code2Name.get(typeCode));
				}
				certificatesView.bind(certTypes, Arrays.asList(person.getCertificateCode()));
			}
		}
		
		/**
		 * Splits capitalised words and puts "/" after the first one, then upper-cases the result.
		 * For example, "ZhangSanFeng" matches Zhang, San and Feng and becomes "ZHANG/SANFENG". An
		 * input already in upper case, such as "ZHANG/SAN", has no match and is only upper-cased.
		 */
		private String formatNameSpellWithI18n(String nameSpell) {
			if (nameSpell == null) {
				return null;
			}
			Pattern pattern = Pattern.compile("[A-Z][a-z]+");
			Matcher m =pattern.matcher(nameSpell);
			List<String> names = new ArrayList<String>();
			while (m.find()) {
				names.add(m.group());
			}
			if (names.isEmpty()) {
				return nameSpell.toUpperCase();
			} else {
				String newNameSpell = "";
				for (int i = 0, size = names.size(); i < size; i++) {
					if (i == 1) {
						newNameSpell += "/";
					}
					newNameSpell += names.get(i);
				}
				return newNameSpell.toUpperCase();
			}
			
		}
		
		/**
		 * Copies the rows' types, as codes, and their values into person. toArray with a length-1
		 * array gives [null] for an empty list, but check() rejects cards without certificates
		 * before submitOrder calls this.
		 */
		public PersonEntity getPerson() {
			List<String> certTypes = certificatesView.getTypeList();
			List<String> certTypeCodes = new ArrayList<String>();
			for (String t : certTypes) {
				certTypeCodes.add(name2Code.get(t));
			}
			person.setCertificateType(certTypeCodes.toArray(new String[1]));
			person.setCertificateCode(certificatesView.getValueList().toArray(new String[1]));
			return person;
		}
		
		/**
		 * Picks the certificate used for the booking by the priority order of getValidCerts. For
		 * each valid code, slot j holds the last row of that type. With valid [PASSPORT, HKM_PASS]
		 * and rows [HKM_PASS, PASSPORT], the slots are [1, 0] and the passport in row 1 is
		 * returned. Returns null when no row has a valid type.
		 */
		public Pair getBestChoosenCert() {
			List<String> validCerts = getValidCerts();
			List<Integer> certIndexList = new ArrayList<Integer>();
			for (int i = 0, size = validCerts.size(); i < size; i++) {
				certIndexList.add(null);
			}
			List<String> certificateTypes = certificatesView.getTypeList();
			for (int i = 0, size = certificateTypes.size(); i < size; i++) {
				String certCode = name2Code.get(certificateTypes.get(i));
				for (int j = 0, size2 = validCerts.size(); j < size2; j++) {
					if (validCerts.get(j).equals(certCode)) {
						certIndexList.set(j, i);
					}
				}
			}
			List<String> certificateValues = certificatesView.getValueList();
			for (final Integer index : certIndexList) {
				if (index != null) {
					return new Pair(name2Code.get(certificateTypes.get(index)), certificateValues.get(index));
				}
			}
			return null;
		}

		public void setDepArrCity(FlightCityEntity depCity, FlightCityEntity arrCity) {
			// If either city is missing, all flags stay false, so only PASSPORT is valid.
			if (depCity == null || arrCity == null) {
				return;
			}
			// The branches are exclusive in order: a city counts as mainland first, then Hong
			// Kong/Macau, then Taiwan.
			if (isChinaCity(depCity)) {
				fromChina = true;
			} else if (isHkmCity(depCity)) {
				fromHkMo = true;
			} else if (isTwCity(depCity)) {
				fromTw = true;
			}

			if (isChinaCity(arrCity)) {
				toChina = true;
			} else if (isHkmCity(arrCity)) {
				toHkMo = true;
			} else if (isTwCity(arrCity)) {
				toTw = true;
			}
		}

		private boolean isHkmCity(FlightCityEntity city) {
			for (String code : hkmCityCodes) {
				if (code.equals(city.getCode())) {
					return true;
				}
			}
			return false;
		}

		private boolean isTwCity(FlightCityEntity city) {
			for (String code : twCityCodes) {
				if (code.equals(city.getCode())) {
					return true;
				}
			}
			return false;
		}

		private boolean isChinaCity(FlightCityEntity city) {
			// A city counts as mainland only when its type field equals "1".
			return "1".equals(city.getType());
		}

		/**
		 * Runs the checks in a fixed order and shows only the first failing message: name present,
		 * name format, gender, birthday, the 12-year age limit, nationality, at least one
		 * certificate, then checkCerts.
		 */
		public boolean check() {
			boolean check = true;
			if (TextUtils.isEmpty(person.getNameSpell())) {
				showShortMessage(String.format("请填写乘客%1$s的姓名", person.getName()));
				check = false;
			} else if (!StringUtils.isNameSpell(person.getNameSpell())) {
				showShortMessage(String.format("乘客%1$s的姓名格式不正确（拼音或英文，姓和名之间用/分隔）", person.getName()));
				check = false;
			} else if (TextUtils.isEmpty(person.getGender())) {
				showShortMessage(String.format("请选择乘客%1$s的性别", person.getName()));
				check = false;
			} else if (TextUtils.isEmpty(person.getBirthday())) {
				showShortMessage(String.format("请选择乘客%1$s的生日", person.getName()));
				check = false;
			} else {
				// Moves "now" back 12 years; a birthday after that moment means the passenger is
				// younger than 12.
				Calendar now = Calendar.getInstance();
				now.add(Calendar.YEAR, -12);
				if (birthdayCal.after(now)) {
					showShortMessage(String.format("乘客%1$s不满12岁，不能购票", person.getName()));
					check = false;
				} else if (TextUtils.isEmpty(person.getNation())) {
					showShortMessage(String.format("请选择乘客%1$s的国籍", person.getName()));
					check = false;
				} else {
					List<String> certificateTypes = certificatesView.getTypeList();
					if (certificateTypes == null || certificateTypes.isEmpty()) {
						showShortMessage(String.format("请添加乘客%1$s的证件信息", person.getName()));
						check = false;
					} else {
						check = checkCerts();
					}
				}
			}
			return check;
		}

		private boolean checkCerts() {
			List<String> certificateTypes = certificatesView.getTypeList();
			List<String> certValues = certificatesView.getValueList();
			// Every row must have both a type and a number; this loop assumes the type and value
			// lists have the same length.
			for (int i = 0, size = certValues.size(); i < size; i++) {
				if (TextUtils.isEmpty(certificateTypes.get(i))) {
					showShortMessage(String.format("请选择乘客%1$s的证件类型", person.getName()));
					return false;
				}
				if (TextUtils.isEmpty(certValues.get(i))) {
					showShortMessage(String.format("请填写乘客%1$s的%2$s号码", person.getName(), certificateTypes.get(i)));
					return false;
				}
			}
			
			// Same slot mapping as getBestChoosenCert, so the certificate checked here is, for
			// each valid type, the same row that would be booked.
			List<String> validCerts = getValidCerts();
			List<Integer> certIndexList = new ArrayList<Integer>();
			for (int i = 0, size = validCerts.size(); i < size; i++) {
				certIndexList.add(null);
			}
			for (int i = 0, size = certificateTypes.size(); i < size; i++) {
				String certCode = name2Code.get(certificateTypes.get(i));
				for (int j = 0, size2 = validCerts.size(); j < size2; j++) {
					if (validCerts.get(j).equals(certCode)) {
						certIndexList.set(j, i);
					}
				}
			}
			boolean found = false;
			List<String> certificateCodes = certificatesView.getValueList();
			// Only rows whose type is valid for this route and nationality are format-checked;
			// other rows are ignored.
			for (final Integer index : certIndexList) {
				if (index != null) {
					found = true;
					String certCode = name2Code.get(certificateTypes.get(index));
					if ("PASSPORT".equals(certCode)) {
						if (!StringUtils.isPassport(certificateCodes.get(index))) {
							showShortMessage(String.format("乘客%1$s的%2$s格式不正确", person.getName(), certificateTypes.get(index)));
							return false;
						}
					} else if ("HKM_PASS".equals(certCode)) {
						if (!StringUtils.isHkmPassport(certificateCodes.get(index))) {
							showShortMessage(String.format("乘客%1$s的%2$s格式不正确", person.getName(), certificateTypes.get(index)));
							return false;
						}
					} else if ("TW_PASS".equals(certCode)) {
						if (!StringUtils.isTwPassport(certificateCodes.get(index))) {
							showShortMessage(String.format("乘客%1$s的%2$s格式不正确", person.getName(), certificateTypes.get(index)));
							return false;
						}
					} else if ("HOME_RETURN_PERMIT".equals(certCode)) {
						if (!StringUtils.isTwPassport(certificateCodes.get(index))) {
							showShortMessage(String.format("乘客%1$s的%2$s格式不正确", person.getName(), certificateTypes.get(index)));
							return false;
						}
					} else if ("MTPs".equals(certCode)) {
						if (!StringUtils.isTwPassport(certificateCodes.get(index))) {
							showShortMessage(String.format("乘客%1$s的%2$s格式不正确", person.getName(), certificateTypes.get(index)));
							return false;
						}
					}
				}
			}
			// PASSPORT is always valid, so validCerts is never empty. Each name is prefixed with a
			// full-width slash and substring(1) drops the first one: [PASSPORT, HKM_PASS] gives
			// "passport name／permit name".
			if (!found) {
				String certNames = "";
				for (String cert : validCerts) {
					certNames = certNames + '／' + code2Name.get(cert);
				}
				showShortMessage(String.format("缺少乘客%1$s的%2$s", person.getName(), certNames.substring(1)));
				return false;
			}
			return true;
		}

		/**
		 * 获取当前所有有效的证件类型
		 */
		private List<String> getValidCerts() {
			// PASSPORT is always first, so it has top priority in getBestChoosenCert and
			// checkCerts.
			List<String> validCerts = new ArrayList<String>();
			validCerts.add("PASSPORT");
			String nationality = person.getNation();
			// Adds a second document only for the matching cross-border route. For example, a CN
			// national flying from the mainland to Hong Kong or Macau also gets HKM_PASS.
			if ("CN".equals(nationality)) {
				if ((fromChina && toHkMo) || 
						(toChina && fromHkMo)) {
					validCerts.add("HKM_PASS");
				} else if ((fromChina && toTw) || 
						(toChina && fromTw)) {
					validCerts.add("TW_PASS");
				}
			} else if ("HK".equals(nationality) || "MO".equals(nationality)) {
				if ((fromChina && toHkMo) || 
						(toChina && fromHkMo)) {
					validCerts.add("HOME_RETURN_PERMIT");
				}
			} else if ("TW".equals(nationality)) {
				// Taiwan nationals on a mainland–Taiwan route get two extra types, in this order
				// of priority.
				if ((fromChina && toTw) || 
						(toChina && fromTw)) {
					validCerts.add("HOME_RETURN_PERMIT");
					validCerts.add("MTPs");
				}
			}
			return validCerts;
		}

		private void typeSpellName() {
			InputSpellNameDialog dialog = new InputSpellNameDialog(context, person.getNameSpell());
			dialog.setOnInputListener(new InputSpellNameDialog.OnInputListener() {
				@Override
				public void onInput(DialogInterface dialogInterface, String result) {
					// An invalid spelling shows a message and keeps the dialog open; only a valid
					// one updates the label and person, then dismisses.
					if (!StringUtils.isNameSpell(result)) {
						showShortMessage("姓名格式不正确");
					} else {
						nameLabel.setText(result);
						person.setNameSpell(result);
						dialogInterface.dismiss();
					}
				}
			});
			dialog.show();
		}

		private void chooseGender() {
			GenderDialogPicker dialogPicker = new GenderDialogPicker(context, genderTypes, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (person != null) {
						// Assumes the gender_list resource lists male first: position 0 is MALE,
						// any other position is FEMALE.
						person.setGender(position == 0 ? GENDER_TYPE_MALE : GENDER_TYPE_FEMALE);
					}
					genderLabel.setText(position == 0 ? GENDER_TYPE_MALE_CH : GENDER_TYPE_FEMALE_CH);
				}
			});
			dialogPicker.show();
		}

		private void chooseBirthday() {
			// Opens on the current birthdayCal, so the picker starts at the stored birthday or at
			// today.
			DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					birthdayCal.set(year, monthOfYear, dayOfMonth);
					// Stored as yyyy-MM-dd, the same format bind parses.
					String birthday = DateFormatUtils.format(birthdayCal, "yyyy-MM-dd");
					if (person != null) {
						person.setBirthday(birthday);
					}
					birthdayLabel.setText(birthday);
				}
			}, birthdayCal.get(Calendar.YEAR), birthdayCal.get(Calendar.MONTH), birthdayCal.get(Calendar.DATE));
			dialog.show();
		}
		
		private void chooseNationality() {
			NationalityDialogPicker dialogPicker = new NationalityDialogPicker(context, new NationalityDialogPicker.NationalityPickListener() {

				@Override
				public void onNationalityPick(Nationality nationality) {
					nationalityLabel.setText(String.format("%1$s(%2$s)", nationality.getName(), nationality.getCode()));
					// Stores only the code; the label shows "name(code)", as in bind.
					person.setNation(nationality.getCode());
				}
			});
			dialogPicker.show();
		}
		
		/**
		 * 选中证件类型，如果有重复的类型则不可选
		 */
		private void chooseCertType(final int position) {
			// Offers every certificate name except those already used by other rows; the row being
			// edited keeps its own type.
			List<String> addedCertificates = certificatesView.getTypeList();
			List<String> validCerts = new ArrayList<String>();
			validCerts.addAll(Arrays.asList(certificateTypes));
			// Walks backwards so that remove(j) does not shift entries still to be visited.
			for (int j = validCerts.size() - 1; j >= 0 ; j--) {
				for (int i = 0, size2 = addedCertificates.size(); i < size2; i++) {
					if (i != position && validCerts.get(j).equals(addedCertificates.get(i))) {
						validCerts.remove(j);
						break;
					}
				}
			}
			String currentCer = addedCertificates.get(position);
			// Stays -1 when the row's current type is not in the list, for example a new row with
			// no type yet.
			int index = -1;
			for (int i = 0, size = validCerts.size(); i < size; i++) {
				if (validCerts.get(i).equals(currentCer)) {
					index = i;
					break;
				}
			}
			CertificateDialogPicker dialog = new CertificateDialogPicker(context, validCerts, index, new CertificateDialogPicker.OnSelectListener() {
				@Override
				public void onSelect(int selectedIndex, String name) {
					certificatesView.updateCertType(position, name);
					// Clears the number whenever the type changes, so an old number is never kept
					// under a new type's format.
					certificatesView.updateCertValue(position, null);
				}

				@Override
				public void onDelete() {
					certificatesView.remove(position);
				}
			});
			dialog.show();
		}

		private void typeCertificateNumber(final String typeCode, final int position, String defaultValue) {
			// The dialog starts with the masked form of the current number, not the raw value.
			String maskedValue = Util.privacyProctectOtherCode(defaultValue);
			InputCertCodeDialog dialog = new InputCertCodeDialog(context, maskedValue);
			dialog.setOnInputListener(new InputCertCodeDialog.OnInputListener() {
				@Override
				public void onInput(DialogInterface dialogInterface, String result) {
					// typeCode is null when the row's name has no code, for example before a type
					// is picked; the number is then accepted without a format check.
					if (typeCode != null) {
						if ("PASSPORT".equals(typeCode)) {
							if (!StringUtils.isPassport(result)) {
								showShortMessage("护照格式不正确");
								// Returning without dismiss keeps the dialog open so the user can
								// correct the number.
								return;
							}
						} else if ("HKM_PASS".equals(typeCode)) {
							if (!StringUtils.isHkmPassport(result)) {
								showShortMessage("港澳通行证格式不正确");
								return;
							}
						} else if ("TW_PASS".equals(typeCode)) {
							if (!StringUtils.isTwPassport(result)) {
								showShortMessage("台湾通行证格式不正确");
								return;
							}
						} else if ("MTPs".equals(typeCode)) {
							if (!StringUtils.isTwPassport(result)) {
								showShortMessage("台胞证格式不正确");
								return;
							}
						} else if ("HOME_RETURN_PERMIT".equals(typeCode)) {
							if (!StringUtils.isTwPassport(result)) {
								showShortMessage("返乡证格式不正确");
								return;
							}
						}
					}
					// Only a number that passed its check reaches the row.
					certificatesView.updateCertValue(position, result);
					dialogInterface.dismiss();
				}
			});
			dialog.show();
		}
		
		private void showShortMessage(String msg) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

}

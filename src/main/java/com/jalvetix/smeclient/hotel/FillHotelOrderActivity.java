/*
 * Shows a form for booking the hotel room chosen on earlier screens and submits the order.
 * initData reads the hotel, room, rate and dates from SmeCache, and initView binds them to the
 * layout. For business bookings it also restores the last-used guests and order tags from
 * SharedPreferences and runs a travel-rule check. The service charge and arrival-time options load
 * asynchronously. The total is recomputed as (unit price + service charge) × rooms × nights
 * whenever the charge or the room count changes. Submitting runs onClick validation, then the
 * room-capacity check, then approval or the password dialog, then the submit request, whose result
 * returns to this activity's succeed, fail or occurException.
 */
package com.jalvetix.smeclient.hotel;

import com.jalvetix.smeclient.flight.AskForApprovalActivity;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.common.domain.TravelRuleCheckingData;
import com.jalvetix.common.param.TravelRuleBookingParam;
import com.jalvetix.common.response.GetOrderTagResponse;
import com.jalvetix.common.response.GetPassengerResponse;
import com.jalvetix.common.response.TravelRuleCheckingResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.param.GetArrivalTimeParam;
import com.jalvetix.hotel.param.SubmitOrderParam;
import com.jalvetix.hotel.response.GetArrivalTimeResponse;
import com.jalvetix.hotel.response.GetHotelDetailResponse;
import com.jalvetix.hotel.response.GetServiceChargeResponse;
import com.jalvetix.hotel.response.SubmitHotelOrderResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChoosePassengerActivity;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.common.OrderTagListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.popmemus.filter.HotelIntegralFilter;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;
import com.jalvetix.util.Validator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * Serves as the click listener for the submit button, the guest chooser and the room-count row,
 * and as the callback for the submit-order request.
 */
public class FillHotelOrderActivity extends BaseActivity implements
    View.OnClickListener, ControllerListener<SubmitHotelOrderResponse> {
  /**
   * Guests shown in the list and sent as the order's guests; replaced by the chooser's result,
   * pre-filled from cached IDs, and shrunk by each row's delete button.
   */
  private final List<Passenger> mHotelPassengers = new ArrayList<>();
  private HotelPassengerListAdapter mListAdapter;
  private NoScrollableListView mPassengerListView;
  private View mChoosePassengerDivider;
  /**
   * Starts at 1 and changes only through RoomCountDialogListener, which takes its values from
   * roomCountArray.
   */
  private int mSelectRoomCount = 1;
  /**
   * The guests that have a non-empty mobile, in guest order; the first one supplies the contact
   * name and phone.
   */
  private final List<Passenger> mContactCandidates = new ArrayList<>();

  private Calendar mCheckInDate;
  private Calendar mCheckOutDate;

  private TextView mRoomCountText;
  private EditText mContactNameEdit;
  private EditText mContactPhoneEdit;
  /**
   * Mirrors the phone edit text through its TextWatcher; right after updateContactInfo it holds
   * the masked number, which lets a later comparison tell whether the user typed a different one.
   */
  private String mContactPhone;
  private EditText mTravelPurposeEditText;

  private OrderTagListView mTagListView;
  private View mTagLayout;
  private HotelInfo mSelectHotel;
  private GetHotelDetailResponse.RoomInfo mSelectRoom;
  private GetHotelDetailResponse.RoomRate mSelectRoomRate;
  /**
   * Adult count of the selected room; it stays 0 when no room is selected, and checkRoomCountValid
   * then skips the capacity warning.
   */
  private int mNumberOfPassengerPerRoom;
  /**
   * Built on submit and kept across the approval screen and the password dialog; the approval
   * reason is added to it later in onActivityResult.
   */
  private SubmitOrderParam mSubmitOrderParam;
  /**
   * Night count between check-in and check-out; multiplies every total.
   */
  private int mDayDifference;
  private double mUnitPrice;
  private double mTotalPrice;
  /**
   * Service charge added to the unit price for every room and night; it is 0 until
   * GetServiceChargeListener succeeds and is reset to 0 on failure.
   */
  private double mServiceCharge;

  /**
   * Room-count choices loaded from a resource array; the index picked in the room-count dialog is
   * looked up here.
   */
  private int[] roomCountArray;

  private TextView mTotalPriceText;
  private String mPhone;
  private int mCountOfPassengers;
  private TravelRuleCheckingResponse.TravelRuleData mTravelRuleCheckingData;
  /**
   * False until TravelRuleCheckingListener succeeds with a passing result, so until then a
   * business submission goes through askForApproval.
   */
  private boolean mIsTravelRuleCanPass;
  private GetHotelDetailResponse.HotelDetail mHotelDetail;
  private SharedPreferences mSp;
  /**
   * Holds the full-screen approval dialog so that it can be dismissed before a new one is shown or
   * when approval is requested.
   */
  private Dialog mLoadingDialog = null;
  private static final int REQUEST_ADD_MULTIPLE_PASSENGERS = 1;
  /**
   * Request codes that let onActivityResult tell the guest chooser apart from the approval screen.
   */
  private static final int REQUEST_ASK_FOR_ARRROVAL = 2;
  private final List<OrderTag> mOrderTags = new ArrayList<>();
  /**
   * SharedPreferences key for the set of guest IDs saved on the last business submission.
   */
  public static final String CACHE_PASSENGERS = "cache_passengers";
  public static final String CACHE_TAGS = "cache_tags";
  private TextView mArriveTimeText;
  private String mGranteeStartTime;
  /**
   * mGranteeStartTime and mLatestArriveTime come from the arrival-time request; mArriveTimeEnd is
   * the one chosen and is sent as the order's late arrival time.
   */
  private String mLatestArriveTime;
  private String mArriveTimeEnd;

  /**
   * Uses the selected city's name as the title and falls back to the base title when no city is
   * cached.
   */
  @Override
  protected String getActionBarTitle() {
    HotelCity hotelCity = SmeCache.getSelectHotelCity();
    return hotelCity != null ? hotelCity.getName() : super.getActionBarTitle();
  }

  /**
   * Checks, in order: at least one guest, a non-empty and valid contact name, a non-empty phone, a
   * valid resolved mobile, and for business bookings a selection in every tag. The first failure
   * shows a toast and returns false.
   */
  private boolean checkSubmitFieldValid() {
    if (mHotelPassengers.isEmpty()) {
      Toast.makeText(this, "请添加房客", Toast.LENGTH_SHORT).show();
      return false;
    }
    if (TextUtils.isEmpty(mContactNameEdit.getText())) {
      Toast.makeText(this, "请填写联系人姓名", Toast.LENGTH_SHORT).show();
      return false;
    }
    if (!Validator.isNameValidate(String.valueOf(mContactNameEdit.getText()))) {
      Toast.makeText(this, R.string.message_invalidate_name, Toast.LENGTH_SHORT).show();
      return false;
    }
    if (TextUtils.isEmpty(mContactPhoneEdit.getText())) {
      Toast.makeText(this, "请填写联系人电话", Toast.LENGTH_SHORT).show();
      return false;
    }

    // the edit shows a masked number; keep the real one unless the user changed it
    Passenger p = getFirstContactCandidate();
    // If the edit still shows the first candidate's masked mobile, the candidate's real number is
    // validated. If the user typed something else, or there is no candidate, the typed text is
    // validated.
    String phone = p != null ? p.mobile : this.mContactPhone;
    if (p != null && !this.mContactPhone.equals(Util.privacyProctectMobile(p.mobile))) {
      phone = this.mContactPhone;
    }
    if (!Validator.isValidMobilePhoneNum(phone)) {
      showToast(R.string.message_invalid_mobile);
      return false;
    }

    // Applies only to business bookings and only after tags have loaded; every tag must have a
    // selected value.
    if (SmeCache.isBusiness() && !mOrderTags.isEmpty()) {
      for (OrderTag orderTag : mOrderTags) {
        if (!mTagListView.isSelected(orderTag)) {
          Toast.makeText(this, getString(R.string.message_select_tag, orderTag.getName()),
              Toast.LENGTH_SHORT).show();
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Customer-service call button. On click it dials the user's service number, or the app's
    // default number when that is empty.
    MenuItem menuItem = menu.add("客服电话").setIcon(R.drawable.client_phone);
    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);// 显示图标
    menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        // Kept in a field so that onRequestPermissionsResult can dial the same number once the
        // permission is granted.
        mPhone = SmeCache.getLoginUser().getCsTel();

        if (StringUtils.isEmpty(mPhone)) {
          mPhone = getString(R.string.text_main_phone);
        }

        Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone));

        //判断权限(android 6.0系统需要权限判断)
        if (ActivityCompat
            .checkSelfPermission(FillHotelOrderActivity.this, Manifest.permission.CALL_PHONE)
            != PackageManager.PERMISSION_GRANTED) {

          // Without CALL_PHONE, the call is deferred: code 103 is requested here and
          // onRequestPermissionsResult places the call if the permission is granted.
          ActivityCompat.requestPermissions(FillHotelOrderActivity.this,
              new String[]{Manifest.permission.CALL_PHONE}, 103);
          return true;
        }

        startActivity(i);
        return true;
      }
    });
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Renders each guest as a name and a masked mobile. Each row's delete button removes that guest
   * and then syncs the contact candidates, the contact fields, the divider and the list.
   */
  private class HotelPassengerListAdapter extends BaseListAdapter<Passenger> {

    private HotelPassengerListAdapter(Context context) {
      super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

      View view = convertView;
      if (view == null) {
        view = getLayoutInflater().inflate(R.layout.hotel_passenger_list_item, null);
      }

      // The holder is cached in the view's tag so that a recycled row reuses its looked-up child
      // views.
      ViewHolder viewHolder = (ViewHolder) view.getTag();
      if (viewHolder == null) {
        viewHolder = new ViewHolder();
        viewHolder.mPassengerNameText = (TextView) view.findViewById(R.id.passenger_name_text);
        viewHolder.mMobileText = (TextView) view.findViewById(R.id.passenger_phone_text);
        viewHolder.mDeleteButton = (TextView) view.findViewById(R.id.delete_button);
        view.setTag(viewHolder);
      }

      Passenger passenger = (Passenger) getItem(position);
      viewHolder.mPassengerNameText.setText(passenger.name);
      String substring = Util.privacyProctectMobile(passenger.mobile);
      viewHolder.mMobileText.setText(substring);

      // The listener is replaced on every bind so that the captured position matches the row's
      // current item.
      viewHolder.mDeleteButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Logger.w("onClick() -- start");
          // Removes by the position captured at bind time; the list is rebound through setData
          // below, so positions stay in step with mHotelPassengers.
          Passenger passengerToDelete = mHotelPassengers.remove(position);
          updateDefaultDepartment();
          // Only guests with a mobile were ever added to the candidates, so only those need
          // removing.
          if (StringUtils.isNotEmpty(passengerToDelete.mobile)) {
            mContactCandidates.remove(passengerToDelete);
          }

          mCountOfPassengers = mHotelPassengers.size();
          // Overwrites the contact fields with the new first candidate, or clears them, which
          // discards any edits the user typed.
          updateContactInfo();
          mChoosePassengerDivider.setVisibility(mCountOfPassengers > 0 ? View.VISIBLE : View.GONE);
          setData(mHotelPassengers);
          // Setting the adapter again makes the list rebuild all of its rows from the updated
          // data.
          mPassengerListView.setAdapter(mListAdapter);
        }
      });
      return view;
    }

    private class ViewHolder {
      private TextView mPassengerNameText;
      private TextView mMobileText;
      private TextView mDeleteButton;
    }
  }

  /**
   * Stores the service charge returned for the logged-in user, shows it rounded, and recomputes
   * the total. On failure or exception it only resets the charge to 0, and the displayed total is
   * left unchanged.
   */
  private class GetServiceChargeListener implements ControllerListener<GetServiceChargeResponse> {

    @Override
    public void succeed(GetServiceChargeResponse response) {
      if (response != null && response.getData() != null) {
        mServiceCharge = response.getData().getValue();
        // The ".##" pattern rounds to at most two decimals, and the result is parsed back into a
        // double for display; for example, 30.456 becomes 30.46.
        DecimalFormat df = new DecimalFormat(".##");
        double formatServoceCharge = Double.valueOf(df.format(mServiceCharge));
        TextView servoceChargeText = (TextView) findViewById(R.id.service_charge_text);
        servoceChargeText.setText(getString(R.string.total_price_text,
            com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(formatServoceCharge)));

        updateTotalPrice();
        updateTotalPriceText();
      }
    }

    @Override
    public void fail(int code, String message, GetServiceChargeResponse data) {
      mServiceCharge = 0.0d;
    }

    @Override
    public void occurException(Exception exception) {
      mServiceCharge = 0.0d;
    }
  }

  private class RoomCountDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      // Dialog button callbacks pass negative values for which, so the range check keeps only real
      // list indices.
      if (which >= 0 && which < roomCountArray.length) {
        mSelectRoomCount = roomCountArray[which];
        mRoomCountText.setText(Integer.toString(mSelectRoomCount));

        updateTotalPrice();
        updateTotalPriceText();
      }
    }
  }

  /**
   * For example, unit 300 plus service 20, with 2 rooms and 3 nights, gives 320 × 2 × 3 = 1920; a
   * night count of 0 makes the total 0.
   */
  private void updateTotalPrice() {
    mTotalPrice = (mUnitPrice + mServiceCharge) * mSelectRoomCount * mDayDifference;
  }

  /**
   * Shows the total rounded to two decimals; mTotalPrice itself keeps full precision.
   */
  private void updateTotalPriceText() {
    DecimalFormat df = new DecimalFormat(".##");
    double formatPrice = Double.valueOf(df.format(mTotalPrice));
    mTotalPriceText
        .setText(getString(R.string.total_price_text,
            com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(formatPrice)));
  }

  @Override
  public void onClick(View v) {
    // Dispatches the three views that were registered with this listener in initView.
    switch (v.getId()) {
      case R.id.hotel_place_order:
        if (checkSubmitFieldValid()) {
          // Builds the order from the cached selections and the form; this runs only after
          // validation has passed.
          SubmitOrderParam param = new SubmitOrderParam();
          param.setGuests(mHotelPassengers);
          param.setHotelId(mSelectHotel.getHotelId());
          param.setPriceId(mSelectRoomRate.getCode());
          param.setRoomId(mSelectRoom.getCode());
          param.setCheckInDate(mCheckInDate);
          param.setCheckOutDate(mCheckOutDate);
          param.setNumOfRooms(mSelectRoomCount);
          param.setArrivalLateTime(mArriveTimeEnd);

          // For business bookings, each selected value is stored under its parent tag's ID (parent
          // ID → value ID), which GetTagListListener reads back to preselect it next time.
          SharedPreferences.Editor editor = mSp.edit();
          if (!mOrderTags.isEmpty()) {
            List<OrderTag> selectTags = new ArrayList<>(mTagListView.getSelection());
            param.setSelectTags(selectTags);

            if (SmeCache.isBusiness()) {
              for (OrderTag orderTag : selectTags) {
                for (OrderTag outTag : mOrderTags) {
                  List<OrderTag> values = outTag.getSelectableValues();
                  for (OrderTag tag : values) {
                    if (orderTag.getId().equals(tag.getId())) {
                      editor.putString(outTag.getId(), orderTag.getId());
                    }
                  }
                }
              }
            }
          }

          // The guest IDs are saved as a set, for business bookings only; initPassengers later
          // restores the guests whose IDs are in it.
          Set<String> passIds = new HashSet<>();
          for (Passenger passenger : mHotelPassengers) {
            passIds.add(passenger.id);
          }
          if (SmeCache.isBusiness()) {
            editor.putStringSet(CACHE_PASSENGERS, passIds);
          }
          // apply() writes the preferences in the background, so submission does not wait on disk.
          editor.apply();

          param.setBedType(mSelectRoom.getBedType());
          // Sends the unrounded total as text; for example, 1920 becomes "1920.0".
          param.setTotalAmount(String.valueOf(mTotalPrice));
          param.setOrdererId(SmeCache.getLoginUser().getId());
          param.setContactName(String.valueOf(mContactNameEdit.getText()));

          // Resolves the phone the same way as checkSubmitFieldValid, so the value that was
          // validated is the value that gets sent.
          Passenger p = getFirstContactCandidate();
          String phone = p != null ? p.mobile : this.mContactPhone;
          if (p != null && !this.mContactPhone.equals(Util.privacyProctectMobile(p.mobile))) {
            phone = this.mContactPhone;
          }
          param.setContacPhone(phone);

          param.setForBusiness(SmeCache.isBusiness());
          // A blank purpose field is sent as an empty remark rather than left unset.
          if (mTravelPurposeEditText.getText() != null && !mTravelPurposeEditText.getText()
              .toString()
              .equals("")) {
            param.setRemark(mTravelPurposeEditText.getText().toString());
          } else {
            param.setRemark("");
          }
          Logger.e("submitHotelOrder() -- param is " + param);

          // Kept in the field because approval and password entry happen in later callbacks before
          // submitHotelOrder sends it.
          mSubmitOrderParam = param;
          checkRoomCountValid();
        }
        break;
      case R.id.choose_passenger_layout:
        Intent intent = new Intent(FillHotelOrderActivity.this, ChoosePassengerActivity.class);
        // The current guests are passed so that the chooser can show them as already picked; its
        // result arrives in onActivityResult.
        ArrayList<Passenger> passengerList = new ArrayList<Passenger>(this.mHotelPassengers);
        intent.putExtra(Constant.EXTRA_TRAVEL_TYPE, Constant.TRAVEL_TYPE_HOTEL);
        intent.putExtra("EXTRA_SELECTED_PASSENGER_BEFORE", passengerList);
        intent.putExtra("is_hotel", true);
        startActivityForResult(intent, REQUEST_ADD_MULTIPLE_PASSENGERS);
        break;
      case R.id.room_count_layout:
        // Turns each room-count value into a label; the chosen index is mapped back through
        // roomCountArray by RoomCountDialogListener.
        String[] options = new String[roomCountArray.length];
        int index = 0;
        for (int roomCount : roomCountArray) {
          options[index] = Integer.toString(roomCount);
          index++;
        }
        DialogUtils.showSingleChoiceDialog(this, "房间数", options,
            new RoomCountDialogListener(), -1).show();
        break;

    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled results are ignored for both request codes.
    if (resultCode == RESULT_OK) {
      if (requestCode == REQUEST_ADD_MULTIPLE_PASSENGERS) {
        List<Passenger> passengers = (List<Passenger>) data
            .getSerializableExtra("EXTRA_SELECTED_PASSENGER");
        // The chooser's list replaces both the guests and the candidates in returned order. If the
        // extra is missing, the old lists are kept but the contact fields and the list are still
        // refreshed.
        if (passengers != null) {
          mHotelPassengers.clear();
          mContactCandidates.clear();
          for (Passenger passenger : passengers) {
            mHotelPassengers.add(passenger);
            if (StringUtils.isNotEmpty(passenger.mobile)) {
              mContactCandidates.add(passenger);
            }
          }

          updateDefaultDepartment();
        }
        updateContactInfo();
        mCountOfPassengers = mHotelPassengers.size();
        mChoosePassengerDivider.setVisibility(mCountOfPassengers > 0 ? View.VISIBLE : View.GONE);
        mListAdapter.setData(mHotelPassengers);
        mPassengerListView.setAdapter(mListAdapter);
      } else if (requestCode == REQUEST_ASK_FOR_ARRROVAL) {
        // The reason entered on the approval screen is attached to the pending order, and the flow
        // then continues to password confirmation.
        String reason = data.getStringExtra("EXTRA_ARRROVAL_REASON");
        mSubmitOrderParam.setRequestReason(reason);
        showPasswordDialog();
      }
    }
  }

  /**
   * When the first guest has a department ID, selects the matching value in every tag named "部门".
   * In every other case the tag selection is left as it is.
   */
  private void updateDefaultDepartment() {
    boolean isFind = false;
    if (mHotelPassengers.size() > 0) {
      Passenger passenger = mHotelPassengers.get(0);
      String departmentId = passenger.departmentId;

      if (departmentId != null && !departmentId.equals("")) {
        if (mOrderTags != null && mOrderTags.size() > 0) {
          for (OrderTag orderTag : mOrderTags) {
            if (orderTag.getName().equals("部门")) {
              List<OrderTag> selectableValues = orderTag.getSelectableValues();
              for (OrderTag selectableValue : selectableValues) {
                if (selectableValue.getId().equals(departmentId)) {
                  isFind = true;
                  mTagListView.setSelection(orderTag, selectableValue);
                  // Breaks only out of the value loop; the outer loop still checks any other tag
                  // with the same name.
                  break;
                }
              }
            }
          }
        }
      } else {
        if (mOrderTags != null && mOrderTags.size() > 0) {
          for (OrderTag orderTag : mOrderTags) {
            if (orderTag.getName().equals("部门")) {
            }
          }
        }
      }
    } else {
      if (mOrderTags != null && mOrderTags.size() > 0) {
        for (OrderTag orderTag : mOrderTags) {
          if (orderTag.getName().equals("部门")) {
          }
        }
      }
    }
  }

  /**
   * Fills the contact fields from the first candidate, with the phone masked, or clears both
   * fields when there is none. mContactPhone is set to the same masked text that the TextWatcher
   * also records.
   */
  private void updateContactInfo() {
    Passenger p = getFirstContactCandidate();
    mContactNameEdit.setText(p == null ? null : p.name);
    mContactPhoneEdit.setText(p == null ? null : Util.privacyProctectMobile(p.mobile));
    mContactPhone = p != null ? Util.privacyProctectMobile(p.mobile) : null;
  }

  private Passenger getFirstContactCandidate() {
    return mContactCandidates == null || mContactCandidates.isEmpty() ? null : mContactCandidates.get(0);
  }

  /**
   * Capacity is rooms × adults per room. For example, 1 room for 2 adults with 3 guests gives 3 >
   * 2, which shows a warning: confirming continues and cancelling stops. Otherwise the flow
   * continues at once, to approval for a business booking that failed the rules, or else to the
   * password dialog.
   */
  private void checkRoomCountValid() {
    if (mNumberOfPassengerPerRoom > 0) {
      int availableCount = mSelectRoomCount * mNumberOfPassengerPerRoom;
      int realCount = mCountOfPassengers;
      if (realCount > availableCount) {
        StringBuilder alertText = new StringBuilder();
        alertText.append("你选择了").append(mSelectRoomCount)
            .append("间房,有").append(mCountOfPassengers)
            .append("名房客,每间房最多住").append(mNumberOfPassengerPerRoom).append("人,")
            .append("，您可能需要增加房间数，是否继续提交订单?");
        Dialog dialog = DialogUtils.showAlertDialog(this, "提醒", alertText.toString(),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                if (SmeCache.isBusiness() && !mIsTravelRuleCanPass) {
                  askForApproval();
                } else {
                  showPasswordDialog();
                }
              }
            }, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {

              }
            });
        dialog.show();
      } else {
        if (SmeCache.isBusiness() && !mIsTravelRuleCanPass) {
          askForApproval();
        } else {
          showPasswordDialog();
        }
      }

    } else {
      if (SmeCache.isBusiness() && !mIsTravelRuleCanPass) {
        askForApproval();
      } else {
        showPasswordDialog();
      }
    }
  }

  /**
   * Lists each failed rule's message as a bullet followed by a blank line, then shows a
   * full-screen dialog whose button opens the approval screen.
   */
  private void askForApproval() {
    StringBuilder assessReason = new StringBuilder("");
    if (mTravelRuleCheckingData != null) {
      for (TravelRuleCheckingData travelRuleCheckingData : mTravelRuleCheckingData.getData()) {
        if (!travelRuleCheckingData.canPass) {
          assessReason.append("●  " + travelRuleCheckingData.message + "\n\n");
        }
      }
    }
    // Deletes only the second-to-last character; for example, "●  A\n\n" becomes "●  A\n".
    if (assessReason.length() >= 2) {
      assessReason.delete(assessReason.length() - 2, assessReason.length() - 1);
    }

    if (mLoadingDialog != null) {
      mLoadingDialog.dismiss();
      mLoadingDialog = null;
    }

    mLoadingDialog = DialogUtils
        .showWholeScreenDialog_approval(this, R.drawable.order_error,
            assessReason.toString(),
            getString(R.string.order_approver, ""),
            R.string.flight_order_assess_reason,
            new android.view.View.OnClickListener() {
              @Override
              public void onClick(View view) {
                // The approval screen is opened for a result; its reason comes back to
                // onActivityResult under REQUEST_ASK_FOR_ARRROVAL.
                Intent intent = new Intent(FillHotelOrderActivity.this,
                    AskForApprovalActivity.class);
                startActivityForResult(intent, REQUEST_ASK_FOR_ARRROVAL);
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
              }
            });

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.hotel_fill_order);
    setTitle("填写订单");

    super.onCreate(savedInstanceState);
    // Saved selections are put back into SmeCache before initData, because initData reads
    // everything from the cache. The keys match those written in onSaveInstanceState.
    if (savedInstanceState != null) {
      HotelCity hotelCity = (HotelCity) savedInstanceState.getSerializable("select_city");
      if (hotelCity != null) {
        SmeCache.setSelectHotelCity(hotelCity);
      }
      Calendar checkInDate = (Calendar) savedInstanceState.getSerializable("check_in_date");
      if (checkInDate != null) {
        SmeCache.setSelectCheckInDate(checkInDate);
      }
      Calendar checkOutDate = (Calendar) savedInstanceState.getSerializable("check_out_date");
      if (checkOutDate != null) {
        SmeCache.setSelectCheckOutDate(checkOutDate);
      }
      LatLonPoint targetPoint = savedInstanceState.getParcelable("select_point");
      if (targetPoint != null) {
        SmeCache.setSelectLocationPoint(targetPoint);
      }

      HotelIntegralFilter hotelFilter = (HotelIntegralFilter) savedInstanceState
          .getSerializable("filter");
      if (hotelFilter != null) {
        SmeCache.setHotelFilter(hotelFilter);
      }
      HotelInfo hotelInfo = (HotelInfo) savedInstanceState.getSerializable("select_hotel");
      if (hotelInfo != null) {
        SmeCache.setSelectHotelInfo(hotelInfo);
      }
      GetHotelDetailResponse.RoomInfo roomInfo = (GetHotelDetailResponse.RoomInfo) savedInstanceState
          .getSerializable("select_room");
      if (roomInfo != null) {
        SmeCache.setSelectRoomInfo(roomInfo);
      }
    }

    // This preferences file holds the saved tag choices and guest IDs shared by the submit path,
    // initPassengers and GetTagListListener.
    mSp = getSharedPreferences("history_strs", MODE_PRIVATE);

    // initData must run before initView, which displays the fields it loads; the requests come
    // after both because their callbacks update views.
    initData();
    initView();

    if (SmeCache.isBusiness()) {
      initPassengers();
      requestGetTags();
      requestTravelRuleChecking();
    }

    // The service charge is requested for every booking type; the arrival time is requested only
    // when a room is selected, since that request reads the room and rate.
    HotelController.call(false, HotelClientService.HotelServiceType.GET_SERVICE_CHARGE,
        new GetServiceChargeListener(), SmeCache.getLoginUser().getId());
    if (mSelectRoom != null) {
      requestGetArrivalTime();
    }
  }

  /**
   * Loads the user's passenger list and restores those whose IDs were saved on the last
   * submission. It applies them only while no guests have been chosen, because the response may
   * arrive after the user has already used the chooser.
   */
  private void initPassengers() {
    if (SmeCache.isBusiness()) {
      FlightController.call(
          false, ClientService.SmeService.GET_PASSENGER, new ControllerListener<GetPassengerResponse>() {
            @Override
            public void succeed(GetPassengerResponse response) {
              List<Passenger> passengers = response.data;
              if (mSp.contains(CACHE_PASSENGERS) && !passengers.isEmpty()) {
                List<Passenger> oldPassengers = new ArrayList<>();
                Set<String> passIds = mSp.getStringSet(CACHE_PASSENGERS, new HashSet<String>());
                // Iterates over the server list, so the restored guests follow the server's order
                // rather than the order they were saved in.
                for (Passenger passenger : passengers) {
                  for (String id : passIds) {
                    if (passenger.id.equals(id)) {
                      oldPassengers.add(passenger);
                    }
                  }
                }
                if (!oldPassengers.isEmpty() && mHotelPassengers.isEmpty()) {
                  mHotelPassengers.addAll(oldPassengers);
                  for (Passenger passenger : mHotelPassengers) {
                    if (StringUtils.isNotEmpty(passenger.mobile)) {
                      mContactCandidates.add(passenger);
                    }
                  }

                  updateDefaultDepartment();

                  updateContactInfo();

                  mCountOfPassengers = mHotelPassengers.size();
                  mChoosePassengerDivider.setVisibility(mCountOfPassengers > 0 ? View.VISIBLE : View.GONE);
                  mListAdapter.setData(mHotelPassengers);
                  mPassengerListView.setAdapter(mListAdapter);
                }
              }
            }

            @Override
            public void fail(int code, String message, GetPassengerResponse response) {

            }

            @Override
            public void occurException(Exception exception) {

            }
          }, SmeCache.isBusiness());
    }
  }

  /**
   * Reads the booking selection from SmeCache and computes a first total without the service
   * charge. For example, a rate price of "350" with 1 room and 2 nights gives 700. Without a room,
   * the unit price stays 0.
   */
  private void initData() {
    mSelectHotel = SmeCache.getSelectHotelInfo();
    mSelectRoom = SmeCache.getSelectRoomInfo();
    mSelectRoomRate = SmeCache.getSelectRoomRate();
    if (mSelectRoom != null) {
      int countPassenger = mSelectRoom.getAdultAsInt();
      mNumberOfPassengerPerRoom = countPassenger;
    }
    this.mCheckInDate = SmeCache.getSelectCheckInDate();
    this.mCheckOutDate = SmeCache.getSelectCheckOutDate();

    this.mListAdapter = new HotelPassengerListAdapter(this);
    roomCountArray = getResources().getIntArray(R.array.room_count_array);

    if (mSelectRoom != null) {
      // Expects a rate to be cached whenever a room is; the price text is parsed as a double.
      mUnitPrice = Double.parseDouble(mSelectRoomRate.getPrice());
    }
    mDayDifference = com.jalvetix.smeclient.util.StringUtils
        .calculateDayDifference(mCheckInDate, mCheckOutDate);
    mTotalPrice = mUnitPrice * mSelectRoomCount * mDayDifference;
    mHotelDetail = SmeCache.getHotelDetail();
  }

  /**
   * Shows the loading dialog, but sends the tag request only while the activity is active;
   * GetTagListListener dismisses the dialog.
   */
  private void requestGetTags() {
    showLoadingDialog();
    if (mIsActive) {
      FlightController
          .call(false, ClientService.SmeService.GET_ORDER_TAG_TYPE, new GetTagListListener());
    }
  }

  /**
   * Asks for the arrival-time options for this hotel, room, rate, stay dates and payment type;
   * GetArrivalTimeListener handles the answer.
   */
  private void requestGetArrivalTime() {
    showLoadingDialog();
    GetArrivalTimeParam param = new GetArrivalTimeParam();
    param.setHotelId(mSelectHotel.getHotelId());
    param.setRateCode(mSelectRoomRate.getCode());
    param.setRoomCode(mSelectRoom.getCode());
    param.setCheckInDate(mCheckInDate);
    param.setCheckOutDate(mCheckOutDate);
    param.setPaymentType(mSelectRoomRate.getPaymentType());
    HotelController.call(false, HotelClientService.HotelServiceType.GET_ARRIVAL_TIME,
        new GetArrivalTimeListener(), param);
  }

  /**
   * Checks the hotel booking against the travel rules, using the selected city, the unit price as
   * text (350.0 becomes "350.0") and the user ID parsed as an int.
   */
  private void requestTravelRuleChecking() {
    TravelRuleBookingParam param = new TravelRuleBookingParam();
    param.setType("HOTEL");
    param.setCityCode(SmeCache.getSelectHotelCity().getCityCode());
    param.setPrice(Double.toString(mUnitPrice));
    param.setEmployeeId(Integer.parseInt(SmeCache.getLoginUser().getId()));
    FlightController
        .call(false, ClientService.SmeService.TRAVEL_RULE_CHECKING, new TravelRuleCheckingListener(),
            param);
  }

  private void initView() {
    // When any selection is missing, only the toast is shown and none of the views below are
    // bound.
    if (mSelectHotel == null || mSelectRoom == null ||
    mCheckInDate == null || mCheckOutDate == null) {
      Toast.makeText(getApplicationContext(), "因网络原因,获取信息失败", Toast.LENGTH_SHORT).show();
      return;
    }

    TextView hotelNameText = (TextView) findViewById(R.id.hotel_name_text);
    hotelNameText.setText(mSelectHotel.getHotelName());

    TextView roomTypeText = (TextView) findViewById(R.id.room_type_text);
    roomTypeText.setText(mSelectRoom.getName());

    TextView hotelAddressText = (TextView) findViewById(R.id.hotel_address_text);
    hotelAddressText.setText(getString(R.string.hotel_address_info, mSelectHotel.getAddress()));

    TextView checkInDateText = (TextView) findViewById(R.id.check_in_date_text);
    checkInDateText.setText(DateFormatUtils.format(mCheckInDate, "M月d日"));

    TextView checkOutDateText = (TextView) findViewById(R.id.check_out_date_text);
    checkOutDateText.setText(DateFormatUtils.format(mCheckOutDate, "M月d日"));

    mPassengerListView = (NoScrollableListView) findViewById(R.id.hotel_passenger_list);
    mPassengerListView.setAdapter(mListAdapter);

    View view = findViewById(R.id.choose_passenger_layout);
    view.setOnClickListener(this);

    mChoosePassengerDivider = findViewById(R.id.choose_passenger_divider);
    // Hidden until at least one guest is present; every path that changes the guests updates it.
    mChoosePassengerDivider.setVisibility(View.GONE);

    findViewById(R.id.room_count_layout).setOnClickListener(this);
    mRoomCountText = (TextView) findViewById(R.id.room_count_text);
    mRoomCountText.setText(Integer.toString(mSelectRoomCount));

    mContactNameEdit = (EditText) findViewById(R.id.contact_name_edit);
    mContactPhoneEdit = (EditText) findViewById(R.id.contact_phone_edit);

    // Keeps mContactPhone equal to the field's text, including text set by updateContactInfo,
    // which the submit path compares against the masked mobile.
    mContactPhoneEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        mContactPhone = editable.toString();
      }
    });

    mTagListView = (OrderTagListView) findViewById(R.id.tag_list);
    mTagLayout = findViewById(R.id.tag_layout);
    mTagLayout.setVisibility(SmeCache.isBusiness() ? View.VISIBLE : View.GONE);

    Button submitButton = (Button) findViewById(R.id.hotel_place_order);
    submitButton.setOnClickListener(this);

    // The price rows show values rounded to two decimals. The service charge is still 0 at this
    // point and is updated when GetServiceChargeListener succeeds.
    DecimalFormat df = new DecimalFormat(".##");
    double formatPrice = Double.valueOf(df.format(mUnitPrice));
    TextView priceText = (TextView) findViewById(R.id.room_price_text);
    priceText.setText(getString(R.string.total_price_text,
        com.jalvetix.smeclient.util.StringUtils.convertDoubleToString((formatPrice))));

    double formatServoceCharge = Double.valueOf(df.format(mServiceCharge));
    TextView servoceChargeText = (TextView) findViewById(R.id.service_charge_text);
    servoceChargeText.setText(getString(R.string.total_price_text,
        com.jalvetix.smeclient.util.StringUtils.convertDoubleToString((formatServoceCharge))));

    mTotalPriceText = (TextView) findViewById(R.id.total_price);
    updateTotalPriceText();
    mTravelPurposeEditText = (EditText) findViewById(R.id.purpose_edit);
    mArriveTimeText = (TextView) findViewById(R.id.arrive_time_text);
    findViewById(R.id.arrive_time_layout).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The choice dialog is offered only when two distinct times were returned; option 0 is the
        // guaranteed start time and option 1 is the latest arrival time.
        if (mGranteeStartTime != null && !mGranteeStartTime.equals(mLatestArriveTime)) {
          DialogUtils.showSingleChoiceDialog(FillHotelOrderActivity.this, "最晚到店时间", new String[]{
              Util.convertArrivalTimeToUnderstandableString(mGranteeStartTime),
              Util.convertArrivalTimeToUnderstandableString(mLatestArriveTime)}, new ArriveTimeDialogListener(), -1).show();
        }
      }
    });
  }

  /**
   * Keeps only the tags that have at least one selectable value and hides the tag section when
   * none remain. For business bookings it preselects the value saved for each tag on the last
   * submission.
   */
  private class GetTagListListener implements ControllerListener<GetOrderTagResponse> {

    @Override
    public void succeed(GetOrderTagResponse data) {
      dismissLoadingDialog();
      if (mIsActive) {
        mOrderTags.clear();
        List<OrderTag> orderTags = data.getData();
        if (orderTags == null || orderTags.isEmpty()) {
          mTagLayout.setVisibility(View.GONE);
          return;
        }

        for (OrderTag tag : orderTags) {
          if (tag.getSelectableValues() != null && !tag.getSelectableValues().isEmpty()) {
            mOrderTags.add(tag);
          }
        }
        if (mOrderTags.isEmpty()) {
          mTagLayout.setVisibility(View.GONE);
        } else {
          mTagLayout.setVisibility(View.VISIBLE);
          mTagListView.setData(mOrderTags);

          if (SmeCache.isBusiness()) {
            for (OrderTag orderTag : mOrderTags) {
              // The key is the parent tag's ID, matching what onClick writes; the "" default means
              // nothing was saved for that tag.
              String selectedId = mSp.getString(orderTag.getId(), "");
              if (!selectedId.isEmpty()) {
                if (!orderTag.getSelectableValues().isEmpty()) {
                  for (OrderTag childTag : orderTag.getSelectableValues()) {
                    if (selectedId.equals(childTag.getId())) {
                      mTagListView.setSelection(orderTag, childTag);
                    }
                  }
                }
              }
            }
          }

        }

      }
    }

    @Override
    public void fail(int code, String message, GetOrderTagResponse data) {
      dismissLoadingDialog();
      if (mIsActive) {
        Toast.makeText(FillHotelOrderActivity.this, message, Toast.LENGTH_SHORT).show();
      }
    }

    @Override
    public void occurException(Exception exception) {
      dismissLoadingDialog();
      Logger.e("exception.getCause is " + exception.getCause());
    }
  }

  /**
   * Defaults the late arrival time to the latest arrival time. When a different guaranteed start
   * time exists, it uses that one instead and shows it; otherwise the text is left untouched.
   */
  private class GetArrivalTimeListener implements ControllerListener<GetArrivalTimeResponse> {

    @Override
    public void succeed(GetArrivalTimeResponse data) {
      dismissLoadingDialog();
      if (mIsActive) {
        mGranteeStartTime = data.getGranteeStartTime();
        mLatestArriveTime = data.getLatestArriveTime();
        mArriveTimeEnd = mLatestArriveTime;
        if (mGranteeStartTime == null || mGranteeStartTime.equals(mLatestArriveTime)) {
          return;
        } else {
          mArriveTimeEnd = mGranteeStartTime;
          mArriveTimeText
              .setText(Util.convertArrivalTimeToUnderstandableString(mArriveTimeEnd));
        }
      }
    }

    @Override
    public void fail(int code, String message, GetArrivalTimeResponse data) {
      dismissLoadingDialog();
      if (mIsActive) {
        Toast.makeText(FillHotelOrderActivity.this, message, Toast.LENGTH_SHORT).show();
      }
    }

    @Override
    public void occurException(Exception exception) {
      dismissLoadingDialog();
      Logger.e("exception.getCause is " + exception.getCause());
    }
  }

  /**
   * Indices 0 and 1 follow the option order built in initView's arrival-time click handler.
   */
  private class ArriveTimeDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
      if (i == 0) {
        mArriveTimeEnd = mGranteeStartTime;
        mArriveTimeText.setText(Util.convertArrivalTimeToUnderstandableString(mArriveTimeEnd));
      } else if (i == 1) {
        mArriveTimeEnd = mLatestArriveTime;
        mArriveTimeText.setText(Util.convertArrivalTimeToUnderstandableString(mArriveTimeEnd));
      }
    }
  }

  /**
   * Stores the rule results that askForApproval later lists, and shows the need_access marker only
   * when the booking does not pass.
   */
  private class TravelRuleCheckingListener
      implements ControllerListener<TravelRuleCheckingResponse> {

    @Override
    public void succeed(TravelRuleCheckingResponse response) {
      Logger.e("TravelRuleCheckingListener.succeed() -- start");
      mTravelRuleCheckingData = response.getData();
      mIsTravelRuleCanPass = mTravelRuleCheckingData.isCanPass();
      if (mIsTravelRuleCanPass) {
        FillHotelOrderActivity.this.findViewById(R.id.need_access).setVisibility(View.GONE);
      } else {
        FillHotelOrderActivity.this.findViewById(R.id.need_access).setVisibility(View.VISIBLE);
      }
      dismissLoadingDialog();
    }

    @Override
    public void fail(int code, String message, TravelRuleCheckingResponse data) {
      dismissLoadingDialog();
      if (mIsActive) {
        Toast.makeText(FillHotelOrderActivity.this, message, Toast.LENGTH_SHORT).show();
      }
    }

    @Override
    public void occurException(Exception exception) {
      dismissLoadingDialog();
      Toast.makeText(FillHotelOrderActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
      Logger.e("exception.getCause is " + exception.getCause());
    }
  }

  /**
   * Compares the entered text with the value stored under "user_pwd" and submits only on a match.
   * On blank or wrong input, a toast is shown and the dialog still closes, so the user must press
   * submit again to retry.
   */
  private void showPasswordDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    final EditText password = new EditText(this);
    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    builder.setView(password);
    builder.setTitle(R.string.input_login_password);
    builder.setPositiveButton(R.string.confirm_text, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        String pwd = password.getText().toString();
        if (StringUtils.isBlank(pwd)) {
          Toast.makeText(FillHotelOrderActivity.this, R.string.message_password_not_empty,
              Toast.LENGTH_SHORT).show();
        } else {
          String savedPassword = Preference.get("user_pwd");
          if (pwd.equals(savedPassword)) {
            submitHotelOrder();
          } else {
            Toast.makeText(FillHotelOrderActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
          }
        }
      }
    }).setNegativeButton(R.string.cancel_text, null);
    builder.setCancelable(false);
    AlertDialog alert = builder.create();
    alert.show();
  }

  /**
   * Stores "id,latitude,longitude" for the booked hotel under a key per city code. %f prints six
   * decimals, so a latitude of 31.2 is written as 31.200000.
   */
  private void recordHotelInfo() {
    HotelCity hotelCity = SmeCache.getSelectHotelCity();
    HotelInfo hotelInfo = SmeCache.getSelectHotelInfo();
    String lastBookingHotel = String
        .format("%1$s,%2$f,%3$f", hotelInfo.getId(), Double.valueOf(hotelInfo.getLatitude()),
            Double.valueOf(hotelInfo.getLongitude()));
    Preference.put("last_booking_city&" + hotelCity.getCityCode(), lastBookingHotel);
  }

  @Override
  public void succeed(SubmitHotelOrderResponse response) {
    // The hotel is recorded before the finishing check, so it is saved even when the screen is
    // closing.
    recordHotelInfo();
    if (isFinishing()) {
      return;
    }
    dismissLoadingDialog();
    // A status of "2" opens the payment-channel dialog for the new order; any other status shows
    // the success dialog.
    if ("2".equals(response.getSubmitHotelOrderEntity().getStatus())) {
      PlaceOrder.showPayChannelDialog(this, response.getSubmitHotelOrderEntity().getId(),
          "SME_HOTEL_ORDER", false);
    } else {
      AlertDialog.Builder builder = new AlertDialog.Builder(this)
          .setTitle("提交成功")
          .setMessage("订单提交成功")
          .setPositiveButton("进入订单界面", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              Intent intent = new Intent(FillHotelOrderActivity.this, OrderListActivity.class);
              intent.putExtra("EXTRA_ORDER_TYPE", 2);
              // CLEAR_TOP with SINGLE_TOP reuses an order list already in the task and removes the
              // activities above it.
              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
              startActivity(intent);
            }
          }).setNegativeButton("返回首页", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              Main2Activity.launch(FillHotelOrderActivity.this);
            }
          }).setCancelable(false);
      Dialog dialog = builder.create();
      dialog.show();
    }
  }

  /**
   * Code 31 is shown as a success that is still being processed. Code 29 is only logged. Codes
   * 21–30 and 32 show the message with a customer-service number and a call button. Anything else
   * shows the message, or a generic text when it is empty.
   */
  @Override
  public void fail(int code, String message, SubmitHotelOrderResponse data) {
    dismissLoadingDialog();
    if (code == 31) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this)
          .setTitle("提交成功")
          .setMessage("订单提交成功,等待系统处理")
          .setPositiveButton("进入订单界面", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              Intent intent = new Intent(FillHotelOrderActivity.this, OrderListActivity.class);
              intent.putExtra("EXTRA_ORDER_TYPE", 2);
              startActivity(intent);
            }
          }).setNegativeButton("返回首页", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              Main2Activity.launch(FillHotelOrderActivity.this);
            }
          }).setCancelable(false);
      Dialog dialog = builder.create();
      dialog.show();
    } else {
      if (code == 29) {
        Logger.e("fail() -- code is " + code);
      } else if ((code >= 21 && code <= 30) || code == 32) {
        String csPhone = SmeCache.getLoginUser().getCsTel();

        if (StringUtils.isEmpty(csPhone)) {
          csPhone = getString(R.string.text_main_phone);
        }
        final String csTel = csPhone;

        StringBuilder messageBuilder = new StringBuilder(message);
        messageBuilder.append(",如有疑问请拨打客服电话").append(csPhone);
        AlertDialog.Builder builder = new AlertDialog.Builder(FillHotelOrderActivity.this)
            .setTitle("提交失败")
            .setMessage(messageBuilder.toString())
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {

              }
            }).setNegativeButton("拨打电话", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + csTel));

                //判断权限(android 6.0系统需要权限判断)
                mPhone = csTel;
                if (ActivityCompat.checkSelfPermission(FillHotelOrderActivity.this, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {

                  ActivityCompat.requestPermissions(FillHotelOrderActivity.this,
                      new String[]{Manifest.permission.CALL_PHONE}, 103);
                  return;
                }
                startActivity(i);
              }
            });
        Dialog dialog = builder.create();
        dialog.show();
        return;
      }

      if (StringUtils.isNotEmpty(message)) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(getApplicationContext(), "提交订单失败", Toast.LENGTH_LONG).show();
      }
    }
  }

  /**
   * Sends the prepared mSubmitOrderParam with this activity as the callback; mSubmitOrderParam
   * must have been built by onClick first.
   */
  private void submitHotelOrder() {
    showLoadingDialog("正在提交订单");
    Logger.e("submitHotelOrder() -- start");
    HotelController.call(false, HotelClientService.HotelServiceType.SUBMIT_ORDER, this,
        mSubmitOrderParam);
  }

  /**
   * Writes the SmeCache selections that onCreate restores into the cache when the activity is
   * recreated.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putSerializable("select_city", SmeCache.getSelectHotelCity());
    outState.putSerializable("check_in_date", SmeCache.getSelectCheckInDate());
    outState.putSerializable("check_out_date", SmeCache.getSelectCheckOutDate());
    outState.putParcelable("select_point", SmeCache.getSelectLocationPoint());
    outState.putSerializable("filter", SmeCache.getHotelFilter());
    outState.putSerializable("select_hotel", SmeCache.getSelectHotelInfo());
    outState.putSerializable("select_room", SmeCache.getSelectRoomInfo());
    super.onSaveInstanceState(outState);
  }

  @Override
  public void occurException(Exception exception) {
    dismissLoadingDialog();
    Toast.makeText(getApplicationContext(), "因网络原因，提交订单失败", Toast.LENGTH_LONG).show();
  }

  /**
   * Handles request code 103, which both the menu button and the failure dialog use; the call goes
   * to mPhone only when the first result is granted.
   */
  @SuppressLint("MissingPermission")
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 103) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone));
        startActivity(i);
      }
    }
  }
}

/*
 * Shows the seat classes on sale for one train that an earlier screen placed in SmeCache, and
 * starts an order from the seat the user picks. onCreate writes any saved leave date and train
 * back into SmeCache before initData reads them, so the cache is what the screen is built from;
 * initView then fills the train header while the adapter fills the seat rows. A row's order button
 * either offers a phone call for no-seat tickets, forwards this screen's own Intent to
 * FillTrainOrderActivity when mIsResign is set, or opens an account-type chooser. That chooser
 * either fetches the 12306 account through TrainController or opens FillTrainOrderActivity
 * directly. GetTrainTicketListener can replace the train with fresh query data, or switch the
 * screen to its empty view.
 */
package com.jalvetix.smeclient.train;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.TrainClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.control.TrainController;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.widget.AccountTypeChooser;
import com.jalvetix.train.response.Get12306AccountResponse;
import com.jalvetix.train.response.GetLeftTicketResponse;
import com.jalvetix.util.Logger;
import com.jalvetix.utils.JacksonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 选择座位界面
 */

public class SeatOptionActivity extends BaseActivity {
    /**
     * Train whose seats are listed; read from SmeCache in initData, replaced when a fresh query
     * returns a train with the same number, and saved to the Bundle so it survives recreation.
     */
    private GetLeftTicketResponse.TrainSchedule mTrainTicket;
    private ArrayList<GetLeftTicketResponse.Seat> mSeatTypes;
    private Place mFromStation;
    private Place mToStation;
    /**
     * Departure day: taken from the intent extra when mIsResign is set, otherwise from SmeCache;
     * the arrival date shown in the header is derived from it.
     */
    private Calendar mLeaveDate;
    private ListView mSeatOptionListView;
    private SeatOptionListAdapter mSeatOptionListAdapter;
    private View mEmptyView;
    /**
     * Read once from the intent; it picks where mLeaveDate comes from and what the order button
     * does for seats that have seats.
     */
    private boolean mIsResign;
    /**
     * Kept as a field, not a local, because the number chosen in the no-seat dialog is dialed
     * again in onRequestPermissionsResult after the permission prompt returns.
     */
    private String mPhone;
    private View mTrainInfoView;
    private View mSeatInfoView;

    //账号选择
    private static final int ACCOUNT_TYPE_12306 = 0;
    /**
     * Matched against AccountType.getTypeId in selectAccountType; initData assigns the same values
     * as the literals 0 and 1, so the two must stay in step.
     */
    private static final int ACCOUNT_TYPE_SME = 1;
    /**
     * Filled with exactly two entries by initData and handed to AccountTypeChooser as the rows to
     * pick from.
     */
    private List<AccountType> mAccountTypeList = new ArrayList<>(0);

    /**
     * Called only for non-resign orders. The 12306 choice waits on a network call whose listener
     * opens the next screen; the other choice opens FillTrainOrderActivity at once with an empty
     * account name.
     */
    private void selectAccountType() {
        AccountTypeChooser accountTypeChooser = new AccountTypeChooser(this, mAccountTypeList, new AccountTypeChooser.Select() {
            @Override
            public void onSelect(AccountType accountType) {
                if (accountType.getTypeId() == ACCOUNT_TYPE_12306) {
                    showLoadingDialog("正在获取12306账号");
                    TrainController.call(false, TrainClientService.TrainServiceType.GET_12306_ACCOUNT, new Get12306AccountListener());
                } else if (accountType.getTypeId() == ACCOUNT_TYPE_SME) {
                    Intent intent = new Intent(SeatOptionActivity.this, FillTrainOrderActivity.class);
                    intent.putExtra("extra_is_resign", false);
                    intent.putExtra("extra_account_name", "");
                    // Stations are passed on unchanged from this screen's own intent; the chosen
                    // seat travels through SmeCache instead.
                    intent.putExtra("from_station", mFromStation);
                    intent.putExtra("to_station", mToStation);
                    startActivity(intent);
                }
            }
        });
        accountTypeChooser.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.seat_option);
        setTitle("火车票预订");
        super.onCreate(savedInstanceState);
        // After recreation, the saved values are pushed back into SmeCache because initData reads
        // the train and the non-resign date only from there. A null value leaves the cache as it
        // was.
        if (savedInstanceState != null) {
            Calendar leaveDate = (Calendar) savedInstanceState.getSerializable("leave_date");
            if (leaveDate != null) {
                SmeCache.setTrainLeaveDate(leaveDate);
            }
            GetLeftTicketResponse.TrainSchedule ticket = (GetLeftTicketResponse.TrainSchedule) savedInstanceState.getSerializable("train_ticket");
            if (ticket != null) {
                SmeCache.setSelectTrainSheet(ticket);
            }
        }
        initData();
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys must match the ones read back in onCreate.
        outState.putSerializable("leave_date", mLeaveDate);
        outState.putSerializable("train_ticket", mTrainTicket);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected String getActionBarTitle() {
        return "列车详情";
    }

    private void initData() {
        // SmeCache must already hold the selected train: getAvailableSeats is called on it below
        // without a null check.
        mTrainTicket = SmeCache.getSelectTrainSheet();
        mSeatOptionListAdapter = new SeatOptionListAdapter(this);
        mIsResign = getIntent().getBooleanExtra("extra_is_resign", false);
        if (mIsResign) {
            mLeaveDate = (Calendar) getIntent().getSerializableExtra("extra_resign_leave_date");
        } else {
            mLeaveDate = SmeCache.getTrainLeaveDate();
        }
        mFromStation = (Place) getIntent().getSerializableExtra("from_station");
        mToStation = (Place) getIntent().getSerializableExtra("to_station");
        mSeatTypes = mTrainTicket.getAvailableSeats();
        mSeatOptionListAdapter.setData(mSeatTypes);
        //账号列表
        AccountType account12306 = new AccountType();
        // Literal ids must equal ACCOUNT_TYPE_12306 and ACCOUNT_TYPE_SME, or selectAccountType
        // matches neither branch and the choice does nothing.
        account12306.setTypeId(0);
        account12306.setName("12306账号绑定");
        account12306.setDesc("绑定12306，提高出票成功率");
        account12306.setResId(R.drawable.account_12306);
        mAccountTypeList.add(account12306);

        AccountType accountSme = new AccountType();
        accountSme.setTypeId(1);
        accountSme.setName("商旅易代购");
        accountSme.setDesc("无需绑定12306账号");
        accountSme.setResId(R.drawable.account_sme);
        mAccountTypeList.add(accountSme);
    }

    /**
     * Also called again after a successful refresh. Setting the info views visible and the
     * no-ticket text gone here undoes an earlier showEmpty.
     */
    private void initView() {
        mTrainInfoView = findViewById(R.id.train_info);
        mTrainInfoView.setVisibility(View.VISIBLE);
        mSeatInfoView = findViewById(R.id.seat_info);
        mSeatInfoView.setVisibility(View.VISIBLE);
        mEmptyView = findViewById(R.id.no_ticket_text);
        mEmptyView.setVisibility(View.GONE);
        mSeatOptionListView = (ListView) findViewById(R.id.seat_option_list);
        // The list's own empty view is separate from mEmptyView. The first appears when the seat
        // list is empty; the second appears only through showEmpty.
        mSeatOptionListView.setEmptyView(findViewById(R.id.empty));
        mSeatOptionListView.setAdapter(mSeatOptionListAdapter);

        GetLeftTicketResponse.TrainSchedule ticket = mTrainTicket;
        if (ticket != null) {
            TextView trainNumberText = (TextView) findViewById(R.id.train_number);
            trainNumberText.setText(ticket.getNumber());
            GetLeftTicketResponse.Station from = ticket.getFrom();
            if (from != null) {
                TextView fromTimeText = (TextView) findViewById(R.id.from_time_text);
                fromTimeText.setText(from.getTime());
                TextView fromStationText = (TextView) findViewById(R.id.from_station_text);
                fromStationText.setText(from.getName());
                ImageView stationImage = (ImageView) findViewById(R.id.from_station_image);
                // Only the value "1" selects the first-station icon. Any other value, null
                // included, gives the pass-through icon, since equals is called on the literal.
                if (!"1".equals(from.getFirst())) {
                    stationImage.setBackgroundResource(R.drawable.train_ticket_list_item_pass_station_icon);
                } else {
                    stationImage.setBackgroundResource(R.drawable.train_ticket_list_item_first_station_icon);
                }
                TextView leaveDateText = (TextView) findViewById(R.id.from_date_text);
                leaveDateText.setText(DateFormatUtils.format(mLeaveDate, "yyyy-MM-dd"));
            }
            GetLeftTicketResponse.Station to = ticket.getTo();
            if (to != null) {
                TextView toTimeText = (TextView) findViewById(R.id.to_time_text);
                toTimeText.setText(to.getTime());
                TextView toStationText = (TextView) findViewById(R.id.to_station_text);
                toStationText.setText(to.getName());
                ImageView stationImage = (ImageView) findViewById(R.id.to_station_image);
                if (!"1".equals(to.getLast())) {
                    stationImage.setBackgroundResource(R.drawable.train_ticket_list_item_pass_station_icon);
                } else {
                    stationImage.setBackgroundResource(R.drawable.train_ticket_list_item_last_station_icon);
                }
                TextView durationText = (TextView) findViewById(R.id.duration_text);
                // trimToEmpty turns a null duration into "" before it is converted to display
                // text.
                String durationDesc = com.jalvetix.smeclient.util.StringUtils.convertDurationDesc(StringUtils.trimToEmpty(ticket.getDuration()));
                durationText.setText(durationDesc);
                TextView toDateText = (TextView) findViewById(R.id.to_date_text);
                int addDays = ticket.getDurationOfDay();
                // Cloned so that adding days does not move mLeaveDate itself. With
                // getDurationOfDay of 1, leaving on the 31st shows the 1st of the next month,
                // because Calendar.add rolls the month over.
                Calendar arrivalDate = (Calendar) mLeaveDate.clone();
                arrivalDate.add(Calendar.DAY_OF_MONTH, addDays);
                toDateText.setText(DateFormatUtils.format(arrivalDate, "yyyy-MM-dd"));
            }
        }
    }

    /**
     * Queries trains by trimmed station names and the leave date in yyyy-MM-dd form; the results
     * arrive in GetTrainTicketListener.
     */
    private void requestTrainTicketList() {
        showLoadingDialog(getString(R.string.train_loading_train_ticket_list));
        if (mIsActive) {
            TrainController.call(false, TrainClientService.TrainServiceType.GET_TRAIN_SHEETS, new GetTrainTicketListener(), null, StringUtils.trimToEmpty(mFromStation.getName()), StringUtils.trimToEmpty(mToStation.getName()), DateFormatUtils.format(mLeaveDate, "yyyy-MM-dd"));
        }
    }

    /**
     * Every callback dismisses the loading dialog first. Any outcome that does not yield the same
     * train ends in showEmpty.
     */
    private class GetTrainTicketListener implements ControllerListener<GetLeftTicketResponse> {
        @Override
        public void succeed(GetLeftTicketResponse response) {
            dismissLoadingDialog();
            Logger.w("succeed() -- " + JacksonUtil.getJson(response));
            List<GetLeftTicketResponse.TrainSchedule> tickets = response.getData();
            if (tickets != null && !tickets.isEmpty()) {
                for (GetLeftTicketResponse.TrainSchedule ticket : tickets) {
                    // Trains are matched by number, and the first match wins. The cache, the seat
                    // list and the header are all updated from it before returning, so the empty
                    // view is skipped.
                    if (mTrainTicket.getNumber().equals(ticket.getNumber())) {
                        mTrainTicket = ticket;
                        SmeCache.setSelectTrainSheet(ticket);
                        mSeatTypes = mTrainTicket.getAvailableSeats();
                        mSeatOptionListAdapter.setData(mSeatTypes);
                        // Redraws the header from the new train and restores the views an earlier
                        // showEmpty may have hidden.
                        initView();
                        return;
                    }
                }
                showEmpty();
            } else {
                showEmpty();
            }
        }

        @Override
        public void fail(int code, String message, GetLeftTicketResponse response) {
            dismissLoadingDialog();
            Logger.w("fail()-- code is " + code);
            if (mIsActive) {
                // A toast is shown only when handleTrainExpire reports that it did not handle the
                // code; showEmpty runs whether or not the screen is active.
                boolean isExpire = handleTrainExpire(code);
                if (!isExpire) {
                    Toast.makeText(SeatOptionActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
            showEmpty();
        }

        @Override
        public void occurException(Exception exception) {
            dismissLoadingDialog();
            Logger.e("occurException() -- exception is " + exception);
            Logger.e("occurException() -- exception.getMessage() is " + exception.getMessage());
            if (mIsActive) {
                Toast.makeText(SeatOptionActivity.this, R.string.message_search_failed, Toast.LENGTH_SHORT).show();
            }
            showEmpty();
        }
    }

    /**
     * Hides both info views and shows the no-ticket text; initView is the only code here that
     * shows them again.
     */
    private void showEmpty() {
        mTrainInfoView.setVisibility(View.GONE);
        mSeatInfoView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Binds each Seat to a row with its name, price, remaining count and an order button.
     */
    private class SeatOptionListAdapter extends BaseListAdapter<GetLeftTicketResponse.Seat> {
        public SeatOptionListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder viewHolder = new ViewHolder();
            if (view == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(SeatOptionActivity.this);
                view = layoutInflater.inflate(R.layout.seat_option_item, null);
            }
            // The holder is looked up on the row's tag, and its views are found when none is
            // attached.
            viewHolder = (ViewHolder) view.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.mSeatNameText = (TextView) view.findViewById(R.id.seat_type_name);
                viewHolder.mPlaceOrderButton = (Button) view.findViewById(R.id.place_order_button);
                viewHolder.mTicketNumText = (TextView) view.findViewById(R.id.ticket_num);
                viewHolder.mPriceText = (TextView) view.findViewById(R.id.price);
            }
            final GetLeftTicketResponse.Seat seatType = (GetLeftTicketResponse.Seat) getItem(position);
            if (seatType != null) {
                viewHolder.mSeatNameText.setText(seatType.getName());
                StringBuilder strBuilder = new StringBuilder();
                // Price is shown after a currency sign, and the count after a unit suffix.
                strBuilder.append("￥").append(seatType.getPrice());
                viewHolder.mPriceText.setText(strBuilder.toString());
                viewHolder.mTicketNumText.setText(seatType.getQty() + "张");
                // A new listener is attached on every bind and captures this position's seatType,
                // so a recycled row's button acts on the seat it currently shows.
                viewHolder.mPlaceOrderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No-seat tickets are not ordered here; the dialog only offers a call to
                        // the customer-service number.
                        if (seatType.isNoSeatType()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SeatOptionActivity.this);
                            builder.setTitle("提醒");
                            StringBuilder messageBuilder = new StringBuilder();
                            messageBuilder.append("如您需要预订无座车票，拨打客服电话");
                            // The logged-in user's service number is used. isEmpty treats null as
                            // empty, so a null or "" value falls back to the string resource.
                            mPhone = SmeCache.getLoginUser().getCsTel();
                            if (StringUtils.isEmpty(mPhone)) {
                                mPhone = getString(R.string.text_main_phone);
                            }
                            messageBuilder.append(mPhone);
                            builder.setMessage(messageBuilder.toString());
                            builder.setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone));
                                    // Without CALL_PHONE, the call is deferred: request code 103
                                    // is matched in onRequestPermissionsResult, which dials mPhone
                                    // once access is granted.
                                    if (ActivityCompat.checkSelfPermission(SeatOptionActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(SeatOptionActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 103);
                                    } else {
                                        startActivity(i);
                                    }
                                }
                            });
                            builder.create().show();
                        } else {

                            // The chosen seat is handed to the next screen through SmeCache, on
                            // both the resign and the account-chooser paths.
                            SmeCache.setSelectSeatType(seatType);
                            if (mIsResign) {
                                Intent intent = new Intent(SeatOptionActivity.this, FillTrainOrderActivity.class);
                                intent.putExtra("extra_is_resign", true);
                                // This screen's own Intent, with all its extras (stations, resign
                                // flag, resign date), is retargeted to FillTrainOrderActivity and
                                // started.
                                Intent i = getIntent();
                                i.setClass(SeatOptionActivity.this, FillTrainOrderActivity.class);
                                startActivity(i);
                            } else {
                                selectAccountType();
                            }
                        }
                    }
                });
            }
            return view;
        }

        private class ViewHolder {
            private TextView mSeatNameText;
            private TextView mTicketNumText;
            private Button mPlaceOrderButton;
            private TextView mPriceText;
        }
    }

    /**
     * Handles only request code 103 and checks the first result, since one permission was
     * requested. mPhone still holds the number chosen in the dialog.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 103) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone));
                startActivity(i);
            }
        }
    }

    /**
     * On success, opens Fill12306AccountActiviry with the fetched account name, or "" when the
     * response carries no data or no name.
     */
    private class Get12306AccountListener implements ControllerListener<Get12306AccountResponse> {
        @Override
        public void succeed(Get12306AccountResponse response) {
            dismissLoadingDialog();
            Intent intent = new Intent(SeatOptionActivity.this, Fill12306AccountActiviry.class);
            intent.putExtra("extra_is_resign", false);
            if ((response.getData() != null) && (response.getData().getAccountName() != null)) {
                intent.putExtra("extra_account_name", response.getData().getAccountName());
            } else {
                intent.putExtra("extra_account_name", "");
            }

            intent.putExtra("from_station", mFromStation);
            intent.putExtra("to_station", mToStation);
            startActivity(intent);
        }

        @Override
        public void fail(int code, String message, Get12306AccountResponse response) {
            dismissLoadingDialog();
            if (mIsActive) {
                Logger.w("fail() -- code is " + code);
                Logger.w("fail() -- message is " + message);
                // The message is toasted only when handleTrainExpire returns false. Nothing is
                // shown while the screen is inactive.
                boolean isExpire = handleTrainExpire(code);
                if (!isExpire) {
                    Toast.makeText(SeatOptionActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void occurException(Exception exception) {
            dismissLoadingDialog();
            if (mIsActive) {
                Toast.makeText(SeatOptionActivity.this, R.string.message_place_order_failed, Toast.LENGTH_SHORT).show();
            }
            Logger.e("exception is " + exception);
        }
    }

    /**
     * Row data for AccountTypeChooser. typeId is compared with the ACCOUNT_TYPE constants, and
     * resId holds a drawable shown for the row.
     */
    public class AccountType {
        private int typeId;
        private String name;
        private String desc;
        private int resId;

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }
    }
}

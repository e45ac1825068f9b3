/*
 * Shows the user's past hotel stays in a list. onCreate builds the adapter and views, then starts
 * one history request through HotelController with this activity as the listener. The loading
 * dialog stays up until succeed, fail or occurException dismisses it. Each outcome switches the
 * screen between the list and a single message TextView that carries either the empty text or the
 * error text. Tapping a row stores that hotel in SmeCache and opens RoomInfoActivity.
 */
package com.jalvetix.smeclient.hotel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.response.GetHistoryHotelListResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;

import java.util.List;

public class HistoryHotelListActivity extends BaseActivity implements
        ControllerListener<GetHistoryHotelListResponse>, AdapterView.OnItemClickListener {

    /**
     * Passed as the argument of the history request.
     */
    private static final int HISTORY_HOTEL_COUNT_LIMIT = 5;

    private HistoryHotelListAdapter mHotelListAdapter;
    private ListView mHotelListView;
    private TextView mEmptyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_hotel_list);
        initView();
        requestGetHistoryHotelList();
    }

    @Override
    protected String getActionBarTitle() {
        return "入住历史";
    }

    private void initData() {
        mHotelListAdapter = new HistoryHotelListAdapter(this);
    }

    /**
     * initData must run first so the adapter exists before setAdapter binds it to the ListView.
     */
    private void initView() {
        initData();
        mEmptyTextView = (TextView) findViewById(R.id.empty_list_text);
        mHotelListView = (ListView) findViewById(R.id.hotel_list_view);
        mHotelListView.setAdapter(mHotelListAdapter);
        mHotelListView.setOnItemClickListener(HistoryHotelListActivity.this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header rows, so the header count is subtracted to index the
        // adapter data; with one header, position 1 maps to index 0, and with none the position is
        // used as is.
        HotelInfo selectHotel = mHotelListAdapter.getData().get(position - mHotelListView.getHeaderViewsCount());
        // The chosen hotel travels through SmeCache rather than the Intent, which carries no
        // extras.
        SmeCache.setSelectHotelInfo(selectHotel);

        Intent intent = new Intent(this, RoomInfoActivity.class);
        startActivity(intent);
    }

    private void requestGetHistoryHotelList() {
        showLoadingDialog("正在获取入住酒店历史", new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Backing out of the loading dialog cancels the pending controller task.
                HotelController.cancelLastTask();
            }
        });
        HotelController.call(true, HotelClientService.HotelServiceType.GET_HISTORY_HOTEL_LIST, this,
                HISTORY_HOTEL_COUNT_LIMIT);
    }

    @Override
    public void succeed(GetHistoryHotelListResponse response) {
        dismissLoadingDialog();

        // A response that arrived but is flagged unsuccessful is shown the same way as a transport
        // failure or exception.
        if (!response.isSuccessful()) {
            displayErrorInfo();
        } else {
            List<HotelInfo> historyHotelList = response.getBeforeMyHotels();
            // A null list and an empty list both count as no history.
            if (historyHotelList == null || historyHotelList.isEmpty()) {
                displayEmptyInfo();
            } else {
                // addData appends; the adapter starts empty and the request runs once per
                // onCreate, so the list holds only this response.
                mHotelListAdapter.addData(historyHotelList);
                displayHotelInfo();
            }
        }
    }

    @Override
    public void fail(int statusCode, String message, GetHistoryHotelListResponse response) {
        dismissLoadingDialog();
        displayErrorInfo();
    }

    @Override
    public void occurException(Exception ex) {
        dismissLoadingDialog();
        displayErrorInfo();
    }

    private void displayEmptyInfo() {
        // The empty and error states share one TextView and differ only in its text.
        mHotelListView.setVisibility(View.GONE);
        mEmptyTextView.setVisibility(View.VISIBLE);
        mEmptyTextView.setText("没有入住酒店历史");
    }

    private void displayHotelInfo() {
        mHotelListView.setVisibility(View.VISIBLE);
        mEmptyTextView.setVisibility(View.GONE);
        mHotelListAdapter.notifyDataSetChanged();
    }

    private void displayErrorInfo() {
        mHotelListView.setVisibility(View.GONE);
        mEmptyTextView.setVisibility(View.VISIBLE);
        mEmptyTextView.setText("入住酒店历史加载失败");
    }

}

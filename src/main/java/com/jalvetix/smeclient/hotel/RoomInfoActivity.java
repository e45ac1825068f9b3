/*
 * Shows a selected hotel's detail screen: name, address, stay dates, a lead image, and a list of
 * room types whose rates expand on tap. onCreate puts any saved selection back into SmeCache,
 * copies the hotel and dates into fields, binds views, and then sends two requests: hotel detail
 * and hotel images. The detail listener passes rooms to displayRoomInfo, which sorts them on a
 * background thread and posts a message to mHandler, and the handler builds the rows on the main
 * thread. Picking new dates in HotelDateChooser re-reads them from SmeCache and repeats the detail
 * request. Ordering a rate puts room, detail and rate into SmeCache before opening
 * FillHotelOrderActivity.
 */
package com.jalvetix.smeclient.hotel;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.param.GetRoomInfoParam;
import com.jalvetix.hotel.response.GetHotelDetailResponse;
import com.jalvetix.hotel.response.GetHotelImagesResponse;
import com.jalvetix.hotel.response.GetRoomInfoResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.HotelDateChooser;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.popmemus.filter.HotelIntegralFilter;
import com.jalvetix.util.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The lint suppression covers the layout transition calls, which run only after SDK_INT checks in
 * the image loading callback.
 */
@SuppressLint("NewApi")
public class RoomInfoActivity extends BaseActivity implements ControllerListener<GetRoomInfoResponse> {
    
    /**
     * Request code given to startActivityForResult for the date chooser and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_CHANGE_HOTEL_DATE = 2;
    
    /**
     * Sent by the sort thread once mRooms is ordered; the handler reacts by drawing the rows.
     */
    private static final int MESSAGE_SORT_SUCCESS = 1;
    
    private DisplayImageOptions mDisplayImageOptions;
    
    private ImageLoader mImageLoader;
    
    private HotelInfo mSelectHotel;
    
    private LinearLayout mRoomListView;
    
    private TextView mNoAvailableRoomText;
    
    private ImageView mHotelImageView;
    
    private TextView mCountTextView;
    
    private TextView mHotelDurationTextView;
    
    private Calendar mCheckInDate;
    
    private Calendar mCheckOutDate;
    
    /**
     * Rooms from the latest non-empty detail response, sorted in place off the main thread before
     * showRooms reads them.
     */
    private List<GetHotelDetailResponse.RoomInfo> mRooms;
    
    /**
     * Created while the activity is constructed, so it runs on the main thread; the sort result
     * comes through here so all view changes happen on the UI thread, and the loading dialog
     * opened by requestGetHotelDetail is closed here on the normal path.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
            case MESSAGE_SORT_SUCCESS:
                dismissLoadingDialog();
                showRooms();
                mRoomListView.setVisibility(View.VISIBLE);
                mNoAvailableRoomText.setVisibility(View.GONE);
                break;
            }
        }
    };
    
    /**
     * Detail data from the latest successful response; it is handed to SmeCache when a rate is
     * ordered.
     */
    private GetHotelDetailResponse.HotelDetail mHotelDetailInfo;
    
    /**
     * Filled in initData from the screen width and the room icon dimension; the shown code only
     * logs these two values.
     */
    private int mHotelImageWidth;
    
    private int mHotelImageHeight;
    
    private View mHotelImageLayout;
    
    /**
     * Recycled and cleared in onDestroy when set.
     */
    private Bitmap mTargetIcon;
    
    /**
     * Handles the GET_HOTEL_DETAIL result. Null data, a failure or an exception each close the
     * loading dialog and show a toast, because no later step would close it on those paths.
     */
    private class HotelDetailControllerListener implements ControllerListener<GetHotelDetailResponse> {
        
        @Override
        public void succeed(GetHotelDetailResponse response) {
            mHotelDetailInfo = response.getData();
            if(mHotelDetailInfo == null){
                dismissLoadingDialog();
                Toast.makeText(RoomInfoActivity.this, getResources().getString(R.string.hotel_have_no_room_msg), Toast.LENGTH_SHORT).show();
            }else{
                // The loading dialog stays open here; displayRoomInfo or the sort handler closes
                // it.
                displayRoomInfo(response.getHotelDetailEntity().getRooms());
            }
        }
        
        @Override
        public void fail(int code, String message, GetHotelDetailResponse response) {
            Logger.e("fail() -- code is " + code );
            Logger.e("fail() -- message is " + message );
            dismissLoadingDialog();
            Toast.makeText(RoomInfoActivity.this, message, Toast.LENGTH_SHORT).show();
        }
        
        @Override
        public void occurException(Exception exception) {
            Logger.e("occurException() -- exception is " + exception );
            exception.printStackTrace();
            dismissLoadingDialog();
            Toast.makeText(RoomInfoActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            
        }
        
    }
    
    /**
     * A null or empty list shows the no-room text and ends loading at once; a non-empty list is
     * stored and sorted, and closing the dialog is left to the handler.
     */
    private void displayRoomInfo(List<GetHotelDetailResponse.RoomInfo> rooms) {
        if (rooms == null || rooms.isEmpty()) {
            mNoAvailableRoomText.setVisibility(View.VISIBLE);
            mRoomListView.setVisibility(View.GONE);
            dismissLoadingDialog();
        } else {
            mRooms = rooms;
            requestSort();
        }
    }
    
    /**
     * Handles the GET_HOTEL_IMAGES result: the first image goes into the header, the count label
     * shows how many images there are, and tapping the header opens the full set.
     */
    private class ImagesControllerListener implements ControllerListener<GetHotelImagesResponse> {
        
        @Override
        public void succeed(GetHotelImagesResponse response) {
            if (null != response && null != response.getHotelImagesEntity()) {
                // The copy is captured by the callbacks below, so the count text and the gallery
                // both use this same list.
                List<GetHotelImagesResponse.ImageInfo> hotelImages = new ArrayList<GetHotelImagesResponse.ImageInfo>(0);
                hotelImages.addAll(response.getHotelImagesEntity().getImages());
                if (null != hotelImages && !hotelImages.isEmpty()) {
                    // Only the first image is loaded; with five images the header shows the first
                    // one and the label reads "5张".
                    GetHotelImagesResponse.ImageInfo image = hotelImages.get(0);
                    mImageLoader.displayImage(image.getUrl(), mHotelImageView, mDisplayImageOptions, new ImageLoadingListener() {
                        
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }
                        
                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }
                        
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap image) {
                            ImageView imageView = (ImageView) view;
                            imageView.setImageBitmap(image);
                            mCountTextView.setText(Integer.toString(hotelImages.size()) + "张");
                            // The header slides in from one room-icon height above its place: the
                            // animator moves y from -yDelta to 0.
                            int yDelta = getResources().getDimensionPixelSize(R.dimen.default_room_icon_height);
                            int version = android.os.Build.VERSION.SDK_INT;
                            // ObjectAnimator and LayoutTransition exist from API 11, and
                            // enableTransitionType from API 16, so each is used only at or above
                            // that level.
                            if (version >= 11) {
                                ObjectAnimator animator = ObjectAnimator.ofFloat(mHotelImageLayout, "y", new float[] { -yDelta, 0 });
                                LayoutTransition transition = new LayoutTransition();
                                transition.setAnimator(LayoutTransition.APPEARING, animator);
                                if (version >= 16) {
                                    transition.enableTransitionType(LayoutTransition.APPEARING);
                                }
                                ((ViewGroup) mHotelImageLayout.getParent()).setLayoutTransition(transition);
                            }
                            mHotelImageLayout.setVisibility(View.VISIBLE);
                        }
                        
                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                    mHotelImageView.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            // The captured list is typed as List, so it is copied into an
                            // ArrayList, which putExtra accepts as a Serializable.
                            ArrayList<GetHotelImagesResponse.ImageInfo> images = new ArrayList<GetHotelImagesResponse.ImageInfo>();
                            images.addAll(hotelImages);
                            Intent intent = new Intent(RoomInfoActivity.this, DisplayHotelIconActivity.class);
                            intent.putExtra("hotel_icons", images);
                            startActivity(intent);
                        }
                    });
                }
            }
        }
        
        @Override
        public void fail(int code, String message, GetHotelImagesResponse response) {
        }
        
        @Override
        public void occurException(Exception exception) {
        }
        
    }
    
    /**
     * The order matters: the saved selection must be back in SmeCache before initData reads it,
     * initView formats the dates initData loaded, and the requests come last because their
     * listeners touch the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.room_info);
        setTitle("酒店详情");
        super.onCreate(savedInstanceState);
        // When the screen is recreated, each value saved in onSaveInstanceState is written back
        // into SmeCache; a null entry leaves the cached value as it is.
        if (null != savedInstanceState) {
            HotelCity hotelCity = (HotelCity) savedInstanceState.getSerializable("select_city");
            if (null != hotelCity) {
                SmeCache.setSelectHotelCity(hotelCity);
            }
            Calendar checkInDate = (Calendar) savedInstanceState.getSerializable("check_in_date");
            if (null != checkInDate) {
                SmeCache.setSelectCheckInDate(checkInDate);
            }
            Calendar checkOutDate = (Calendar) savedInstanceState.getSerializable("check_out_date");
            if (null != checkOutDate) {
                SmeCache.setSelectCheckOutDate(checkOutDate);
            }
            LatLonPoint targetPoint = (LatLonPoint) savedInstanceState.getParcelable("select_point");
            if (null != targetPoint) {
                SmeCache.setSelectLocationPoint(targetPoint);
            }
            HotelIntegralFilter hotelFilter = (HotelIntegralFilter) savedInstanceState.getSerializable("filter");
            if (null != hotelFilter) {
                SmeCache.setHotelFilter(hotelFilter);
            }
            HotelInfo hotelInfo = (HotelInfo) savedInstanceState.getSerializable("select_hotel");
            if (null != hotelInfo) {
                SmeCache.setSelectHotelInfo(hotelInfo);
            }
        }
        initData();
        initView();
        requestGetHotelDetail();
    }
    
    @Override
    protected String getActionBarTitle() {
        return "酒店详情";
    }
    
    /**
     * Copies the hotel and dates from SmeCache into fields. The image options show the default
     * icon while loading, for an empty URI and on failure, and cache in memory and on disk.
     */
    private void initData() {
        mSelectHotel = SmeCache.getSelectHotelInfo();
        mCheckInDate = SmeCache.getSelectCheckInDate();
        mCheckOutDate = SmeCache.getSelectCheckOutDate();
        mDisplayImageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.app_default_icon).showImageForEmptyUri(R.drawable.app_default_icon)
                .showImageOnFail(R.drawable.app_default_icon).cacheInMemory(true).cacheOnDisc(true).build();
        mImageLoader = ImageLoader.getInstance();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        mHotelImageWidth = displayMetrics.widthPixels;
        mHotelImageHeight = getResources().getDimensionPixelSize(R.dimen.default_room_icon_height);
        Logger.e("initData() -- mHotelImageWidth is " + mHotelImageWidth);
        Logger.e("initData() -- mHotelImageHeight is " + mHotelImageHeight);
    }
    
    /**
     * Views are looked up only when a hotel is selected; with none, requestGetHotelDetail just
     * shows a toast and sends no request.
     */
    private void initView() {
        if (null != mSelectHotel) {
            TextView textView = (TextView) findViewById(R.id.hotel_name_text);
            textView.setText(mSelectHotel.getHotelName());
            TextView textView2 = (TextView) findViewById(R.id.hotel_address_text);
            textView2.setText(mSelectHotel.getAddress());
            mRoomListView = (LinearLayout) findViewById(R.id.room_list);
            mNoAvailableRoomText = (TextView) findViewById(R.id.no_available_room_text);
            mHotelImageView = (ImageView) findViewById(R.id.hotel_image);
            mCountTextView = (TextView) findViewById(R.id.icon_count_text);
            mHotelImageLayout = findViewById(R.id.hotel_image_layout);
            findViewById(R.id.hotel_map).setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(RoomInfoActivity.this, HotelLocationMapActivity.class));
                }
            });
            mHotelDurationTextView = (TextView) findViewById(R.id.hotel_live_duration);
            findViewById(R.id.hotel_live_duration_layout).setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // On RESULT_OK, onActivityResult reads the new dates back from SmeCache and
                    // reloads the rooms.
                    startActivityForResult(new Intent(RoomInfoActivity.this, HotelDateChooser.class), REQUEST_CHANGE_HOTEL_DATE);
                }
            });
            // Calendar months are zero-based, hence the +1; check-in March 5 (MONTH 2) and
            // check-out March 7 give "3月5日入住 3月7日离店 共2晚".
            mHotelDurationTextView
                    .setText(String.format("%1$d月%2$d日入住 %3$d月%4$d日离店 共%5$d晚", Integer.valueOf(mCheckInDate.get(Calendar.MONTH) + 1),
                            Integer.valueOf(mCheckInDate.get(Calendar.DAY_OF_MONTH)), Integer.valueOf(mCheckOutDate.get(Calendar.MONTH) + 1),
                            Integer.valueOf(mCheckOutDate.get(Calendar.DAY_OF_MONTH)), Integer.valueOf(computeLiveDays())));
        }
    }
    
    /**
     * Sends two independent requests under one loading dialog: the detail listener drives the room
     * list and closes the dialog, while the image listener only fills the header.
     */
    private void requestGetHotelDetail() {
        if (null == mSelectHotel) {
            Toast.makeText(getApplicationContext(), "因网络原因，获取酒店详情失败", Toast.LENGTH_SHORT).show();
        } else {
            showLoadingDialog("正在获取酒店详情信息");
            HotelController.call(Boolean.valueOf(false), HotelClientService.HotelServiceType.GET_HOTEL_DETAIL, new HotelDetailControllerListener(),
                    mSelectHotel.getHotelId(), mCheckInDate, mCheckOutDate, SmeCache.getLoginUser().getId());
            HotelController.call(Boolean.valueOf(false), HotelClientService.HotelServiceType.GET_HOTEL_IMAGES, new ImagesControllerListener(), mSelectHotel.getHotelId());
        }
    }
    
    /**
     * Builds a GetRoomInfoParam for the selected hotel and dates and sends GET_ROOM_INFO with this
     * activity as listener; cancelling its loading dialog finishes the screen.
     */
    private void requestGetRoomInfo() {
        if (null != mSelectHotel && null != mCheckInDate && null != mCheckOutDate) {
            GetRoomInfoParam param = new GetRoomInfoParam();
            param.setHotelId(mSelectHotel.getHotelId());
            param.setCheckInDate(mCheckInDate);
            param.setCheckOutDate(mCheckOutDate);
            showLoadingDialog("正在获取房型列表", new DialogInterface.OnCancelListener() {
                
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            HotelController.call(Boolean.valueOf(false), HotelClientService.HotelServiceType.GET_ROOM_INFO, this, param);
        } else {
            Toast.makeText(getApplicationContext(), "因网络原因，获取房型列表失败", Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public void succeed(GetRoomInfoResponse response) {
    }
    
    /**
     * The sort runs on a new thread and signals through mHandler, so showRooms reads mRooms on the
     * main thread only after sorting ends.
     */
    private void requestSort() {
        new Thread() {
            @Override
            public void run() {
                Collections.sort(mRooms, new RoomPriceComparator());
                mHandler.sendEmptyMessage(MESSAGE_SORT_SUCCESS);
            }
        }.start();
    }
    
    /**
     * Puts available rooms before full ones, then orders by ascending price within the same
     * availability. Example: available 300, full 200, available 250 sort to 250, 300, 200.
     */
    private static class RoomPriceComparator implements Comparator<GetHotelDetailResponse.RoomInfo> {
        @Override
        public int compare(GetHotelDetailResponse.RoomInfo lhs, GetHotelDetailResponse.RoomInfo rhs) {
            int temp = 1;
            boolean lhsAvalible = lhs.isAvailable();
            boolean rhsAvalible = rhs.isAvailable();
            if (lhsAvalible && !rhsAvalible) { // 排序满房间放在最后
                temp = -1;
            } else if (!lhsAvalible && rhsAvalible) {
                temp = 1;
            } else {
                // Compares prices directly instead of subtracting them, so equal prices give 0 and
                // no difference has to be cast to int.
                temp = lhs.getPrice() < rhs.getPrice() ? -1 : lhs.getPrice() > rhs.getPrice() ? 1 : 0;
            }
            return temp;
        }
    }
    
    /**
     * Handles a GET_ROOM_INFO failure: nothing is touched once the screen is finishing, and the
     * server message is shown when present, with a fixed text otherwise.
     */
    @Override
    public void fail(int code, String message, GetRoomInfoResponse response) {
        if (!isFinishing()) {
            dismissLoadingDialog();
            if (StringUtils.isNotEmpty(message)) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "获取房型列表失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * Saves the shared SmeCache selection under the same keys that onCreate reads when the screen
     * is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("select_city", SmeCache.getSelectHotelCity());
        outState.putSerializable("check_in_date", SmeCache.getSelectCheckInDate());
        outState.putSerializable("check_out_date", SmeCache.getSelectCheckOutDate());
        outState.putParcelable("select_point", SmeCache.getSelectLocationPoint());
        outState.putSerializable("filter", SmeCache.getHotelFilter());
        outState.putSerializable("select_hotel", SmeCache.getSelectHotelInfo());
        super.onSaveInstanceState(outState);
    }
    
    /**
     * Same finishing guard as fail, with a fixed network error text.
     */
    @Override
    public void occurException(Exception exception) {
        if (!isFinishing()) {
            dismissLoadingDialog();
            Toast.makeText(getApplicationContext(), "因网络原因，获取房型列表失败", Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTargetIcon != null) {
            mTargetIcon.recycle();
            mTargetIcon = null;
        }
    }
    
    /**
     * After a date change, the stored dates and label are refreshed, the old rows are cleared, and
     * the detail is fetched again for the new stay; any other result goes to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_CHANGE_HOTEL_DATE) {
            mCheckInDate = SmeCache.getSelectCheckInDate();
            mCheckOutDate = SmeCache.getSelectCheckOutDate();
            mHotelDurationTextView
                    .setText(String.format("%1$d月%2$d日入住 %3$d月%4$d日离店 共%5$d晚", Integer.valueOf(mCheckInDate.get(Calendar.MONTH) + 1),
                            Integer.valueOf(mCheckInDate.get(Calendar.DAY_OF_MONTH)), Integer.valueOf(mCheckOutDate.get(Calendar.MONTH) + 1),
                            Integer.valueOf(mCheckOutDate.get(Calendar.DAY_OF_MONTH)), Integer.valueOf(computeLiveDays())));
            // Both the no-room text and the list are hidden while reloading, so rooms for the
            // previous dates never show next to the new dates.
            mNoAvailableRoomText.setVisibility(View.GONE);
            mRoomListView.removeAllViews();
            mRoomListView.setVisibility(View.GONE);
            requestGetHotelDetail();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    /**
     * Counts day boundaries crossed by dividing each timestamp by the milliseconds in a day before
     * subtracting. Example: check-in at 10 days plus 14 hours gives 10, check-out at 12 days plus
     * 2 hours gives 12, so the stay is 2 nights.
     */
    private int computeLiveDays() {
        final long MILLIESCONDS_PER_DAY = 1000 * 60 * 60 * 24;
        long days = mCheckOutDate.getTimeInMillis() / MILLIESCONDS_PER_DAY - mCheckInDate.getTimeInMillis() / MILLIESCONDS_PER_DAY;
        return (int) days;
    }
    
    /**
     * Rebuilds the list with one collapsible row per room, in sorted order. Rate rows are inflated
     * only when a room is expanded and removed when it collapses, so they exist only while
     * visible.
     */
    private void showRooms() {
        mRoomListView.removeAllViews();
        final LayoutInflater li = LayoutInflater.from(this);
        for(final GetHotelDetailResponse.RoomInfo room : mRooms){
            final ViewGroup  roomParent = (ViewGroup)li.inflate(R.layout.first_level_room_info_item, null);
            TextView roomTypeText = (TextView)roomParent.findViewById(R.id.room_type_text);
            TextView roomPriceText = (TextView)roomParent.findViewById(R.id.room_price_text);
            TextView roomServiceText = (TextView)roomParent.findViewById(R.id.service_text);
            final ImageView showDetailButton = (ImageView)roomParent.findViewById(R.id.show_room_detail);
            final LinearLayout roomListView = (LinearLayout)roomParent.findViewById(R.id.room_list);
            
            String serviceName = null;
            if(null != room){
                roomTypeText.setText(room.getName());
                serviceName = room.getDescription();
            }
            // The header price is taken from the first rate when the room has one, and that rate
            // needs a numeric price string, or parseDouble throws. Math.round turns "299.5" into
            // 300.
            if (null != room && null != room.getRates() && !room.getRates().isEmpty())
            roomPriceText.setText(Html.fromHtml(getString(R.string.hotel_item_price2, 
                    com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(Math.round(Double.parseDouble(room.getRates().get(0).getPrice())))+"起")));  
            
            String rateName = room.getName();
            final StringBuilder extraDesc = new StringBuilder();
            if (StringUtils.isNotEmpty(rateName)) {
                extraDesc.append(rateName).append("　");
            }
            if (StringUtils.isNotEmpty(serviceName)) {
                extraDesc.append(serviceName);
            }
            roomServiceText.setText(extraDesc);
            
            showDetailButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // GONE means collapsed, so this branch expands the room and builds its rate
                    // rows.
                    if(roomListView.getVisibility() == View.GONE){
                        roomListView.setVisibility(View.VISIBLE);
                        showDetailButton.setImageResource(R.drawable.hotel_room_up);
                        //展开房间详情的代码
                        ArrayList<GetHotelDetailResponse.RoomRate> rates = room.getRates();
                        if(null != rates && !rates.isEmpty()){
                            // Each rate gets its own row showing the room name, the rate's rounded
                            // price, the rate name with the room description, and whether it can
                            // be booked.
                            for(final GetHotelDetailResponse.RoomRate rate : rates){
                                ViewGroup  roomParent = (ViewGroup)li.inflate(R.layout.room_info_item, null);
                                TextView roomTypeText = (TextView)roomParent.findViewById(R.id.room_type_text);
                                TextView roomPriceText = (TextView)roomParent.findViewById(R.id.room_price_text);
                                TextView roomServiceText = (TextView)roomParent.findViewById(R.id.service_text);
                                Button orderButton = (Button)roomParent.findViewById(R.id.place_order_button);
                                TextView fullRoomText = (TextView)roomParent.findViewById(R.id.full_room_text);
                                
                                String serviceName = null;
                                
                                if(null != room){
                                    roomTypeText.setText(room.getName());
                                    serviceName = room.getDescription();
                                }
                                // The rate price is parsed and rounded like the header price but
                                // has no "起" suffix, since it is an exact rate and not a starting
                                // price.
                                roomPriceText.setText(Html.fromHtml(getString(R.string.hotel_item_price2,
                                        com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(Math.round(Double.parseDouble(rate.getPrice()))))));  
                                String rateName = rate.getName();
                                final StringBuilder extraDesc = new StringBuilder();
                                if (StringUtils.isNotEmpty(rateName)) {
                                    extraDesc.append(rateName).append("　");
                                }
                                if (StringUtils.isNotEmpty(serviceName)) {
                                    extraDesc.append(serviceName);
                                }
                                roomServiceText.setText(extraDesc);
                                // A true status means bookable and shows the order button;
                                // otherwise the button is hidden and disabled and the full-room
                                // text appears.
                                if(rate.isStatus()){
                                        orderButton.setVisibility(View.VISIBLE);
                                        orderButton.setEnabled(true);
                                        fullRoomText.setVisibility(View.GONE);
                                }else{
                                    orderButton.setEnabled(false);
                                    orderButton.setVisibility(View.GONE);
                                    fullRoomText.setVisibility(View.VISIBLE);
                                }
                                orderButton.setOnClickListener(new View.OnClickListener() {
                                    
                                    @Override
                                    public void onClick(View v) {
                                        // The intent carries no extras; the chosen room, hotel
                                        // detail and rate reach the order screen through SmeCache.
                                        SmeCache.setSelectRoomInfo(room);
                                        SmeCache.setHotelDetail(mHotelDetailInfo);
                                        SmeCache.setSelectRoomRate(rate);
                                        Intent intent = new Intent(RoomInfoActivity.this, FillHotelOrderActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                roomListView.addView(roomParent);
                            }
                        }
                        
                    }else{
                        // Collapsing removes the rate rows, so the next expand rebuilds them from
                        // room.getRates() without duplicates.
                        roomListView.setVisibility(View.GONE);
                        showDetailButton.setImageResource(R.drawable.hotel_room_down);
                        roomListView.removeAllViews();
                    }
                }
            });
            mRoomListView.addView(roomParent);
        }
    }
}

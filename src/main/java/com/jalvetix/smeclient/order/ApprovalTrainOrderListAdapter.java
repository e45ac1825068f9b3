/*
 * Binds each train order to a list row showing its creation date, orderer, departure time,
 * stations, train number, seat grade, passenger count, status and total price. Rows are recycled:
 * the layout is inflated only when no view is passed in, and the child views looked up once are
 * kept in a ViewHolder on the view's tag, so later binds skip findViewById.
 */
package com.jalvetix.smeclient.order;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.train.domain.TrainOrder;

import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

public class ApprovalTrainOrderListAdapter extends BaseListAdapter<TrainOrder> {

	/**
	 * Used to inflate rows and look up strings; the fragment passes its activity here.
	 */
	private Context mContext;

	public ApprovalTrainOrderListAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			view = inflater.inflate(R.layout.approval_train_order_list_item, null);
		}
		// A recycled view already carries its holder; a fresh view has one built and stored here.
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolder();		
			viewHolder.mOrderTimeText = (TextView) view.findViewById(R.id.order_time_title_text);	
			viewHolder.mApplicantsText = (TextView) view.findViewById(R.id.applicants);
			viewHolder.mFromCityText = (TextView) view.findViewById(R.id.from_city_text);
			viewHolder.mToCityText = (TextView) view.findViewById(R.id.to_city_text);
			viewHolder.mLeaveDateText = (TextView) view.findViewById(R.id.leave_date_text);
			viewHolder.mTotalPriceText = (TextView) view.findViewById(R.id.total_price_text);
			viewHolder.mPassengerCountText = (TextView) view.findViewById(R.id.passenger_count_text);
			viewHolder.mTrainNumberText = (TextView) view.findViewById(R.id.train_number_text);
			viewHolder.mSeatNameText = (TextView) view.findViewById(R.id.seat_type_text);
            viewHolder.mOrderStatusText = (TextView) view.findViewById(R.id.order_status_text);
			viewHolder.mPayButton = (Button) view.findViewById(R.id.pay_button);
			view.setTag(viewHolder);
		}
		// 显示一个订单
		TrainOrder order = getItem(position);
		// Only the first ten characters of the creation time string fill the resource's
		// placeholder, and the result is parsed as HTML; a string shorter than ten characters
		// throws StringIndexOutOfBoundsException.
		viewHolder.mOrderTimeText.setText(Html.fromHtml(mContext.getString(R.string.hotel_order_list_item_order_id_and_book_time, order.getCreateDateTime().substring(0, 10))));
		viewHolder.mApplicantsText.setText(order.getOrdererName());
		// 出发车站 - 到达车站
		TrainOrder.Segment segment = order.getSegment();

		Date departDate = segment.getDepartTime();
		// With the Chinese locale the weekday is written in Chinese, between the year-month-day
		// date and the 24-hour time.
		String desc = DateFormatUtils.format(departDate, "yyyy年M月d日  E  HH:mm", Locale.CHINA);
		// 出行日期
		viewHolder.mLeaveDateText.setText(desc);
		
		String departStation = segment.getDepartStation();
		String arrStation = segment.getArrStation();
		StringBuilder stationDescBuilder = new StringBuilder();
		stationDescBuilder.append(departStation).append("-").append(arrStation);  
		viewHolder.mFromCityText.setText(departStation);
		viewHolder.mToCityText.setText(arrStation);

		viewHolder.mTrainNumberText.setText(segment.getTrainNum());

        String seatName =order.getSegment().getSeatGradeName();
		viewHolder.mSeatNameText.setText(seatName);
        StringBuilder passengerCountBuilder = new StringBuilder();
        String passengerCount =order.getPassengerNum();
        // The passenger number is placed between 共 and 人 as the order gives it, without being
        // parsed.
        passengerCountBuilder.append("共").append(passengerCount).append("人");
        viewHolder.mPassengerCountText.setText(passengerCountBuilder);

		viewHolder.mOrderStatusText.setText(order.getStatusName());

		// 订单总价
        StringBuilder priceBuilder = new StringBuilder();
        // The yuan sign goes in front of the merged total as StringUtils converts it.
        priceBuilder.append("￥").append(StringUtils.convertDoubleToString(order.getMergeTotalPrice()));
        viewHolder.mTotalPriceText.setText(priceBuilder);
		
		return view;
	}

	/**
	 * Holds one row's child views, so a recycled row is bound without new lookups.
	 */
	private class ViewHolder {
		private TextView mOrderTimeText;
		private TextView mApplicantsText;
		private TextView mFromCityText;
		private TextView mToCityText;
		private TextView mLeaveDateText;
		private TextView mTotalPriceText;
		private TextView mPassengerCountText;
		private TextView mTrainNumberText;
		private TextView mSeatNameText;
        private TextView mOrderStatusText;
		private Button mPayButton;
	}
}

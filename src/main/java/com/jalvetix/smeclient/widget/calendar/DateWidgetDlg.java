/*
 * Shows a full-screen month calendar dialog for picking one day within a bounded range, and hands
 * the picked day to a callback. The static factories build the dialog, then set the start, the end
 * and the selected day, in that order. The setters copy and normalise each Calendar before passing
 * it to the embedded CalendarView. The month buttons move the view and refresh the header and
 * button state. A cell touch becomes a Calendar, goes to the callback, and the dialog is dismissed
 * 200 ms later through a Handler message.
 */
package com.jalvetix.smeclient.widget.calendar;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jalvetix.sme.R;

import java.util.Calendar;

public class DateWidgetDlg extends Dialog implements View.OnClickListener, CalendarView.OnCellTouchListener {
	
	private Activity mContext;
	private CalendarView mCalendarView;
	private DateSelectDone mDateSelectDone;
	private TextView mDateView;
	private Button mPreMonthBtn;
	private Button mNextMonthBtn;
	
	/**
	 * Receives the picked day; its year, month and day come from the touched cell, while the time
	 * of day is whatever Calendar.getInstance() held at touch time.
	 */
	public interface DateSelectDone {
		public void dateSelected(Calendar calendar);
	}

	// 机票日期选择框
	public static DateWidgetDlg createForFlight(Activity context, DateSelectDone dateSelectDone, Calendar selectDate) {
		DateWidgetDlg dateWidgetDlg = new DateWidgetDlg(context, dateSelectDone, false);
		Calendar startCal = Calendar.getInstance();
		dateWidgetDlg.setStartDate(startCal);

		// The range ends one day short of a year ahead: starting on day 10 of a month, adding one
		// year and then subtracting a day ends on day 9 of the same month next year.
		Calendar endCal = Calendar.getInstance();
		endCal.add(Calendar.YEAR, 1);
		endCal.add(Calendar.DAY_OF_MONTH, -1);
		dateWidgetDlg.setEndDate(endCal);

		dateWidgetDlg.setSelectDate(selectDate);
		return dateWidgetDlg;
	}
	
	//机票返程日期选择框
	public static DateWidgetDlg createReturnForFlight(Activity context, DateSelectDone dateSelectDone, Calendar returnFrom, Calendar selectDate) {
		DateWidgetDlg dateWidgetDlg = new DateWidgetDlg(context, dateSelectDone, false);
		Calendar startCal = Calendar.getInstance();
		// The range opens on the day taken from returnFrom rather than today, but the end below is
		// still counted from today, not from returnFrom.
		startCal.setTimeInMillis(returnFrom.getTimeInMillis());
		dateWidgetDlg.setStartDate(startCal);

		Calendar endCal = Calendar.getInstance();
		endCal.add(Calendar.YEAR, 1);
		endCal.add(Calendar.DAY_OF_MONTH, -1);
		dateWidgetDlg.setEndDate(endCal);

		dateWidgetDlg.setSelectDate(selectDate);
		return dateWidgetDlg;
	}
	
	// 火车日期选择框
	public static DateWidgetDlg createForTrain(Activity context, DateSelectDone dateSelectDone, Calendar selectDate) {
		DateWidgetDlg dateWidgetDlg = new DateWidgetDlg(context, dateSelectDone, false);
		Calendar startCal = Calendar.getInstance();
		dateWidgetDlg.setStartDate(startCal);

		Calendar endCal = Calendar.getInstance();
		// Today plus 29 days gives 30 selectable days, counting today.
		endCal.add(Calendar.DAY_OF_MONTH, 29);
		dateWidgetDlg.setEndDate(endCal);

		dateWidgetDlg.setSelectDate(selectDate);
		return dateWidgetDlg;
	}
	
	// 入住日期选择框
	public static DateWidgetDlg createCheckInForHotel(Activity context, DateSelectDone dateSelectDone, Calendar selectDate) {
		DateWidgetDlg dateWidgetDlg = new DateWidgetDlg(context, dateSelectDone, false);
		Calendar startCal = Calendar.getInstance();
		dateWidgetDlg.setStartDate(startCal);

		Calendar endCal = Calendar.getInstance();
		// Same 30-day window as the train picker: today through today plus 29.
		endCal.add(Calendar.DAY_OF_MONTH, 29);
		dateWidgetDlg.setEndDate(endCal);

		dateWidgetDlg.setSelectDate(selectDate);
		return dateWidgetDlg;
	}
	
	// 离开日期选择框
	public static DateWidgetDlg createCheckOutForHotel(Activity context, DateSelectDone dateSelectDone, Calendar checkInTime, Calendar selectDate) {
		DateWidgetDlg dateWidgetDlg = new DateWidgetDlg(context, dateSelectDone, false);
		Calendar startCal = Calendar.getInstance();
		// Clearing the milliseconds and the time fields puts start at midnight of the check-in day
		// before the one-day shift, so the comparisons below work on whole days.
		startCal.set(Calendar.MILLISECOND, 0);
		startCal.set(
				checkInTime.get(Calendar.YEAR),
				checkInTime.get(Calendar.MONTH),
				checkInTime.get(Calendar.DAY_OF_MONTH),
				0,
				0,
				0);
		startCal.add(Calendar.DAY_OF_MONTH, 1);
		dateWidgetDlg.setStartDate(startCal);

		Calendar endCal1 = Calendar.getInstance();
		endCal1.set(Calendar.MILLISECOND, 0);
		endCal1.set(
				endCal1.get(Calendar.YEAR),
				endCal1.get(Calendar.MONTH),
				endCal1.get(Calendar.DAY_OF_MONTH),
				0,
				0,
				0);
		// First limit: today at midnight plus 29 days, the same last day the check-in picker
		// allows.
		endCal1.add(Calendar.DAY_OF_MONTH, 29);

		Calendar endCal2 = Calendar.getInstance();
		endCal2.set(Calendar.MILLISECOND, 0);
		endCal2.set(
				startCal.get(Calendar.YEAR),
				startCal.get(Calendar.MONTH),
				startCal.get(Calendar.DAY_OF_MONTH),
				0,
				0,
				0);
		// Second limit: 19 days after the earliest check-out, so at most 20 check-out days. With
		// check-in today, start is today+1, endCal2 is today+20 and endCal1 is today+29, so the
		// final else branch picks endCal2.
		endCal2.add(Calendar.DAY_OF_MONTH, 19);

		// The end is the earlier of the two limits. When check-in is today plus 28 days or later,
		// start is on or past endCal1 and only the start day can be picked.
		if (!startCal.before(endCal1)) {
			dateWidgetDlg.setEndDate(startCal);
		} else if (endCal1.before(endCal2)) {
			dateWidgetDlg.setEndDate(endCal1);
		} else {
			dateWidgetDlg.setEndDate(endCal2);
		}

		dateWidgetDlg.setSelectDate(selectDate);
		return dateWidgetDlg;
	}

	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the dialog; any
	 * message it receives dismisses the dialog, whatever its code.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			DateWidgetDlg.this.dismiss();
		}

	};

	/**
	 * Inflates the calendar layout, wires both month buttons to onClick and cell touches to
	 * onTouch, then hands the view this dialog and the activity; the range and selected day are
	 * left for the caller to set.
	 */
	public DateWidgetDlg(Activity context, DateSelectDone dateSelectDone, boolean isSetNotice) {
		super(context, R.style.date_dialog_theme_just_for_date);
		this.mDateSelectDone = dateSelectDone;
		this.mContext = context;
		LayoutInflater mInflater = LayoutInflater.from(context);
		View parentView = mInflater.inflate(R.layout.date_widget_view, null);
		this.mDateView = (TextView) parentView.findViewById(R.id.date_widget_date_text_view);
		this.mPreMonthBtn = (Button) parentView.findViewById(R.id.date_widget_btn_pre_month);
		this.mPreMonthBtn.setOnClickListener(this);
		this.mNextMonthBtn = (Button) parentView.findViewById(R.id.date_widget_btn_next_month);
		this.mNextMonthBtn.setOnClickListener(this);
		mCalendarView = (CalendarView) parentView.findViewById(R.id.calendar);
		mCalendarView.setOnCellTouchListener(this);
		setContentView(parentView);
		mCalendarView.setDlgContext(this, this.mContext);
	}

	@Override
	public void show() {
		// Stretches the window to the full display width and height before showing, so the dialog
		// covers the activity.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
		lp.height = mContext.getWindowManager().getDefaultDisplay().getHeight();
		this.getWindow().setAttributes(lp);
		super.show();
	}

	/**
	 * Works on a copy, leaving the caller's Calendar untouched, and truncates it to 00:00:00.000
	 * so the whole start day falls inside the range.
	 */
	public void setStartDate(Calendar cal) {
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(cal.getTimeInMillis());
		ca.set(Calendar.MILLISECOND, 0);
		ca.set(Calendar.SECOND, 0);
		ca.set(Calendar.MINUTE, 0);
		ca.set(Calendar.HOUR_OF_DAY, 0);
		mCalendarView.setStartCal(ca);
	}

	/**
	 * Works on a copy pushed to 23:59:59.999 of the same day, so the whole end day is inside the
	 * range; passing the same Calendar as the start gives a one-day range.
	 */
	public void setEndDate(Calendar cal) {
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(cal.getTimeInMillis());
		ca.set(Calendar.MILLISECOND, 999);
		ca.set(Calendar.SECOND, 59);
		ca.set(Calendar.MINUTE, 59);
		ca.set(Calendar.HOUR_OF_DAY, 23);
		mCalendarView.setEndCal(ca);
	}

	/**
	 * The factories call this last, so the button refresh it ends with runs after both bounds are
	 * set. The header adds 1 to the month because Calendar months run from 0 to 11.
	 */
	public void setSelectDate(Calendar cal) {
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(cal.getTimeInMillis());
		mCalendarView.setSelectedDate(ca);
        mDateView.setText(String.format("%1$d年%2$d月", mCalendarView.getYear(), mCalendarView.getMonth() + 1));
        refreshNextPreMontBtnAble();
	}

	private void refreshNextPreMontBtnAble() {
		if (mCalendarView.isCanGotoNextMonth()) {
			mNextMonthBtn.setEnabled(true);
		} else {
			mNextMonthBtn.setEnabled(false);
		}

		if (mCalendarView.isCanGotoPreMonth()) {
			mPreMonthBtn.setEnabled(true);
		} else {
			mPreMonthBtn.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Both cases move the view one month, then redraw the header and re-check both buttons,
		// since one step can enable or disable either of them.
		switch (v.getId()) {
		case R.id.date_widget_btn_pre_month:
			mCalendarView.previousMonth();
			mDateView.setText(String.format("%1$d年%2$d月", mCalendarView.getYear(), mCalendarView.getMonth() + 1));
			refreshNextPreMontBtnAble();
			break;
		case R.id.date_widget_btn_next_month:
			mCalendarView.nextMonth();
			mDateView.setText(String.format("%1$d年%2$d月", mCalendarView.getYear(), mCalendarView.getMonth() + 1));
			refreshNextPreMontBtnAble();
			break;
		}
	}

	@Override
	public void onTouch(Cell cell) {
		int year = mCalendarView.getYear();
		int month = mCalendarView.getMonth();
		int day = cell.getDayOfMonth();

		// 灰色格子属于相邻月份：日期小的是下个月，日期大的是上个月
		if (cell instanceof CalendarView.GrayCell) {
			// A gray cell showing day 3 while December (month 11) is displayed becomes January of
			// the next year; day 28 while January (month 0) is displayed becomes December of the
			// previous year.
			if (day < 15) {
				if (month == 11) {
					year++;
					month = 0;
				} else {
					month++;
				}
			} else {
				if (month == 0) {
					year--;
					month = 11;
				} else {
					month--;
				}
			}
		}
		
        // Only the year, month and day are set, so the hours, minutes and seconds keep the current
        // time.
        Calendar calTemp = Calendar.getInstance();
        calTemp.set(Calendar.YEAR, year);
        calTemp.set(Calendar.MONTH, month);
        calTemp.set(Calendar.DAY_OF_MONTH, day);
        
		mDateSelectDone.dateSelected(calTemp);
		// The callback runs first; the Handler then dismisses the dialog about 200 ms later.
		mHandler.sendEmptyMessageDelayed(1, 200);
	}

}

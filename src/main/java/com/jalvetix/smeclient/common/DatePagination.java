package com.jalvetix.smeclient.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.sme.R;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * A strip with "previous day" and "next day" buttons around the current date. The buttons step one
 * day within the start and end dates; the step is kept only when OnDateChangeListener accepts it.
 * A tap on the date itself asks OnDateSelectListener to open a date picker.
 */
public class DatePagination extends LinearLayout implements View.OnClickListener {

    public interface OnDateChangeListener {
        /**
         * Returns true to move the strip to the date, false to keep the current one.
         */
        boolean dateChanged(Calendar date);
    }

    public interface OnDateSelectListener {
        void dateSelect();
    }

    private final TextView mPrevText;
    private final TextView mDateText;
    private final TextView mNextText;
    private Calendar mStartDate;
    private Calendar mEndDate;
    private Calendar mDate;
    private OnDateChangeListener mOnDateChangeListener;
    private OnDateSelectListener mOnDateSelectListener;

    public DatePagination(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.w_date_pagination, this);
        mPrevText = (TextView) findViewById(R.id.w_date_prev);
        mDateText = (TextView) findViewById(R.id.w_date_text);
        mNextText = (TextView) findViewById(R.id.w_date_next);
        mPrevText.setOnClickListener(this);
        mDateText.setOnClickListener(this);
        mNextText.setOnClickListener(this);
        refresh();
    }

    public void setStartDate(Calendar date) {
        mStartDate = (Calendar) date.clone();
        refresh();
    }

    public void setEndDate(Calendar date) {
        mEndDate = (Calendar) date.clone();
        refresh();
    }

    /**
     * Shows the date without asking the listener. The strip keeps its own copy.
     */
    public void initDate(Calendar date) {
        mDate = (Calendar) date.clone();
        refresh();
    }

    /**
     * The shown date, or null before initDate.
     */
    public Calendar getDate() {
        return mDate;
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        mOnDateChangeListener = listener;
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        mOnDateSelectListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == mDateText) {
            if (mOnDateSelectListener != null) {
                mOnDateSelectListener.dateSelect();
            }
        } else if (mDate != null) {
            Calendar date = (Calendar) mDate.clone();
            date.add(Calendar.DAY_OF_MONTH, v == mPrevText ? -1 : 1);
            if (isInRange(date) && (mOnDateChangeListener == null || mOnDateChangeListener.dateChanged(date))) {
                mDate = date;
                refresh();
            }
        }
    }

    private boolean isInRange(Calendar date) {
        return (mStartDate == null || DateUtils.truncatedCompareTo(date, mStartDate, Calendar.DATE) >= 0)
                && (mEndDate == null || DateUtils.truncatedCompareTo(date, mEndDate, Calendar.DATE) <= 0);
    }

    private void refresh() {
        if (mDate == null) {
            mDateText.setText(null);
            mPrevText.setEnabled(false);
            mNextText.setEnabled(false);
            return;
        }
        mDateText.setText(DateFormatUtils.format(mDate, "M月d日 E", Locale.CHINA));
        Calendar prev = (Calendar) mDate.clone();
        prev.add(Calendar.DAY_OF_MONTH, -1);
        Calendar next = (Calendar) mDate.clone();
        next.add(Calendar.DAY_OF_MONTH, 1);
        mPrevText.setEnabled(isInRange(prev));
        mNextText.setEnabled(isInRange(next));
    }
}

/*
 * mMonth holds midnight on the first day of the shown month. Every change to it, or to the start
 * or end bound, rebuilds mCells: 42 cells laid out from the Sunday on or before that first day.
 * Each cell is enabled when its date, compared by date only, lies within the bounds. onSizeChanged
 * rebuilds the cells because their bounds come from the view size, and onMeasure derives the
 * height from the width. nextMonth and previousMonth move without checking the bounds;
 * isCanGotoNextMonth and isCanGotoPreMonth tell whether a move stays within them.
 */
package com.jalvetix.smeclient.widget.calendar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalvetix.sme.R;

import org.apache.commons.lang3.time.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A month grid, weeks starting on Sunday: a row of weekday names, then six weeks of days. Days of
 * the neighbouring months fill the first and last weeks as GrayCells. Only days between the start
 * and end dates are drawn dark and reported to OnCellTouchListener; the selected day is circled.
 */
public class CalendarView extends View {

    public interface OnCellTouchListener {
        void onTouch(Cell cell);
    }

    /**
     * A day of the previous or next month shown in the current month's grid.
     */
    public static class GrayCell extends Cell {
        /**
         * enabled comes from the date range as for any other cell. A GrayCell is always drawn
         * light, but onTouchEvent still reports one that is enabled.
         */
        public GrayCell(int dayOfMonth, Rect bound, boolean enabled) {
            super(dayOfMonth, bound, enabled);
        }
    }

    /**
     * Sunday to Saturday, matching the Sunday-first columns that buildCells lays out.
     */
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Six weeks cover any month: a 31-day month starting on a Saturday has 1 day in the first
     * week, then 4 full weeks, then 2 days in a sixth.
     */
    private static final int ROWS = 6;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Cell> mCells = new ArrayList<Cell>();
    /**
     * A null start or end leaves that side unbounded.
     */
    private Calendar mStartCal;
    private Calendar mEndCal;
    private Calendar mSelectedDate;
    /**
     * First day of the shown month.
     */
    private final Calendar mMonth = Calendar.getInstance();
    private OnCellTouchListener mOnCellTouchListener;
    private Dialog mDialog;
    private Activity mActivity;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 16 scaled pixels, so the text follows the user's font size setting.
        mPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        // Cells built here have zero size; onSizeChanged rebuilds them with real bounds.
        setMonth(Calendar.getInstance());
    }

    public void setOnCellTouchListener(OnCellTouchListener listener) {
        mOnCellTouchListener = listener;
    }

    /**
     * The dialog hosting this view and its activity.
     */
    public void setDlgContext(Dialog dialog, Activity activity) {
        mDialog = dialog;
        mActivity = activity;
    }

    public void setStartCal(Calendar startCal) {
        mStartCal = startCal;
        buildCells();
    }

    public void setEndCal(Calendar endCal) {
        mEndCal = endCal;
        buildCells();
    }

    /**
     * Selects the day and shows its month.
     */
    public void setSelectedDate(Calendar date) {
        // Selection is matched later by year, month and day fields; setMonth copies only the
        // instant into mMonth.
        mSelectedDate = date;
        setMonth(date);
    }

    public int getYear() {
        return mMonth.get(Calendar.YEAR);
    }

    /**
     * The shown month, 0-based as in Calendar.
     */
    public int getMonth() {
        return mMonth.get(Calendar.MONTH);
    }

    public boolean isCanGotoNextMonth() {
        Calendar next = (Calendar) mMonth.clone();
        next.add(Calendar.MONTH, 1);
        // Compares full times, not dates. With the shown month May and an end of 1 June 10:00, 1
        // June 00:00 is not after the end, so this gives true; an end of 31 May gives false.
        return mEndCal == null || !next.after(mEndCal);
    }

    public boolean isCanGotoPreMonth() {
        Calendar lastOfPrevious = (Calendar) mMonth.clone();
        lastOfPrevious.add(Calendar.DAY_OF_MONTH, -1);
        // Compares the last day of the previous month with the start by date only. Showing June
        // with a start of 31 May gives true; a start of 1 June gives false.
        return mStartCal == null || DateUtils.truncatedCompareTo(lastOfPrevious, mStartCal, Calendar.DATE) >= 0;
    }

    public void nextMonth() {
        // Adding months to day 1 keeps day 1, so mMonth stays on the first of a month.
        mMonth.add(Calendar.MONTH, 1);
        buildCells();
    }

    public void previousMonth() {
        mMonth.add(Calendar.MONTH, -1);
        buildCells();
    }

    private void setMonth(Calendar date) {
        // Resets everything below the month; for example, 17 March 15:20 becomes 1 March 00:00.
        mMonth.setTimeInMillis(date.getTimeInMillis());
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        mMonth.set(Calendar.HOUR_OF_DAY, 0);
        mMonth.set(Calendar.MINUTE, 0);
        mMonth.set(Calendar.SECOND, 0);
        mMonth.set(Calendar.MILLISECOND, 0);
        buildCells();
    }

    private float cellWidth() {
        // getWidth is 0 before layout, which is why cells built then have zero size.
        return getWidth() / 7f;
    }

    private float cellHeight() {
        // ROWS + 1 because the top row holds the weekday names.
        return getHeight() / (float) (ROWS + 1);
    }

    private boolean isInRange(Calendar day) {
        // Truncating at DATE ignores the time of day, so a bound at 18:00 still enables that whole
        // day.
        return (mStartCal == null || DateUtils.truncatedCompareTo(day, mStartCal, Calendar.DATE) >= 0)
                && (mEndCal == null || DateUtils.truncatedCompareTo(day, mEndCal, Calendar.DATE) <= 0);
    }

    /**
     * Lays out the 42 day squares of the shown month for the current size.
     */
    private void buildCells() {
        mCells.clear();
        Calendar day = (Calendar) mMonth.clone();
        // DAY_OF_WEEK is 1 for Sunday, so a month starting on a Wednesday (4) steps back 3 days to
        // its Sunday.
        day.add(Calendar.DAY_OF_MONTH, 1 - day.get(Calendar.DAY_OF_WEEK));
        float w = cellWidth();
        float h = cellHeight();
        for (int i = 0; i < ROWS * 7; i++) {
            int left = (int) (i % 7 * w);
            // The +1 skips the header row. For example, i = 9 is column 2 of the second week,
            // drawn in the second row below the header.
            int top = (int) ((i / 7 + 1) * h);
            Rect bound = new Rect(left, top, (int) (left + w), (int) (top + h));
            int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
            boolean enabled = isInRange(day);
            // Comparing only the month is enough because the grid never reaches beyond the
            // neighbouring months.
            mCells.add(day.get(Calendar.MONTH) == getMonth()
                    ? new Cell(dayOfMonth, bound, enabled) : new GrayCell(dayOfMonth, bound, enabled));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Square cells: the height follows the width.
        setMeasuredDimension(width, width / 7 * (ROWS + 1));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildCells();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = cellWidth();
        float h = cellHeight();
        // ascent is negative, so this is the offset from the baseline to the text's middle;
        // subtracting it centres the text on a y value.
        float textOffset = (mPaint.descent() + mPaint.ascent()) / 2;
        mPaint.setColor(getResources().getColor(R.color.w_text_gray));
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_DAYS[i], i * w + w / 2, h / 2 - textOffset, mPaint);
        }
        // A selected date outside the shown year and month circles nothing.
        boolean selectedMonth = mSelectedDate != null
                && mSelectedDate.get(Calendar.YEAR) == getYear() && mSelectedDate.get(Calendar.MONTH) == getMonth();
        for (Cell cell : mCells) {
            boolean gray = cell instanceof GrayCell;
            float cx = cell.mBound.exactCenterX();
            float cy = cell.mBound.exactCenterY();
            // The day-number match is limited to current-month cells, so the same number in a
            // GrayCell is not circled. The selection wins even when the day is out of range.
            if (!gray && selectedMonth && cell.mDayOfMonth == mSelectedDate.get(Calendar.DAY_OF_MONTH)) {
                mPaint.setColor(getResources().getColor(R.color.w_blue));
                // The radius is 0.42 of the smaller cell side, and the number is then drawn in
                // white over the circle.
                canvas.drawCircle(cx, cy, Math.min(w, h) * 0.42f, mPaint);
                mPaint.setColor(getResources().getColor(R.color.w_white));
            } else if (gray || !cell.mEnabled) {
                mPaint.setColor(getResources().getColor(R.color.w_text_light));
            } else {
                mPaint.setColor(getResources().getColor(R.color.w_text_dark));
            }
            canvas.drawText(String.valueOf(cell.mDayOfMonth), cx, cy - textOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is acted on. The first cell whose bound holds the point decides; a touch
        // in the header row matches no cell.
        if (event.getAction() == MotionEvent.ACTION_UP && mOnCellTouchListener != null) {
            for (Cell cell : mCells) {
                if (cell.hitTest((int) event.getX(), (int) event.getY())) {
                    if (cell.mEnabled) {
                        mOnCellTouchListener.onTouch(cell);
                    }
                    break;
                }
            }
        }
        // Returning true for every event, ACTION_DOWN included, keeps the gesture so that its
        // ACTION_UP reaches this view.
        return true;
    }
}

package com.jalvetix.smeclient.widget.calendar;

import android.graphics.Rect;

/**
 * One day square of CalendarView: the day of month and where it is drawn.
 */
public class Cell {

    protected final int mDayOfMonth;
    protected final Rect mBound;
    /**
     * Whether the day lies in the selectable range.
     */
    protected final boolean mEnabled;

    public Cell(int dayOfMonth, Rect bound, boolean enabled) {
        mDayOfMonth = dayOfMonth;
        mBound = bound;
        mEnabled = enabled;
    }

    public int getDayOfMonth() {
        return mDayOfMonth;
    }

    public boolean hitTest(int x, int y) {
        return mBound.contains(x, y);
    }
}

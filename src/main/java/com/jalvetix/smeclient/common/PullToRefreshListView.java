/*
 * Shows a list whose first row is a header hidden above the top, which the user can pull down to
 * ask for a refresh. The constructor measures the header once, hides it with a negative top
 * padding equal to its height, and adds it as a row that cannot be selected. onScroll records the
 * first visible row, and onTouchEvent starts a pull only while that row is 0. setState ties each
 * state to the header's padding, text and progress bar. onScrollStateChanged asks for more rows
 * when scrolling stops with the last row in view.
 */
package com.jalvetix.smeclient.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvetix.sme.R;

/**
 * A ListView with a pull-down header: pulling the first row down past the header's height and
 * letting go calls OnRefreshListener until onRefreshComplete. Scrolling to the last row calls
 * OnLoadListener. The header is the list's first row, so list positions run one ahead of adapter
 * positions.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * DONE hides the header. PULL means it is dragged less than its height, RELEASE means at least
     * its height, and REFRESHING keeps it fully shown until onRefreshComplete.
     */
    private static final int STATE_DONE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private final View mHeader;
    private final TextView mHeaderText;
    private final ProgressBar mHeaderProgress;
    private final int mHeaderHeight;
    private int mState = STATE_DONE;
    private int mFirstVisibleItem;
    /**
     * -1 means there is no anchor; any value of 0 or more is the touch Y where pulling began.
     */
    private float mStartY = -1;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadListener mOnLoadListener;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = inflate(context, R.layout.w_pull_refresh_header, null);
        mHeaderText = (TextView) mHeader.findViewById(R.id.w_refresh_text);
        mHeaderProgress = (ProgressBar) mHeader.findViewById(R.id.w_refresh_progress);
        mHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // UNSPECIFIED lets the header take the height it wants before any layout, so mHeaderHeight
        // is known inside the constructor.
        mHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderHeight = mHeader.getMeasuredHeight();
        // A top padding of minus the height pushes the content out of view; for example, height 60
        // gives padding -60.
        setHeaderPadding(-mHeaderHeight);
        addHeaderView(mHeader, null, false);
        // The list listens to its own scrolls so mFirstVisibleItem stays current for onTouchEvent.
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    /**
     * Hides the header again after a refresh (or any load) has finished.
     */
    public void onRefreshComplete() {
        setState(STATE_DONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a refresh listener, or while a refresh runs, touches go straight to the
        // ListView.
        if (mOnRefreshListener != null && mState != STATE_REFRESHING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull can start here only when the header row is at the top.
                    mStartY = mFirstVisibleItem == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag that began lower in the list gets its anchor once it has scrolled to
                    // the top.
                    if (mStartY < 0 && mFirstVisibleItem == 0) {
                        mStartY = ev.getY();
                    }
                    if (mStartY >= 0) {
                        // The header moves half as far as the finger. With height 60, a move of
                        // 150 px gives pull 75, padding 15 and RELEASE; a move of 80 px gives pull
                        // 40, padding -20 and PULL.
                        int pull = (int) ((ev.getY() - mStartY) / 2);
                        if (pull > 0) {
                            setHeaderPadding(pull - mHeaderHeight);
                            setState(pull >= mHeaderHeight ? STATE_RELEASE : STATE_PULL);
                            // setSelection(0) holds the header row at the top, and returning true
                            // keeps the list from also scrolling on this move.
                            setSelection(0);
                            return true;
                        } else if (mState != STATE_DONE) {
                            setState(STATE_DONE);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mStartY = -1;
                    // Only letting go past the header's height starts a refresh; the header then
                    // stays shown until onRefreshComplete.
                    if (mState == STATE_RELEASE) {
                        setState(STATE_REFRESHING);
                        mOnRefreshListener.onRefresh();
                    } else if (mState == STATE_PULL) {
                        setState(STATE_DONE);
                    }
                    break;
            }
        }
        // Every event still reaches the ListView except the pulling moves, which return early.
        return super.onTouchEvent(ev);
    }

    private void setState(int state) {
        mState = state;
        mHeaderProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        if (state == STATE_DONE) {
            setHeaderPadding(-mHeaderHeight);
        } else if (state == STATE_REFRESHING) {
            setHeaderPadding(0);
            mHeaderText.setText(R.string.w_refreshing);
        } else {
            mHeaderText.setText(state == STATE_RELEASE ? R.string.w_release_to_refresh : R.string.w_pull_to_refresh);
        }
    }

    private void setHeaderPadding(int top) {
        mHeader.setPadding(mHeader.getPaddingLeft(), top, mHeader.getPaddingRight(), mHeader.getPaddingBottom());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header row, so the first check needs at least one adapter row. The
        // listener fires each time scrolling stops with the last row showing.
        if (scrollState == SCROLL_STATE_IDLE && mOnLoadListener != null
                && getCount() > getHeaderViewsCount() && getLastVisiblePosition() == getCount() - 1) {
            mOnLoadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onTouchEvent reads this; 0 means the header row is the first visible one.
        mFirstVisibleItem = firstVisibleItem;
    }
}

/*
 * Base for a paged order list. load(page) refuses to start while a request is running, records
 * mRequestedPage and calls the subclass's requestPage. The subclass passes a PageListener whose
 * callbacks clear the loading flag, end the refresh and the dialog, and hand the result to
 * showPage or showFailure. showPage rebuilds or extends mOrders and adds or removes the load-more
 * footer, and onLoad runs only while that footer is present. mIsLoading and mRequestedPage are
 * shared between load and the listener, which keeps page requests from overlapping.
 */
package com.jalvetix.smeclient.order;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One list of orders of a kind, 20 a page, with pull-to-refresh and a load-more footer; a row
 * opens the order. The first page is loaded again on every resume, so a list shown again after a
 * detail reflects what the detail changed. Subclasses request a page through a PageListener and
 * describe a row.
 */
public abstract class BaseOrderFragment<T> extends Fragment implements PullToRefreshListView.OnRefreshListener,
        PullToRefreshListView.OnLoadListener {
    /**
     * The next page number is derived from this size, so it has to match how many orders the
     * server puts in a page.
     */
    protected static final int PAGE_SIZE = 20;

    /**
     * Set in onAttach; the host must be a BaseActivity, or the cast throws ClassCastException.
     */
    protected BaseActivity mActivity;
    private PullToRefreshListView mListView;
    private TextView mEmptyText;
    private View mLoadMoreView;
    private OrderAdapter mAdapter;
    /**
     * Holds every page loaded so far, in order; the adapter is given this same list.
     */
    private final List<T> mOrders = new ArrayList<T>();
    /**
     * Page of the request in flight (from 1); blocks overlapping requests while mIsLoading.
     */
    protected int mRequestedPage;
    /**
     * True from load until a PageListener callback runs or the first-page dialog is cancelled.
     */
    private boolean mIsLoading;

    /**
     * Requests page pageIndex of the orders with a PageListener.
     */
    protected abstract void requestPage(String pageIndex);

    /**
     * The texts of a row: code, status, route, time and price.
     */
    protected abstract String[] describe(T order);

    /**
     * Called with the order of the row that was tapped.
     */
    protected abstract void openDetail(T order);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        mEmptyText = (TextView) view.findViewById(R.id.empty_text);
        mListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        // Inflated without a parent and kept, so the same footer view can be added and removed as
        // hasMore changes.
        mLoadMoreView = inflater.inflate(R.layout.load_more_list_footer_view, null);
        mLoadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the footer also retries, for example after it shows the failure text.
                onLoad();
            }
        });
        mAdapter = new OrderAdapter(mActivity);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition skips the refresh header; the header and footer give null.
                Object order = parent.getItemAtPosition(position);
                if (order != null) {
                    openDetail((T) order);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, and that is also how the first load happens.
        load(1);
    }

    @Override
    public void onRefresh() {
        load(1);
    }

    @Override
    public void onLoad() {
        // With no footer there is no next page, so the request is ignored.
        if (mListView.getFooterViewsCount() > 0) {
            setFooterText(R.string.foot_view_loading_text);
            // Uses integer division: 20 orders loaded asks for page 2, and 40 asks for page 3.
            load(mOrders.size() / PAGE_SIZE + 1);
        }
    }

    private void load(int page) {
        // A request that comes while another is running, or after the fragment is detached, is
        // dropped rather than queued.
        if (mIsLoading || !isAdded()) {
            return;
        }
        mIsLoading = true;
        mRequestedPage = page;
        // Only a first-page load shows the blocking dialog; later pages show their progress in the
        // footer.
        if (page == 1) {
            mActivity.showLoadingDialog(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog releases the guard so a new load can start; the
                    // earlier request is not cancelled here.
                    mIsLoading = false;
                }
            });
        }
        requestPage(String.valueOf(page));
    }

    private void setFooterText(int resId) {
        ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(resId);
        // The spinner shows only with the loading text, never with the failure text.
        mLoadMoreView.findViewById(R.id.progressbar).setVisibility(
                resId == R.string.foot_view_loading_text ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows a page: page 1 replaces the list, later pages are appended; the footer stays while
     * hasMore.
     */
    private void showPage(List<T> orders, boolean hasMore) {
        // load cannot change mRequestedPage while mIsLoading is true, so it still names the page
        // this answer belongs to.
        if (mRequestedPage == 1) {
            mOrders.clear();
        }
        // A null page adds nothing, and an empty first page shows the empty text.
        if (orders != null) {
            mOrders.addAll(orders);
        }
        mAdapter.setData(mOrders);
        mEmptyText.setVisibility(mOrders.isEmpty() ? View.VISIBLE : View.GONE);
        if (hasMore && mListView.getFooterViewsCount() == 0) {
            // Passing false for isSelectable keeps the footer from firing the item click; taps go
            // to its own click listener instead.
            mListView.addFooterView(mLoadMoreView, null, false);
        } else if (!hasMore && mListView.getFooterViewsCount() > 0) {
            mListView.removeFooterView(mLoadMoreView);
        }
        // The footer is reset to the loading text so it does not show an old failure the next time
        // it appears.
        setFooterText(R.string.foot_view_loading_text);
    }

    private void showFailure(String message) {
        // A failure on a later page is shown in the footer, where a tap retries. A failure on page
        // 1, or any failure with no footer, becomes a toast with the server's message or a generic
        // one.
        if (mListView.getFooterViewsCount() > 0 && mRequestedPage > 1) {
            setFooterText(R.string.foot_view_request_fail);
        } else if (message != null) {
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mActivity, R.string.message_search_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Answers a page request: orders(response) is the page, hasMore(response) whether another
     * page follows mRequestedPage.
     */
    protected abstract class PageListener<R extends Response> implements ControllerListener<R> {
        protected abstract List<T> orders(R response);

        protected abstract boolean hasMore(R response);

        private boolean finish() {
            // The flag is cleared even when the fragment is detached, so the guard cannot stay
            // set.
            mIsLoading = false;
            // A detached fragment has no views to update, so the callbacks drop the answer.
            if (!isAdded()) {
                return false;
            }
            mListView.onRefreshComplete();
            mActivity.dismissLoadingDialog();
            return true;
        }

        @Override
        public void succeed(R response) {
            if (finish()) {
                showPage(orders(response), hasMore(response));
            }
        }

        @Override
        public void fail(int code, String message, R response) {
            if (finish()) {
                showFailure(message);
            }
        }

        @Override
        public void occurException(Exception e) {
            if (finish()) {
                showFailure(null);
            }
        }
    }

    private class OrderAdapter extends BaseListAdapter<T> {
        OrderAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled; every text view is set again below, so no old text stays.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order, parent, false);
            }
            // describe must return at least five texts, one for each id below, in this order.
            String[] texts = describe(getItem(position));
            int[] ids = {R.id.order_code_text, R.id.order_status_text, R.id.order_route_text,
                    R.id.order_time_text, R.id.order_price_text};
            for (int i = 0; i < ids.length; i++) {
                ((TextView) convertView.findViewById(ids[i])).setText(texts[i]);
            }
            return convertView;
        }
    }
}

/*
 * Lists train orders awaiting approval, twenty to a page, and opens a detail screen for a tapped
 * order. Every load goes through requestGetHotelOrderList, which works out the next page from how
 * many orders are already held. The controller answers through succeed, fail or occurException,
 * which merge orders into requestedOrders, refresh the adapter and add or remove the load-more
 * footer. Pull-to-refresh, the footer click and scrolling to the end all call the same request
 * method. mIsLoading allows one request at a time; cancelling the loading dialog releases that
 * lock, and mStaleResponses makes the callbacks skip the abandoned answer.
 */
package com.jalvetix.smeclient.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.TrainClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.control.TrainController;
import com.jalvetix.train.domain.TrainOrder;
import com.jalvetix.train.response.GetTrainOrderListResponse;
import com.jalvetix.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ApprovalTrainOrderFragment extends Fragment implements ControllerListener<GetTrainOrderListResponse>,
        PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnLoadListener {
    private ProgressBar mReqMoreProgress;
    private TextView mEmptyText;
    /**
     * Page number of the last page held, worked out again from the order count after each
     * non-empty response; for example, 45 held orders give page 3.
     */
    private int mCurrentPageNo = 1;
    /**
     * -1 means not yet known. It is filled again from each non-empty first-page response.
     */
    private int mPageCount = -1;
    /**
     * True from sending a request until a callback or a dialog cancel clears it; while it is true,
     * requestGetHotelOrderList does nothing.
     */
    private boolean mIsLoading;
    /**
     * Responses still due from requests whose loading dialog was cancelled; they are ignored.
     */
    private int mStaleResponses;
    private ApprovalOrderListActivity mBaseActivity;
    private View mLoadMoreView;
    private ApprovalTrainOrderListAdapter mOrderListAdapter;
    private PullToRefreshListView mOrderListView;
    /**
     * Orders from every page loaded so far, in arrival order; its size picks the next page to
     * request, and the list itself is handed to the adapter.
     */
    private List<TrainOrder> requestedOrders = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        Logger.e("onAttach() -- start");
        super.onAttach(activity);
        mBaseActivity = (ApprovalOrderListActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // The footer is inflated once here, and succeed adds or removes it later. The first page
        // is requested at once, so if that request is still pending when onResume asks again, the
        // mIsLoading guard drops the second call.
        View view = inflater.inflate(R.layout.approval_train_order_fragment, null);
        mLoadMoreView = inflater.inflate(R.layout.load_more_list_footer_view, null);
        mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
        mLoadMoreView.setOnClickListener(mLoadMoreOnClickListener);
        initView(view);
        requestGetHotelOrderList(true);
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        mOrderListAdapter = new ApprovalTrainOrderListAdapter(mBaseActivity);
        mEmptyText = (TextView) view.findViewById(R.id.empty_text);
        mOrderListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        mOrderListView.setOnRefreshListener(this);
        mOrderListView.setOnLoadListener(this);
        mOrderListView.setAdapter(mOrderListAdapter);
        mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter index is one below the clicked list position, so position 1 opens
                // the adapter's first order.
                TrainOrder order = mOrderListAdapter.getItem(position - 1);
                Intent intent = new Intent(getActivity(), ApprovalTrainOrderDetailActivity.class);
                intent.putExtra("EXTRA_ORDER", order);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads from page one and drops the pages loaded so far.
        requestGetHotelOrderList(true);
    }

    /**
     * 获取列表数据
     *
     * @param isRequestFirstPage 是否请求第一页数据
     */
    public void requestGetHotelOrderList(boolean isRequestFirstPage) {
        // Skipped while a request runs or while the fragment is detached, because the dialog and
        // the callbacks need the activity.
        if (!mIsLoading && isAdded()) {
            // 请求第一页
            if (isRequestFirstPage && requestedOrders.size() > 0) {
                requestedOrders.clear();
                if (mOrderListAdapter != null) {
                    mOrderListAdapter.setData(new ArrayList<TrainOrder>());
                }
            }

            // The next page follows from the held count at twenty per page: 0 held gives page 1,
            // and 40 held gives page 3.
            int pageIndex = requestedOrders.size() / 20 + 1;
            if (pageIndex == 1) {
                // Only first-page loads show the blocking dialog, and cancelling it through
                // dialogCancelListener releases the loading lock.
                mBaseActivity.showLoadingDialog(dialogCancelListener);
                if (requestedOrders.size() > 0) {
                    requestedOrders.clear();
                }
            }

            // Sends the page index as a string and the logged-in user's id, and names this
            // fragment as the listener for the answer.
            TrainController.call(false, TrainClientService.TrainServiceType.GET_PENDING_ORDER_LIST, this,
                    new Object[]{String.valueOf(pageIndex), SmeCache.getLoginUser().id, true, "14"});
            mIsLoading = true;
        }
    }

    @Override
    public void succeed(GetTrainOrderListResponse response) {
        // An answer to a cancelled request is used up here and changes nothing, not even
        // mIsLoading, which the cancel already cleared.
        if (isStaleResponse()) {
            return;
        }
        // If the fragment has been detached, only mIsLoading is reset at the end, so a later
        // attach can request again.
        if (isAdded()) {
            mOrderListView.onRefreshComplete();
            mBaseActivity.dismissLoadingDialog();
            List<TrainOrder> orders = response.getData().getResult().getPageContent();

            // An empty first page replaces the list with the empty text. An empty page answering
            // a load-more keeps the held orders and drops the footer.
            if (orders == null || orders.isEmpty()) {
                if (!requestedOrders.isEmpty()) {
                    if (mOrderListView.getFooterViewsCount() > 0) {
                        mOrderListView.removeFooterView(mLoadMoreView);
                    }
                    mIsLoading = false;
                    return;
                }
                mEmptyText.setVisibility(View.VISIBLE);
                mOrderListView.setVisibility(View.GONE);
                mEmptyText.setText(R.string.flight_no_review_orders);

                // The adapter is cleared only if it still shows rows from an earlier load.
                if (mOrderListAdapter.getCount() > 0) {
                    mOrderListAdapter.setData(new ArrayList<TrainOrder>());
                    mOrderListAdapter.notifyDataSetChanged();
                }
                mIsLoading = false;
                return;
            }

            mEmptyText.setVisibility(View.GONE);
            mOrderListView.setVisibility(View.VISIBLE);
            requestedOrders.addAll(orders);
            mOrderListAdapter.setData(requestedOrders);
            mOrderListAdapter.notifyDataSetChanged();

            // The total page count is taken from the first answer ever and from any first-page
            // answer, which is when the held list holds only this page's orders.
            if (mPageCount == -1 || requestedOrders.size() == orders.size()) {
                mPageCount = response.getData().getResult().getTotalPageNum();
            }
            // A negative total from the server stops paging and shows a toast.
            if (mPageCount < 0) {
                Toast.makeText(mBaseActivity, R.string.list_data_page_error, Toast.LENGTH_SHORT).show();
                mIsLoading = false;
                return;
            }
            mCurrentPageNo = requestedOrders.size() % 20 == 0 ? requestedOrders.size() /
                    20 : requestedOrders.size() / 20 + 1;
            // If more pages exist and only page one is held, the list scrolls to the top and gets
            // the footer. Reaching the last page removes it: with 3 pages, 60 held orders give
            // page 3 and the footer is dropped.
            if (mPageCount > 1 && mCurrentPageNo == 1) {
                mOrderListView.smoothScrollToPosition(0);
            }
            if (mPageCount > 1 && mCurrentPageNo == 1 && mOrderListView.getFooterViewsCount() == 0) {
                mOrderListView.addFooterView(mLoadMoreView);
            }
            if (mPageCount > 1 && mCurrentPageNo == mPageCount && mOrderListView.getFooterViewsCount() > 0) {
                mOrderListView.removeFooterView(mLoadMoreView);
            }
        }
        mIsLoading = false;
    }

    @Override
    public void fail(int code, String message, GetTrainOrderListResponse response) {
        if (isStaleResponse()) {
            return;
        }
        if (isAdded()) {
            mOrderListView.onRefreshComplete();
            mBaseActivity.dismissLoadingDialog();
            // With no footer shown, the failed load was a first page, so a toast reports it;
            // otherwise the footer hides its spinner and shows the failure text.
            if (mOrderListView.getFooterViewsCount() == 0) {
                Toast.makeText(mBaseActivity, message, Toast.LENGTH_SHORT).show();
            } else {

                mReqMoreProgress.setVisibility(View.GONE);
                ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string
                        .foot_view_request_fail);
            }
        }
        mIsLoading = false;
    }

    @Override
    public void occurException(Exception e) {
        if (isStaleResponse()) {
            return;
        }
        if (isAdded()) {
            mOrderListView.onRefreshComplete();
            mBaseActivity.dismissLoadingDialog();
            // Same split as in fail, but with a fixed message, since an exception carries no
            // server text.
            if (mOrderListView.getFooterViewsCount() == 0) {
                Toast.makeText(mBaseActivity, R.string.message_search_failed, Toast.LENGTH_SHORT).show();
            } else {

                mReqMoreProgress.setVisibility(View.GONE);
                ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string
                        .foot_view_request_fail);
            }
        }
        mIsLoading = false;
    }

    @Override
    public void onRefresh() {
        requestGetHotelOrderList(true);
    }

    @Override
    public void onLoad() {
        // Scrolling to the end loads more only while the footer is shown, which is only while more
        // pages remain.
        if (!mIsLoading && mOrderListView.getFooterViewsCount() > 0) {
            mReqMoreProgress.setVisibility(View.VISIBLE);
            ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
            requestGetHotelOrderList(false);
        }
    }
    /**
     * 点击加载更多列表数据的监听器
     */
    private View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // This handler checks neither the footer nor mIsLoading; the guard in
            // requestGetHotelOrderList still stops a second request while one is running.
            mReqMoreProgress.setVisibility(View.VISIBLE);
            ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
            requestGetHotelOrderList(false);
        }
    };

    /**
     * 对话框取消监听器
     */
    DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancelling unlocks new requests. The pending request's response is then ignored.
            if (mIsLoading) {
                mStaleResponses++;
                mOrderListView.onRefreshComplete();
            }
            mIsLoading = false;
        }
    };

    /**
     * Each cancelled request accounts for one skipped callback: after two cancels, the next two
     * callbacks return here early.
     */
    private boolean isStaleResponse() {
        if (mStaleResponses > 0) {
            mStaleResponses--;
            return true;
        }
        return false;
    }
}

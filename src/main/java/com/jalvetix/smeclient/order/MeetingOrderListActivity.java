/*
 * Shows the login user's orders as a paged pull-to-refresh list, fetched 20 per page through
 * FlightController with this activity as the listener. requestOrderList works out the next page
 * from how many orders it already holds, then sets mIsLoading. succeed, fail and occurException
 * clear that flag. The load-more footer is added while more pages remain and removed on the last
 * one. Cancelling the loading dialog raises mSkipResponses so that the next callback to arrive is
 * dropped, and every resume or pull-down starts again from page one.
 */
package com.jalvetix.smeclient.order;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.response.GetMeetingOrdersResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

public class MeetingOrderListActivity extends BaseActivity implements ControllerListener<GetMeetingOrdersResponse>,
        PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnLoadListener {

  private MeetingOrderAdapter mOrderListAdapter;
  /**
   * Pages shown so far. succeed recomputes it from the order count, rounded up to whole pages of
   * 20.
   */
  private int mCurrentPageNo = 1;
  /**
   * -1 means unset. Every non-empty first-page response assigns it.
   */
  private int mPageCount = -1; 
  /**
   * Every order received since the last first-page request, in arrival order. Its size alone
   * decides which page requestOrderList asks for next.
   */
  private List<GetMeetingOrdersResponse.MeetingOrder> requestedOrders = new ArrayList<GetMeetingOrdersResponse.MeetingOrder>();
  /**
   * Stops requests from overlapping. It is set after each call is issued and cleared by every
   * callback that is not skipped, and by cancelling the dialog.
   */
  private boolean mIsLoading;
  /**
   * Number of results from cancelled requests that are still to arrive and are to be ignored.
   */
  private int mSkipResponses;
  /**
   * Load-more footer, attached to the list only while further pages remain. Its progress bar and
   * message show either loading or failure.
   */
  private View mLoadMoreView;
  private PullToRefreshListView mMeetingOrdersLv;
  private ProgressBar mReqMoreProgress;
  private TextView mEmptyText;

  /**
   * A tap on the footer shows progress and loading text, then asks for the next page.
   * requestOrderList ignores the request while another one is in flight.
   */
  private View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      mReqMoreProgress.setVisibility(View.VISIBLE);
      ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
      requestOrderList(false);
      
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_meeting_order_list);
    initView();
  }

  @Override
  protected String getActionBarTitle() {
    return "我的意向单";
  }

  /**
   * Uses the empty text as the list's empty view. The footer is inflated here but is not attached
   * until succeed sees more than one page.
   */
  private void initView() {
    mOrderListAdapter = new MeetingOrderAdapter(this);
    mEmptyText = (TextView)findViewById(R.id.empty_txv);
    mMeetingOrdersLv = (PullToRefreshListView) findViewById(R.id.list_view);
    mMeetingOrdersLv.setOnRefreshListener(this);
    mMeetingOrdersLv.setOnLoadListener(this);
    mMeetingOrdersLv.setEmptyView(mEmptyText);
    mMeetingOrdersLv.setAdapter(mOrderListAdapter);

    mLoadMoreView = getLayoutInflater().inflate(R.layout.load_more_list_footer_view, null);
    mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
    mLoadMoreView.setOnClickListener(mLoadMoreOnClickListener);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, including the first one after onCreate, so the list is reloaded from
    // page one each time the screen is shown.
    requestOrderList(true);
  }

  /**
   * Does nothing while a request is in flight. With isRequestFirstPage it first drops the held
   * orders and blanks the adapter; otherwise the page comes from the count held. Example: 40
   * orders held gives 40/20+1 = page 3, and 0 held gives page 1, which also shows the cancellable
   * loading dialog. The call passes the company id, the user id and the page number as a string.
   */
  public void requestOrderList(boolean isRequestFirstPage) {

    if (!mIsLoading) {
      if (isRequestFirstPage && requestedOrders.size() > 0) {
        requestedOrders.clear();
        if (mOrderListAdapter != null) {
          mOrderListAdapter.setData(new ArrayList<GetMeetingOrdersResponse.MeetingOrder>());
        }          
      }
      // 20 orders per page
      int pageIndex = requestedOrders.size() / 20 + 1;
      if (pageIndex == 1) {
        showLoadingDialog(dialogCancelListener);
        if(requestedOrders.size() > 0)
        {
          requestedOrders.clear();
        }
      }

      FlightController.call(false, ClientService.SmeService.GET_MEETING_ORDER_LIST,
          this,
          new Object[] { SmeCache.getLoginUser().getBelongCompanyId(),
        SmeCache.getLoginUser().getId(), String.valueOf(pageIndex) });
      mIsLoading = true;
    }

  }

  /**
   * This frees the loading guard and marks the pending result to be ignored. Nothing here stops
   * the request, so its result can still arrive later.
   */
  DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {
    @Override
    public void onCancel(DialogInterface dialog) {
      // Only a live request can leave a late result to skip. Counting a skip at any other time
      // would swallow the next real response.
      if (mIsLoading) {
        mSkipResponses++;
        mMeetingOrdersLv.onRefreshComplete();
      }
      mIsLoading = false;
    }
  };

  /**
   * Returns true and uses up one owed skip when any remain. Every callback checks this first, so a
   * skipped result changes no state.
   */
  private boolean skipCancelledResponse() {
    if (mSkipResponses > 0) {
      mSkipResponses--;
      return true;
    }
    return false;
  }

  @Override
  public void succeed(GetMeetingOrdersResponse response) {
    if (skipCancelledResponse()) {
      return;
    }
    mMeetingOrdersLv.onRefreshComplete();
    dismissLoadingDialog();
    List<GetMeetingOrdersResponse.MeetingOrder> orders = response.getData().getData();
    // An empty or null first page hides the list and clears the adapter; a later empty page keeps
    // the earlier pages shown.
    if (null == orders || orders.isEmpty()) {
      if (requestedOrders.isEmpty()) {
        mEmptyText.setVisibility(View.VISIBLE);
        mMeetingOrdersLv.setVisibility(View.GONE);
        if (mOrderListAdapter.getCount() > 0) {
          mOrderListAdapter.setData(new ArrayList<GetMeetingOrdersResponse.MeetingOrder>());
          mOrderListAdapter.notifyDataSetChanged();
        }
      } else if (mMeetingOrdersLv.getFooterViewsCount() > 0) {
        // No orders exist beyond those already shown, so the footer is dropped.
        mMeetingOrdersLv.removeFooterView(mLoadMoreView);
      }
      mIsLoading = false;
      return;
    }
    mEmptyText.setVisibility(View.GONE);
    mMeetingOrdersLv.setVisibility(View.VISIBLE);

    requestedOrders.addAll(orders);
    mOrderListAdapter.setData(requestedOrders);
    mOrderListAdapter.notifyDataSetChanged();

    // The total page count is taken on the first response ever, and again whenever this page is
    // the only one held, which means it is a first page. Later pages keep the earlier total.
    if (mPageCount == -1 || requestedOrders.size() == orders.size()) {
      mPageCount = response.getData().getTotalPageNum();
    }

    // A negative total is treated as bad paging data: a toast is shown and the footer is left as
    // it is.
    if (mPageCount < 0) {
      Toast.makeText(this, R.string.list_data_page_error, Toast.LENGTH_SHORT).show();
      mIsLoading = false;
    } else {
      // Pages held, rounded up. 45 orders gives 45 % 20 = 5, so 45/20+1 = 3; 40 orders gives
      // exactly 2.
      int remainder = requestedOrders.size() % 20;
      mCurrentPageNo = remainder == 0 ?
              requestedOrders.size() / 20 :
                requestedOrders.size() / 20 + 1;

              // After a fresh first page of a multi-page result, the list returns to the top.
              if (mPageCount > 1 && mCurrentPageNo == 1) {
                mMeetingOrdersLv.smoothScrollToPosition(0);
              }

              // The footer is attached on the first page of a multi-page result. The count check
              // keeps it from being added twice.
              if (mPageCount > 1 && mCurrentPageNo == 1) {
                if (mMeetingOrdersLv.getFooterViewsCount() == 0) {
                  mMeetingOrdersLv.addFooterView(mLoadMoreView);
                }
              }

              // On the last page, or when everything fits on one page, the footer comes off so no
              // further load is offered. Example: with a total of 3 and 60 orders held, the page
              // is 3 and the footer is removed.
              if (mPageCount <= 1 || mCurrentPageNo == mPageCount) {
                if (mMeetingOrdersLv.getFooterViewsCount() > 0) {
                  mMeetingOrdersLv.removeFooterView(mLoadMoreView);
                }
              }
              mIsLoading = false;
    }
  }

  @Override
  public void fail(int code, String message, GetMeetingOrdersResponse response) {
    if (skipCancelledResponse()) {
      return;
    }
    mMeetingOrdersLv.onRefreshComplete();
    dismissLoadingDialog();
    if (mMeetingOrdersLv.getFooterViewsCount() == 0) {
      Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    else {
      mReqMoreProgress.setVisibility(View.GONE);
      ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_request_fail);
    }
    mIsLoading = false;
  }

  @Override
  public void occurException(Exception e) {
    if (skipCancelledResponse()) {
      return;
    }
    mMeetingOrdersLv.onRefreshComplete();
    dismissLoadingDialog();
    if (mMeetingOrdersLv.getFooterViewsCount() == 0 ) {
      Toast.makeText(this, R.string.message_search_failed, Toast.LENGTH_SHORT).show();
    }
    else {
      mReqMoreProgress.setVisibility(View.GONE);
      ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_request_fail);
    }
    mIsLoading = false;
  }

  @Override
  public void onRefresh() {
    requestOrderList(true);
  }

  @Override
  public void onLoad() {
    if (!mIsLoading && mMeetingOrdersLv.getFooterViewsCount() > 0) {
      mReqMoreProgress.setVisibility(View.VISIBLE);
      ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
      requestOrderList(false);
    }
  }

  /**
   * Renders each order row. Recycled views are reused, and their text views are cached in a
   * ViewHolder kept as the view tag.
   */
  class MeetingOrderAdapter extends BaseListAdapter<GetMeetingOrdersResponse.MeetingOrder> {

    private Context mContext;

    public MeetingOrderAdapter(Context context) {
      super(context);
      mContext = context;
    }

    private class ViewHolder {
      private TextView statusTxv;
      private TextView timeTxv;
      private TextView typeTxv;
      private TextView numTxv;
      private TextView budgetTxv;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {

      View view = convertView;
      if (view == null) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        view = layoutInflater.inflate(R.layout.meeting_order_list_item, null);
      }

      ViewHolder holder = (ViewHolder) view.getTag();
      if (holder == null) {
        holder = new ViewHolder();
        holder.statusTxv = (TextView) view.findViewById(R.id.meeting_item_status);
        holder.timeTxv = (TextView) view.findViewById(R.id.meeting_item_time);
        holder.typeTxv = (TextView) view.findViewById(R.id.meeting_item_type);
        holder.numTxv = (TextView) view.findViewById(R.id.meeting_item_num);
        holder.budgetTxv = (TextView) view.findViewById(R.id.meeting_item_budget);
        view.setTag(holder);
      }

      GetMeetingOrdersResponse.MeetingOrder order = (GetMeetingOrdersResponse.MeetingOrder) getItem(pos);

      // Status -1 and status 0 each have their own label; every other value shares the third
      // label.
      if (order.getStatus() == -1) {
        holder.statusTxv.setText("被拒绝");
      }
      else if(order.getStatus() == 0) {
        holder.statusTxv.setText("待处理");
      }
      else {
        holder.statusTxv.setText("已处理");
      }

      // Formats the creation time with the China locale, with two spaces between the date and the
      // time.
      holder.timeTxv.setText(DateFormatUtils.format(order.getCreateTime(), "yyyy-MM-dd  HH:mm", Locale.CHINA));

      // Type 2 gets per-person wording for headcount and budget. Every other type gets the other
      // labels and a total budget.
      if (order.getType() == 2) {
        holder.typeTxv.setText("公司旅游");
        holder.numTxv.setText("出游人数：" + order.getPeopleNumber()+"人");
        holder.budgetTxv.setText("人均预算：" + order.getMeetingBudget() + " 元/人");
      }
      else {
        holder.typeTxv.setText("公司会议");
        holder.numTxv.setText("参会人数：" + order.getPeopleNumber()+"人");
        holder.budgetTxv.setText("会议预算：" + order.getMeetingBudget() + " 元");
      }
      return view;
    }
  }
}

/*
 * Shows one pending train order that arrives whole in the intent, and sends the login user's
 * decision on it. onCreate fills the labels from the order and, when there is one, from its
 * segment. Both buttons lead to onClick, which shows a wait dialog and calls APPROVE_TRAIN_ORDER
 * with the order and operator ids, or REJECT_TRAIN_ORDER with the trimmed reason as well. One
 * shared listener handles the answer to either call: success shows a toast, returns RESULT_OK and
 * closes the screen, while a failure or exception shows a toast and leaves the screen open.
 */
package com.jalvetix.smeclient.order;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.train.domain.TrainOrder;
import com.jalvetix.util.PriceDiscountFormat;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 火车票审批: the pending train order in "EXTRA_ORDER", approved or rejected (with the reason
 * typed in) by the login user.
 */
public class ApprovalTrainOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key under which the caller puts the TrainOrder as a Serializable extra.
     */
    public static final String EXTRA_ORDER = "EXTRA_ORDER";

    private TrainOrder mOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_train_order_detail);
        // The caller has to supply the order, because every line below reads mOrder without a null
        // check.
        mOrder = (TrainOrder) getIntent().getSerializableExtra(EXTRA_ORDER);
        setText(R.id.applicants_name, mOrder.getOrdererName());
        setText(R.id.order_no, mOrder.getCode());
        setText(R.id.passenger_name, mOrder.getPassengerNames());
        setText(R.id.price, "￥" + PriceDiscountFormat.getPrice(mOrder.getMergeTotalPrice()));
        // defaultIfEmpty puts the fallback text in place of a reason that is null or empty.
        setText(R.id.request_reason, "申请理由：" + StringUtils.defaultIfEmpty(mOrder.getRequestReason(), "无"));
        TrainOrder.Segment segment = mOrder.getSegment();
        if (segment != null) {
            setText(R.id.from_to, segment.getDepartStation() + "-" + segment.getArrStation());
            // defaultString turns a missing seat grade into an empty string instead of the text
            // null.
            setText(R.id.train_number_text, segment.getTrainNum() + "  " + StringUtils.defaultString(segment.getSeatGradeName()));
            // Without a departure time the time view keeps the text from its layout.
            if (segment.getDepartTime() != null) {
                setText(R.id.depart_time, DateFormatUtils.format(segment.getDepartTime(), "yyyy-MM-dd HH:mm"));
            }
        }
        findViewById(R.id.order_approve_button).setOnClickListener(this);
        findViewById(R.id.order_reject_button).setOnClickListener(this);
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.Bartitle_ReviewOreder);
    }

    private void setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public void onClick(View v) {
        // The dialog is shown before either request, and every callback of mReviewListener
        // dismisses it.
        showLoadingDialog(getString(R.string.please_wait));
        String operatorId = SmeCache.getLoginUser().getId();
        // Only the approve and reject buttons have this listener, so any click that is not from
        // approve is handled as a reject.
        if (v.getId() == R.id.order_approve_button) {
            FlightController.call(false, ClientService.SmeService.APPROVE_TRAIN_ORDER, mReviewListener,
                    mOrder.getId(), operatorId);
        } else {
            // The reason is trimmed, so one made only of spaces goes out as an empty string; it is
            // sent even when empty.
            String reason = ((EditText) findViewById(R.id.reject_reason_edit)).getText().toString().trim();
            FlightController.call(false, ClientService.SmeService.REJECT_TRAIN_ORDER, mReviewListener,
                    mOrder.getId(), operatorId, reason);
        }
    }

    /**
     * Approve and reject share this listener, so both results are handled the same way.
     */
    private final ControllerListener<Response> mReviewListener = new ControllerListener<Response>() {
        @Override
        public void succeed(Response response) {
            dismissLoadingDialog();
            Toast.makeText(ApprovalTrainOrderDetailActivity.this, R.string.finish_review, Toast.LENGTH_SHORT).show();
            // RESULT_OK is set before finish, so a caller that started this screen for a result
            // receives it.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void fail(int code, String message, Response response) {
            dismissLoadingDialog();
            // On failure the screen stays open so the user can try again, and the server's message
            // is shown as it came.
            Toast.makeText(ApprovalTrainOrderDetailActivity.this, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();
            Toast.makeText(ApprovalTrainOrderDetailActivity.this, R.string.message_request_failed,
                    Toast.LENGTH_SHORT).show();
        }
    };
}

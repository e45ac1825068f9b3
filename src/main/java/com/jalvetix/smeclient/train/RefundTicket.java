/*
 * Drives a two-step train ticket refund from a host activity. The static refund entry point first
 * fetches the refund terms for one order and ticket. It then shows them in a confirmation dialog,
 * and only the dialog's confirm button sends the actual refund request. Every service call shows
 * the host's loading dialog first, and every callback of both listeners dismisses it before
 * showing anything else. A successful refund returns the user to the order list; any failure ends
 * in a toast with the server's message or a fixed fallback text.
 */
package com.jalvetix.smeclient.train;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Base64;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.TrainClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.TrainController;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.train.response.GetRefundInfoResponse;
import com.jalvetix.util.Logger;

import org.apache.commons.lang3.StringUtils;

public class RefundTicket {
	
	/**
	 * Host screen used for dialogs, toasts, string lookup and navigation; only the loading helpers
	 * check it for null, while the listeners use it directly.
	 */
	private BaseActivity activity;
	/**
	 * Both codes are passed unchanged, order code first, to the refund-info call and to the refund
	 * call.
	 */
	private String orderCode;
	private String ticketCode;
	private String mCaptchaCode;
	
	private Dialog mRefundInfoDialog;
    private Dialog mVerifyCodeDialog;
    private VerifyCodeView mVerifyCodeView;
    private EditText mVerifyCodeEdit;
    
    /**
     * A Handler built with no arguments is tied to the looper of the thread that creates this
     * object, so runnables posted from the decode thread run back on that thread.
     */
    private Handler mHandler = new Handler();

	public RefundTicket(BaseActivity activity, String orderCode, String ticketCode) {
		super();
		this.activity = activity;
		this.orderCode = orderCode;
		this.ticketCode = ticketCode;
	}
	
	private void dismissLoadingDialog() {
		if (activity != null) {
			activity.dismissLoadingDialog();
		}
	}
	
	private void showLoadingDialog() {
		if (activity != null) {
			activity.showLoadingDialog();
		}
	}

	private void showLoadingDialog(String msg) {
		if (activity != null) {
			activity.showLoadingDialog(msg);
		}
	}
	
	/**
	 * Each call builds a new instance, so the cached confirmation dialog is never shared between
	 * two refund attempts.
	 */
	public static void refund(BaseActivity activity, String orderCode, String ticketCode) {
		RefundTicket refundTicket = new RefundTicket(activity, orderCode, ticketCode);
		refundTicket.requestGetRefundInfo();
	}

    /**
     * The dialog is built once per instance and then reused, so a later call shows the text from
     * the first response even if it passes different data.
     */
    private void showRefundInfoDialog(GetRefundInfoResponse.Data refundInfoData) {
        if (mRefundInfoDialog == null) {
            mRefundInfoDialog = createRefundInfoDialog(refundInfoData);
        }
        mRefundInfoDialog.show();
    }

    /**
     * The message is the policy text, a blank line, then the fee and refund lines; for example, a
     * fee of 5 and a refund of 95 give "手续费:￥5" and "退款:￥95" on separate lines. The cancel button
     * has a null listener, so it only closes the dialog.
     */
    private Dialog createRefundInfoDialog(GetRefundInfoResponse.Data refundInfoData) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        StringBuilder contentBuilder = new StringBuilder();
        contentBuilder.append(refundInfoData.getPolicy()).append("\n\n");
        contentBuilder.append("手续费:").append("￥").append(refundInfoData.getFee())
                .append("\n").append("退款:").append("￥")
                .append(refundInfoData.getRefund());

        dialogBuilder.setMessage(contentBuilder);
        dialogBuilder.setPositiveButton("确定退票", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            	requestRefundTicket();
            }
        });
        dialogBuilder.setNegativeButton("取消", null);
        return dialogBuilder.create();
    }
    
    /**
     * Second step, reached only through the confirm button of the refund-info dialog.
     */
    private void requestRefundTicket() {
        showLoadingDialog("正在退票");
        TrainController.call(false, TrainClientService.TrainServiceType.REFUND_TICKET, new RefundTicketListener(),
                orderCode, ticketCode);
    }
    
    /**
     * First step; the result drives showRefundInfoDialog through GetRefundInfoListener.
     */
    private void requestGetRefundInfo() {
        showLoadingDialog();
        TrainController.call(false, TrainClientService.TrainServiceType.GET_REFUND_INFO, new GetRefundInfoListener(),
                orderCode, ticketCode);
    }

	private class GetRefundInfoListener implements ControllerListener<GetRefundInfoResponse> {
		
        @Override
        public void succeed(GetRefundInfoResponse result) {
            dismissLoadingDialog();
            // The response's data object goes straight to the dialog builder, which reads its
            // policy, fee and refund values.
            showRefundInfoDialog(result.getData());
        }

        @Override
        public void fail(int code, String message, GetRefundInfoResponse result) {
            dismissLoadingDialog();
            // A server message that is non-empty wins; a null or empty message falls back to the
            // generic text.
            if (StringUtils.isNotEmpty(message)) {
            	Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            } else {
            	Toast.makeText(activity, "获取退票信息失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();
            // Exceptions show only the fallback text; the exception itself is not shown or logged
            // here.
            Toast.makeText(activity, "获取退票信息失败", Toast.LENGTH_SHORT).show();
        }
    }

	private class RefundTicketListener implements ControllerListener<Response> {

        @Override
        public void succeed(Response result) {
        	dismissLoadingDialog();
        	// A toast confirms the submission before the order list is opened.
        	Toast.makeText(activity, activity.getString(R.string.order_ticket_refund_submited), Toast.LENGTH_SHORT).show();
        	Intent intent = new Intent(activity, OrderListActivity.class);
        	intent.putExtra("EXTRA_ORDER_TYPE", 1);
        	// CLEAR_TOP finishes any activities above an existing order list in the task, so the
        	// search and refund screens are dropped instead of stacking a new list on top.
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
	    	activity.startActivity(intent);
        }

        @Override
        public void fail(int code, String message, Response result) {
        	dismissLoadingDialog();
            // Same message rule as the refund-info failure: the server text if it is non-empty,
            // otherwise the fixed refund-failed text.
            if (StringUtils.isNotEmpty(message)) {
            	Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            } else {
            	Toast.makeText(activity, "退票失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void occurException(Exception e) {
        	dismissLoadingDialog();
            Toast.makeText(activity, "退票失败", Toast.LENGTH_SHORT).show();
        }

    }

    // Decodes a Base64 captcha image off the UI thread, then shows it if the verify-code dialog is open.
    private void decodeVerifyCodeText(final String verifyCodeText) {
        new Thread() {
            @Override
            public void run() {
                // Decoding the Base64 text and the image bytes happens on the worker thread; only
                // the view update is posted back.
                byte[] decodedByte = Base64.decode(verifyCodeText, Base64.DEFAULT);
                final Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0,
                        decodedByte.length);
                Logger.w("bitmap is " + bitmap);
                Logger.w("bitmap.getWidth() is " + bitmap.getWidth());
                Logger.w("bitmap.getHeight() is " + bitmap.getHeight());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog may have been closed while decoding ran, so the bitmap is
                        // shown only if it is still open.
                        if (mVerifyCodeDialog != null && mVerifyCodeDialog.isShowing()) {
                            mVerifyCodeView.showVerfyCode(bitmap);
                        }
                    }
                });
            }
        }.start();
    }
}

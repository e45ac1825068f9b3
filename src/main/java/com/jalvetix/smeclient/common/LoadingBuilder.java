/*
 * Creates one ProgressDialog on the first show and reuses it afterwards. Every show call rewrites
 * the message, cancelable flag and cancel listener, so a later call that passes null drops an
 * earlier listener. A touch outside never cancels the dialog.
 */
package com.jalvetix.smeclient.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jalvetix.sme.R;

/**
 * One loading dialog per screen: showing it again while it is open only changes its message and
 * cancel settings.
 */
public class LoadingBuilder {
    private final Context context;
    private ProgressDialog dialog;

    public LoadingBuilder(Context context) {
        this.context = context;
    }

    public void showLoadingDialog(boolean cancelable) {
        showLoadingDialog(null, cancelable, null);
    }

    public void showLoadingDialog(boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        showLoadingDialog(null, cancelable, cancelListener);
    }

    public void showLoadingDialog(String message, boolean cancelable) {
        showLoadingDialog(message, cancelable, null);
    }

    /**
     * A null message shows the default loading text.
     */
    public void showLoadingDialog(String message, boolean cancelable,
                                  DialogInterface.OnCancelListener cancelListener) {
        // Created lazily and kept after dismissal, so later shows reuse the same dialog.
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setIndeterminate(true);
        }
        dialog.setMessage(message != null ? message : context.getString(R.string.loading_message));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        // The isShowing check stops a repeat call from calling show again on an open dialog.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void endLoadingDialog() {
        // Does nothing before the first show or when the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isLoading() {
        return dialog != null && dialog.isShowing();
    }
}

/*
 * Offers a newer version in an AlertDialog and reports one STATUS_ value per answer to an optional
 * listener. update() first checks the info; when there is no latest version it reports
 * STATUS_NO_UPDATE synchronously and shows nothing. Otherwise the positive button opens the url
 * with ACTION_VIEW, the negative button reports a decline, and cancelling the dialog reports a
 * cancel. The listener must be set before update() for any report to arrive.
 */
package com.jalvetix.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jalvetix.sme.R;
import com.jalvetix.util.Logger;

/**
 * Asks the user to update to a newer version and reports the answer to its UpdateListener.
 */
public class UpdateAgent {
    /** The download was started. */
    public static final int STATUS_UPDATE = 1;
    /** The user declined. */
    public static final int STATUS_DECLINED = 2;
    /** The prompt was cancelled. */
    public static final int STATUS_CANCELLED = 3;
    /** There is no newer version. */
    public static final int STATUS_NO_UPDATE = 4;

    /**
     * Receives the STATUS_ value chosen by the prompt; acting on it, such as leaving the app after
     * a declined forced update, is up to the listener.
     */
    public interface UpdateListener {
        void onUpdateReturned(int updateStatus);
    }

    private final Context context;
    /**
     * Optional; while it is null, report() drops every status.
     */
    private UpdateListener listener;

    public UpdateAgent(Context context) {
        this.context = context;
    }

    /**
     * Returns this so setup chains, as in new
     * UpdateAgent(context).setUpdateListener(listener).update(info).
     */
    public UpdateAgent setUpdateListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Shows the prompt with the version and its change log; a missing latest version reports
     * STATUS_NO_UPDATE at once. Updating opens the download url.
     */
    public void update(final UpdateInfo info) {
        if (info == null || info.latestVersion == null) {
            report(STATUS_NO_UPDATE);
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.update_title, info.latestVersion))
                .setMessage(info.updateLog)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A launch failure, for example no activity handling the view intent, is
                        // logged and reported as STATUS_CANCELLED instead of escaping the click
                        // handler.
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url)));
                            // Reached only after startActivity returned, so STATUS_UPDATE means
                            // the viewer was started, not that anything was downloaded.
                            report(STATUS_UPDATE);
                        } catch (Exception e) {
                            Logger.e("update() -- cannot open " + info.url + ": " + e);
                            report(STATUS_CANCELLED);
                        }
                    }
                })
                .setNegativeButton(info.mustUpdate ? R.string.update_exit : R.string.update_later,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both labels, update_exit under mustUpdate and update_later
                                // otherwise, report the same STATUS_DECLINED.
                                report(STATUS_DECLINED);
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // A back press or other cancellation gives the same status as a failed
                        // launch.
                        report(STATUS_CANCELLED);
                    }
                })
                .show();
    }

    private void report(int status) {
        if (listener != null) {
            listener.onUpdateReturned(status);
        }
    }
}

/*
 * Builds the app's dialogs. The first three methods only configure an AlertDialog.Builder and
 * return the created dialog, leaving show() to the caller. Every later method inflates a layout
 * into a Dialog with CustomDialogTheme, fills its views, shows it at once and then stretches its
 * window to the full screen. Callers get the Dialog back so they can dismiss it later, which the
 * View.OnClickListener variants need because their listeners are not handed the dialog. Where a
 * msg argument is null, the message view keeps the layout's own text.
 */
package com.jalvetix.smeclient.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.jalvetix.sme.R;

import java.util.Map;

public class DialogUtils {

    /**
     * When title is null or empty, the inflated title bar is hidden but still installed, so it
     * replaces the default title area. The context is cast to Activity to reach its inflater, so
     * it must be an Activity or the call throws ClassCastException. Items go through setItems, so
     * tapping one calls listener with its index and closes the dialog.
     */
    public static Dialog showSingleChoiceDialog(Context context, String title, CharSequence[] items,
            DialogInterface.OnClickListener listener, int defaultCheckPosition) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(items, listener);
        LinearLayout titleLayout = (LinearLayout) ((Activity) context)
                .getLayoutInflater().inflate(R.layout.dialog_title_bar, null);
        if (title == null || title.equals("")) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            TextView titleText = (TextView) titleLayout
                    .findViewById(R.id.title_text);
            titleText.setText(title);
        }
        builder.setCustomTitle(titleLayout);
        return builder.create();
    }


    /**
     * Uses the builder's standard title instead of the inflated bar; cancel runs when the dialog
     * is cancelled, for example by the back key, not when an item is picked.
     */
    public static Dialog showSingleChoiceDialog(Context context, String title, CharSequence[] items,
                                                DialogInterface.OnClickListener listener, DialogInterface.OnCancelListener cancel, int defaultCheckPosition) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setItems(items, listener);
        builder.setOnCancelListener(cancel);
        return builder.create();
    }

    /**
     * Button labels come from string resources; AlertDialog closes the dialog after either
     * button's listener runs, and a null listener just closes it.
     */
    public static Dialog showAlertDialog(Context context, String title, String message,
            DialogInterface.OnClickListener pListener, DialogInterface.OnClickListener nListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.confirm_text), pListener);
        builder.setNegativeButton(context.getString(R.string.cancel_text), nListener);
        return builder.create();
    }

    /**
     * Not cancelable, so the back key leaves it on screen; the caller must keep the returned
     * Dialog and dismiss it. resId goes to a GifView rather than an ImageView.
     */
    public static Dialog showWholeScreenAnimaDialog(Context context, int resId, CharSequence msg) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.confirm_anima, null);
        GifView iv = (GifView) view.findViewById(R.id.animal_img);
        iv.setGifImage(resId);
        TextView msgText = ((TextView)view.findViewById(R.id.msg));
        if(msg != null) {
            msgText.setText(msg);
        }
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        // Runs after show() and stretches the window to full width and height; every full-screen
        // method below repeats this step.
        dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        return dialog;
    }


    public static Dialog showWholeScreenDialog(Context context, int resId, CharSequence msg) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.confirm, null);
        ImageView iv = (ImageView) view.findViewById(R.id.confirm_img);
        iv.setImageResource(resId);
        TextView msgText = ((TextView)view.findViewById(R.id.msg));
        if(msg != null) {
            msgText.setText(msg);
        }
        dialog.setContentView(view);
        // Unlike the animated variant, this one can be closed with the back key.
        dialog.setCancelable(true);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        return dialog;
    }

    public static Dialog showWholeScreenDialog_1Btn(Context context, int resId, CharSequence msg, int btn1TxtId, View.OnClickListener btn1ClickListener) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.confirm_1btn, null);
        ImageView iv = (ImageView) view.findViewById(R.id.animal_img);
        iv.setImageResource(resId);
        TextView msgText = ((TextView)view.findViewById(R.id.msg));
        if(msg != null) {
            msgText.setText(msg);
        }
        // btn1TxtId is a string resource id. The listener receives only the clicked View, so
        // closing the dialog is left to the caller through the returned reference.
        Button btn1 = (Button) view.findViewById(R.id.btn1);
        btn1.setText(btn1TxtId);
        btn1.setOnClickListener(btn1ClickListener);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        return dialog;
    }


    public static Dialog showWholeScreenDialog_approval(Context context, int resId, CharSequence msg, CharSequence userName, int btn1TxtId, View.OnClickListener btn1ClickListener) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.ask_for_approval_confirm_btn, null);
        ImageView iv = (ImageView) view.findViewById(R.id.animal_img);
        iv.setImageResource(resId);
        TextView msgText = ((TextView)view.findViewById(R.id.msg));
        if(msg != null) {
            msgText.setText(msg);
        }
        // userName fills a separate approver line; a null leaves the layout's text, as with msg.
        TextView approver = ((TextView)view.findViewById(R.id.approver));
        if(userName != null) {
            approver.setText(userName);
        }
        Button btn1 = (Button)view.findViewById(R.id.btn1);
        btn1.setText(btn1TxtId);
        btn1.setOnClickListener(btn1ClickListener);

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return dialog;
    }


    /**
     * Uses the same layout as the overload below. A call passing the null literal for both
     * listeners won't compile, because null fits both listener types and the call is ambiguous;
     * cast it to pick one.
     */
    public static Dialog showWholeScreenDialog_2Btn(Context context, int resId, CharSequence msg, int btn1TxtId, int btn2TxtId, View.OnClickListener btn1ClickListener, View.OnClickListener btn2ClickListener) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.confirm_2btn, null);
        ImageView iv = (ImageView) view.findViewById(R.id.animal_img);
        iv.setImageResource(resId);
        TextView msgText = ((TextView)view.findViewById(R.id.msg));
        if(msg != null) {
            msgText.setText(msg);
        }
        Button btn1;
        Button btn2;
        btn1 = (Button)view.findViewById(R.id.btn1);
        btn2 = (Button)view.findViewById(R.id.btn2);
        btn1.setText(btn1TxtId);
        btn2.setText(btn2TxtId);
        btn1.setOnClickListener(btn1ClickListener);
        btn2.setOnClickListener(btn2ClickListener);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return dialog;
    }


    public static Dialog showWholeScreenDialog_2Btn(Context context, int resId, CharSequence msg, int btn1TxtId, int btn2TxtId, final DialogInterface.OnClickListener btn1ClickListener, final DialogInterface.OnClickListener btn2ClickListener) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.confirm_2btn, null);
        ImageView iv = (ImageView) view.findViewById(R.id.animal_img);
        iv.setImageResource(resId);
        TextView msgText = ((TextView)view.findViewById(R.id.msg));
        if(msg != null) {
            msgText.setText(msg);
        }
        Button btn1;
        Button btn2;
        btn1 = (Button)view.findViewById(R.id.btn1);
        btn2 = (Button)view.findViewById(R.id.btn2);
        btn1.setText(btn1TxtId);
        btn2.setText(btn2TxtId);
        // Each wrapper passes the dialog itself and 0 as which for both buttons, so a shared
        // listener cannot tell the buttons apart by which. Neither listener is null-checked, so
        // both must be non-null or a click throws NullPointerException.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn1ClickListener.onClick(dialog,0);
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn2ClickListener.onClick(dialog,0);
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return dialog;
    }

    /**
     * Adds one key/value row per map entry, in the map's own iteration order, so a LinkedHashMap
     * keeps insertion order and a HashMap does not. A null or empty map shows only the title.
     * Example: a map with two entries yields two rows under rule_layout.
     */
    public static Dialog showWholeScreenDialogTravelRule(Context context, String title, Map<String, String> map) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(R.layout.travel_rule_confirm, null);
        TextView titleText = (TextView) view.findViewById(R.id.title_text);
        titleText.setText(title);

        LinearLayout ruleLayout = (LinearLayout)view.findViewById(R.id.rule_layout);
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                View itemView = factory.inflate(R.layout.travel_rule_item, null);
                TextView keyText = (TextView)itemView.findViewById(R.id.key_text);
                keyText.setText(key);
                TextView valueText = (TextView)itemView.findViewById(R.id.value_text);
                valueText.setText(value);
                ruleLayout.addView(itemView);
            }
        }
        // A tap on the root view closes the dialog, in addition to the back key allowed by
        // setCancelable(true).
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return dialog;
    }
}

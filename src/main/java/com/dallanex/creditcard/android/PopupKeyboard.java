/*
 * A PopupWindow of buttons built from a key string, three per row, each appending its character to
 * the target field or, for '<', deleting the last one. show hides the soft keyboard of the owner's
 * focused view first, then pins the pad to the bottom of the anchor's window. Subclasses such as
 * PasswordKeyboard pass their own key string to the second constructor.
 */
package com.dallanex.creditcard.android;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * On-screen keypad at the bottom of the window that types into one field; '<' deletes the last
 * character. This one has the identity card keys 0-9 and X. A touch outside closes it.
 */
class PopupKeyboard extends PopupWindow {

    private final View anchor;
    private final Activity owner;

    PopupKeyboard(Activity activity, View anchor, EditText target, Activity owner) {
        this(activity, anchor, target, owner, "123456789X0<");
    }

    PopupKeyboard(Activity activity, View anchor, final EditText target, Activity owner, String keys) {
        super(activity);
        this.anchor = anchor;
        this.owner = owner;
        LinearLayout pad = new LinearLayout(activity);
        pad.setOrientation(LinearLayout.VERTICAL);
        pad.setBackgroundColor(0xFFD0D3D9);
        LinearLayout row = null;
        for (int i = 0; i < keys.length(); i++) {
            // A new row starts at every third key: the 12 default keys make four full rows, while
            // an 11-key string leaves two wider buttons in the last row.
            if (i % 3 == 0) {
                row = new LinearLayout(activity);
                pad.addView(row);
            }
            final char key = keys.charAt(i);
            Button button = new Button(activity);
            button.setText(key == '<' ? "删除" : String.valueOf(key));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editable text = target.getText();
                    if (key != '<') {
                        text.append(key);
                    } else if (text.length() > 0) {
                        text.delete(text.length() - 1, text.length());
                    }
                }
            });
            row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        setContentView(pad);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // A transparent background drawable, together with setOutsideTouchable, lets a touch
        // outside the pad dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    void show() {
        ViewUtils.hideKeyboard(owner);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}

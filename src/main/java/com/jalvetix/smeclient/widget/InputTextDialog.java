/*
 * An AlertDialog whose only view is an EditText with capitalised text input. Both buttons are
 * registered with null listeners so that AlertDialog creates them. In onCreate, once the buttons
 * exist, the positive button's own click listener is replaced. That removes the automatic dismiss,
 * so the dialog stays open until the OnInputListener closes it. Cancel keeps the default handling
 * and closes the dialog.
 */
package com.jalvetix.smeclient.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.jalvetix.sme.R;

/**
 * Asks for one line of text, prefilled with a default value. OK hands the trimmed text to
 * OnInputListener and leaves the dialog open; the listener dismisses it once the text is valid.
 */
public class InputTextDialog extends AlertDialog {

    public interface OnInputListener {
        void onInput(DialogInterface dialog, String result);
    }

    private final EditText mEditText;
    private OnInputListener mOnInputListener;

    public InputTextDialog(Context context, int title, int hint, String defaultValue) {
        super(context);
        setTitle(title);
        mEditText = new EditText(context);
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        mEditText.setHint(hint);
        mEditText.setText(defaultValue);
        setView(mEditText);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.w_cancel), (OnClickListener) null);
        setButton(BUTTON_POSITIVE, context.getString(R.string.w_confirm), (OnClickListener) null);
    }

    public void setOnInputListener(OnInputListener listener) {
        mOnInputListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getButton only returns the button once super.onCreate has built the layout, which is why
        // this is set here and not in the constructor.
        getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, OK does nothing and the dialog stays open.
                if (mOnInputListener != null) {
                    mOnInputListener.onInput(InputTextDialog.this, mEditText.getText().toString().trim());
                }
            }
        });
    }
}

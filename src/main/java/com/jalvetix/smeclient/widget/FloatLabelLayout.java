/*
 * A vertical LinearLayout that creates its own small gray label, as its first child, in the
 * constructor. addView then captures the first EditText added to it, whether from inflation or
 * from code. The label copies that EditText's hint, and a TextWatcher switches it between
 * INVISIBLE and VISIBLE as the text becomes empty or not. INVISIBLE keeps the label's space, so
 * the field does not move. getEditText returns null, and addTextWatcher fails, until an EditText
 * has been added.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.sme.R;

/**
 * Wraps one EditText from the layout and shows its hint as a small label above it once the field
 * has text.
 */
public class FloatLabelLayout extends LinearLayout {

    private EditText mEditText;
    private final TextView mLabel;

    public FloatLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mLabel = new TextView(context);
        mLabel.setTextSize(12);
        mLabel.setTextColor(getResources().getColor(R.color.w_text_gray));
        mLabel.setVisibility(INVISIBLE);
        // Index -1 appends. This call goes through the override below, where the label, not being
        // an EditText, passes straight to super. Because it runs before any inflated child
        // arrives, the label always ends up on top.
        addView(mLabel, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only the first EditText gets the label and watcher; any later one is added as a plain
        // child.
        if (child instanceof EditText && mEditText == null) {
            mEditText = (EditText) child;
            mLabel.setText(mEditText.getHint());
            // Run once here so that text already present shows the label before any edit.
            updateLabel();
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateLabel();
                }
            });
        }
        super.addView(child, index, params);
    }

    private void updateLabel() {
        mLabel.setVisibility(TextUtils.isEmpty(mEditText.getText()) ? INVISIBLE : VISIBLE);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void addTextWatcher(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }
}

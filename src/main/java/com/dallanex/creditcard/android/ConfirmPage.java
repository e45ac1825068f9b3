/*
 * Builds the second payment step on top of the InfoForm that FormPage created, storing each new
 * input, listener hookup and the confirm button back onto that shared form so its validation and
 * submit code can reach them. The last digits of the card number are read from the form's card
 * number field, so build must run after FormPage.build. The expiry and CVN2 rows exist only for
 * cardType 1; for other types those form fields stay null. Every input here goes through
 * keypadField, so text arrives from the date dialog and popup keypads wired here, not the soft
 * keyboard.
 */
package com.dallanex.creditcard.android;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Second step: expiry and CVN2 (credit cards, cardType 1), identity card, SMS code and the
 * confirm button, all kept on the form of the FormPage. These fields take input from pickers and
 * on-screen keypads only.
 */
class ConfirmPage extends Page2 {

    private final DallanexActivity activity;
    private final FormPage pageHelper;
    private final int cardType;

    ConfirmPage(DallanexActivity activity, FormPage pageHelper, int cardType, PageContainer contentLayout) {
        super(activity, contentLayout.screenSide);
        this.activity = activity;
        this.pageHelper = pageHelper;
        this.cardType = cardType;
    }

    Page2 build() {
        final InfoForm form = pageHelper.form;
        FieldTouchListener touch = new FieldTouchListener(form);
        String cardNo = form.cardNoInput.getText().toString().replaceAll(" ", "");
        // Spaces are stripped first, then at most the last four digits are kept: "6222 0212 3456"
        // becomes "622202123456" and shows "3456", while max(0, ...) lets a number shorter than
        // four, such as "123", show whole instead of throwing.
        addText("卡号尾号：" + cardNo.substring(Math.max(0, cardNo.length() - 4)));
        if (cardType == 1) {
            form.expiryInput = keypadField("有效期（年/月）", form.expiryViewId);
            form.expiryInput.setOnTouchListener(touch);
            form.expiryInput.setOnFocusChangeListener(new FieldFocusListener(form));
            // Keyboard navigation reaches the dialog by a click, touch by the touch listener.
            form.expiryInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh dialog on each click, opened at the form's current year and month,
                    // with baseYear as its first selectable year; the PickerCallback built on the
                    // form is handed the chosen values.
                    form.expiryDialog = new DatePickerDialog2(activity, form.baseYear, form.year,
                            form.month, new PickerCallback(form));
                    form.expiryDialog.setOnDismissListener(new PickerDismissListener(form));
                    form.expiryDialog.show();
                }
            });
            form.cvnInput = keypadField("CVN2（卡背面末三位）", form.cvnViewId);
            // Shows the CVN2 as masked dots while it is typed on the keypad.
            form.cvnInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            form.cvnInput.addTextChangedListener(new CvnTextWatcher(form));
            form.cvnInput.setOnTouchListener(touch);
            form.cvnInput.setOnFocusChangeListener(new FieldFocusListener(form));
        }
        form.identityInput = keypadField("持卡人身份证号", InfoForm.identityInputId);
        form.identityInput.addTextChangedListener(new IdCardTextWatcher(form));
        form.identityInput.setOnTouchListener(touch);
        form.identityInput.setOnFocusChangeListener(new IdCardFocusListener(form));
        // ID 0 leaves the SMS field without a view ID, unlike the other keypad fields, which get
        // fixed IDs from InfoForm.
        form.smsInput = keypadField("短信验证码", 0);
        form.smsInput.addTextChangedListener(new SmsCodeTextWatcher(form));
        form.smsInput.setOnFocusChangeListener(new FocusLogListener(form));
        form.smsInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other open keypad is closed and its reference dropped before the SMS keypad
                // replaces it, so only one popup shows at a time.
                form.hidePickers();
                // false keeps the SMS keypad's digits in fixed order rather than shuffled.
                form.smsPopup = new PasswordKeyboard(activity, v, form.smsInput, activity, false);
                form.smsPopup.show();
            }
        });
        addButton("获取验证码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                form.requestSmsCode();
            }
        });
        TextView next = addText("下一项 ›");
        next.setId(form.nextViewId);
        next.setOnTouchListener(touch);
        // A zero-size focusable view; InfoForm.advanceFocus moves focus here once no later field
        // is left, which takes focus off the last input.
        form.focusHolder = new View(activity);
        form.focusHolder.setFocusable(true);
        form.focusHolder.setFocusableInTouchMode(true);
        body.addView(form.focusHolder, new LinearLayout.LayoutParams(0, 0));
        // Stored on the form, which makes it clickable again after a payment reply, a network
        // error or a failed card number check.
        form.confirmButton = addButton("确认支付", new ConfirmClickListener(form));
        return this;
    }

    /** A field without the soft keyboard; its pickers and keypads fill it. */
    private EditText keypadField(String label, int id) {
        EditText input = addField(label, id);
        input.setInputType(InputType.TYPE_NULL);
        return input;
    }
}

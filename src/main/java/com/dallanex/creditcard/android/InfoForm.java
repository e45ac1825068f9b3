/*
 * Holds the state shared by both payment pages: the input views each page stores on it, the popups
 * and expiry dialog, the chosen year and month, and the submitting flag. A payment runs
 * prepareSubmit, then a card number check through CardNoValidator.validate, which calls submit
 * only when the number passes while submitting is set. submit posts the fields with RequestHelper,
 * and the reply returns to onInitResponse or onInitError on this same object. requestSmsCode
 * shares the base fields but uses its own listener that only shows a toast.
 */
package com.dallanex.creditcard.android;

import android.content.pm.ApplicationInfo;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dallanex.creditcard.android.util.HttpDataRecUtil;
import com.jalvetix.utils.IdcardValidator;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The card details across FormPage and ConfirmPage, the pickers that fill them, and the payment
 * request they end in. The server's reply to that request comes back here.
 */
class InfoForm implements LoadingListener {

    static int identityInputId = 13;

    final DallanexActivity activity;
    final PageContainer contentLayout;
    final FormPage pageHelper;
    final String logTag = "InfoForm";
    /**
     * True when the app is built debuggable, read from the FLAG_DEBUGGABLE bit of the application
     * flags.
     */
    final boolean debugEnabled;
    final CardNoValidator cardNoValidator = new CardNoValidator();
    final int cvnViewId = 11;
    final int expiryViewId = 12;
    final int nextViewId = 14;
    /**
     * The current year at creation and the first year offered by the expiry wheels; year and month
     * also start at today, with month made one-based from Calendar.MONTH by the +1 below.
     */
    final int baseYear;
    int year;
    int month;
    String cardNo;
    /** Set by prepareSubmit: the next card number check sends the payment. */
    boolean submitting;
    EditText cardNoInput;
    EditText cvnInput;
    EditText expiryInput;
    EditText identityInput;
    EditText smsInput;
    PasswordKeyboard cvnPopup;
    PopupKeyboard identityPopup;
    PasswordKeyboard smsPopup;
    DatePickerDialog2 expiryDialog;
    View focusHolder;
    Button confirmButton;

    InfoForm(DallanexActivity activity, PageContainer contentLayout, FormPage pageHelper) {
        this.activity = activity;
        this.contentLayout = contentLayout;
        this.pageHelper = pageHelper;
        debugEnabled = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Calendar now = Calendar.getInstance();
        baseYear = now.get(Calendar.YEAR);
        year = baseYear;
        month = now.get(Calendar.MONTH) + 1;
    }

    /** Checks the ConfirmPage fields in order and names the first one that is wrong. */
    boolean isFormValid() {
        String problem = null;
        // The null checks skip the expiry and CVN2 rules when ConfirmPage built no such fields;
        // only the first failing rule is shown, so the user fixes one field at a time.
        if (expiryInput != null && expiryInput.length() == 0) {
            problem = "请选择有效期";
        } else if (cvnInput != null && cvnInput.length() != 3) {
            problem = "请输入3位CVN2码";
        } else if (!new IdcardValidator().isValidate18Idcard(identityInput.getText().toString())) {
            problem = "请输入正确的身份证号";
        } else if (smsInput.length() != 6) {
            problem = "请输入6位短信验证码";
        }
        if (problem != null) {
            Toast.makeText(activity, problem, Toast.LENGTH_SHORT).show();
        }
        return problem == null;
    }

    void prepareSubmit() {
        hidePickers();
        // Stores the card number without spaces in cardNo and arms submitting, so the next
        // validate call sends the payment.
        cardNo = cardNoInput.getText().toString().replaceAll(" ", "");
        submitting = true;
    }

    void hidePickers() {
        if (cvnPopup != null && cvnPopup.isShowing()) {
            cvnPopup.dismiss();
        }
        if (identityPopup != null && identityPopup.isShowing()) {
            identityPopup.dismiss();
        }
        if (smsPopup != null && smsPopup.isShowing()) {
            smsPopup.dismiss();
        }
        // References are cleared even when a popup was not showing, so the next click always
        // builds a new keypad.
        cvnPopup = null;
        identityPopup = null;
        smsPopup = null;
    }

    /** Keeps the soft keyboard away from the expiry field, which only the date dialog fills. */
    void disableExpiryKeyboard() {
        expiryInput.setInputType(InputType.TYPE_NULL);
    }

    /** Moves focus to the next field shown after the focused one, or parks it when none is left. */
    void advanceFocus() {
        // Fields in page order; null entries (no expiry or CVN2 on other card types) and hidden
        // ones are skipped. indexOf gives -1 when focus is on none of them, so the search starts
        // at cardNoInput; with focus on cvnInput (index 2) the search starts at identityInput.
        List<EditText> fields = Arrays.asList(cardNoInput, expiryInput, cvnInput, identityInput, smsInput);
        for (int i = fields.indexOf(activity.getCurrentFocus()) + 1; i < fields.size(); i++) {
            if (fields.get(i) != null && fields.get(i).isShown()) {
                fields.get(i).requestFocus();
                return;
            }
        }
        // Reached when no later field can take focus: popups close and focus goes to the zero-size
        // focusHolder.
        hidePickers();
        focusHolder.requestFocus();
    }

    private RequestParams baseParams(String serviceCode) {
        RequestParams params = new RequestParams();
        params.setAppId("100000");
        params.setServiceCode(serviceCode);
        params.setChannel("1");
        params.setClientType("3");
        params.setTerminalId(activity.initReceive.getTerminalId());
        params.setTradNo(activity.tradNo);
        params.setPayType(String.valueOf(activity.payType));
        // Each request reads the card number live from the field, with spaces removed.
        params.setCardNo(cardNoInput.getText().toString().replaceAll(" ", ""));
        return params;
    }

    /** Asks the server to text a verification code to the card holder's phone. */
    void requestSmsCode() {
        new RequestHelper(activity, new LoadingListener() {
            @Override
            public void onInitResponse(ResponseMessage msg) {
                Map reply = HttpDataRecUtil.getData(msg.data);
                // Only retCode "0000" counts as sent; any other reply adds the server's retMsg to
                // the toast.
                boolean sent = "0000".equals(reply.get("retCode"));
                Toast.makeText(activity, sent ? "验证码已发送" : "发送失败：" + reply.get("retMsg"),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onInitError(ResponseMessage errorMsg) {
                Toast.makeText(activity, "网络异常，请重试", Toast.LENGTH_SHORT).show();
            }
        }).send(baseParams("Z3000001"));
    }

    private void submit() {
        RequestParams params = baseParams("Z3000002");
        params.setCardType(activity.initReceive.getCardType());
        // The expiry is sent without its slash, so "27/05" goes as "2705"; fields ConfirmPage did
        // not create are sent as empty strings.
        params.setExpiry(expiryInput == null ? "" : expiryInput.getText().toString().replace("/", ""));
        params.setCvn2(cvnInput == null ? "" : cvnInput.getText().toString());
        params.setIdCardNo(identityInput.getText().toString());
        params.setSmsCode(smsInput.getText().toString());
        new RequestHelper(activity, this).send(params);
    }

    /** The payment reply: retCode "0000" is paid. The confirm page stays on the back stack. */
    @Override
    public void onInitResponse(ResponseMessage msg) {
        // A reply that arrives once the activity is finishing is dropped.
        if (activity.isFinishing()) {
            return;
        }
        // The confirm button becomes clickable again on any reply, paid or not.
        confirmButton.setClickable(true);
        Map reply = HttpDataRecUtil.getData(msg.data);
        boolean paid = "0000".equals(reply.get("retCode"));
        if (paid) {
            activity.setResultCode("0000");
        }
        // The current page is pushed before the result page replaces it, so back can return to the
        // confirm page.
        DallanexActivity.pageStack.pushPage(activity.getCurrentPage());
        activity.showPage(new ResultPage(activity, contentLayout.screenSide, paid,
                paid ? "支付成功" : "支付失败：" + reply.get("retMsg")));
        if (paid) {
            DallanexActivity.nextButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInitError(ResponseMessage errorMsg) {
        confirmButton.setClickable(true);
        Toast.makeText(activity, "网络异常，请重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * Card numbers are 13 to 19 digits with a valid Luhn check digit. A wrong one is flagged on
     * the card number field; during a submit, a right one sends the payment.
     */
    class CardNoValidator {

        boolean validate(String number) {
            // The number must be 13 to 19 plain digits before the Luhn check runs, so spaces or
            // letters fail here.
            boolean valid = number != null && number.matches("\\d{13,19}") && luhn(number);
            if (!valid) {
                cardNoInput.setError("卡号有误");
                Toast.makeText(activity, "卡号有误，请返回修改", Toast.LENGTH_SHORT).show();
            }
            // submitting is cleared on the first check during a submit, so one prepareSubmit sends
            // at most one payment; a failed check re-enables the button instead of sending.
            if (submitting) {
                submitting = false;
                if (valid) {
                    submit();
                } else {
                    confirmButton.setClickable(true);
                }
            }
            return valid;
        }

        private boolean luhn(String number) {
            int sum = 0;
            for (int i = 0; i < number.length(); i++) {
                // Digits are taken from the right; every second one is doubled, minus 9 when above
                // 9. For 4111111111111111 the eight undoubled ones give 8, the seven doubled ones
                // 14 and the doubled leading 4 gives 8, so 30, a multiple of 10, passes.
                int digit = number.charAt(number.length() - 1 - i) - '0';
                if (i % 2 == 1) {
                    digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
                }
                sum += digit;
            }
            return sum % 10 == 0;
        }
    }
}

/*
 * Drives DallanexActivity through a whole card payment, taking every input from one card record in
 * the backend store. The order is fixed: wait for loading, open the form, enter the card number,
 * go to the confirm page, fill expiry, CVN2 and identity, request the SMS code, try a wrong code,
 * go back and pay with the right one. Asynchronous work is awaited by idling in loops bounded at
 * 100 passes, so a step that never finishes fails on a later assertion. Helpers press keypad keys
 * and find views by their exact text.
 */
package com.dallanex.creditcard.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.jalvetix.smeclient.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The card payment from its host: the init request, the form, confirm and result pages, the
 * payment server's checks, and the result the host gets back.
 */
@RunWith(RobolectricTestRunner.class)
public class DallanexActivityTest extends AppRun {

    @Test
    public void paysAnOrderWithTheTestCard() throws Exception {
        // The card is chosen by holder name from "paycards"; expected values all follow from its
        // fields.
        JsonNode card = backend.getStore().find("paycards", "holderName", "张伟");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DallanexActivity.class)
                .putExtra("tradNo", "SF240605002").putExtra("payType", 1);
        DallanexActivity activity = Robolectric.buildActivity(DallanexActivity.class, intent).setup().get();
        // Leaves after 100 passes even if still loading, so a stuck load fails later instead of
        // hanging.
        for (int i = 0; i < 100 && activity.isLoading; i++) {
            idle();
        }
        // After the view with id 5 is clicked the current page must be a FormPage, or the cast
        // below fails.
        activity.findViewById(5).performClick();
        InfoForm form = ((FormPage) activity.getCurrentPage()).form;
        form.cardNoInput.setText(card.path("cardNo").asText());
        click(activity.getCurrentPage(), "下一步");
        assertTrue(activity.getCurrentPage() instanceof ConfirmPage);

        // The expiry dialog opens at the wheels' values; the CVN2, identity and SMS fields take keypads.
        String expiry = card.path("expiry").asText();
        // expiry is read as YYMM: "2812" gives year 2028 and month 12, which the dialog opens at.
        form.year = 2000 + Integer.parseInt(expiry.substring(0, 2));
        form.month = Integer.parseInt(expiry.substring(2));
        form.expiryInput.performClick();
        form.expiryDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // For "2812" the field must read "28/12".
        assertEquals(expiry.substring(0, 2) + "/" + expiry.substring(2), form.expiryInput.getText().toString());
        touch(form.cvnInput);
        // One extra "9" key follows the stored code; the field must ignore it.
        type(form.cvnPopup, card.path("cvn2").asText() + "9");
        assertEquals("the CVN2 stops at 3 digits", card.path("cvn2").asText(), form.cvnInput.getText().toString());
        touch(form.identityInput);
        type(form.identityPopup, card.path("idCardNo").asText());

        click(activity.getCurrentPage(), "获取验证码");
        // Waits until the server has written smsCode into the same card record.
        for (int i = 0; i < 100 && !card.has("smsCode"); i++) {
            idle();
        }
        // A wrong SMS code is refused and the result page goes back to the confirm page; the right one pays.
        String code = card.path("smsCode").asText();
        // Makes a wrong code by changing the sixth character: "123456" becomes "123457", and a
        // final 9 wraps, so "123459" becomes "123450".
        confirm(activity, form, code.substring(0, 5) + (code.charAt(5) == '9' ? '0' : (char) (code.charAt(5) + 1)));
        assertTrue(find(activity.getCurrentPage(), "支付失败：短信验证码错误").isShown());
        // The view with id 4 on the result page must lead back to the confirm page, with the
        // form's inputs kept.
        activity.findViewById(4).performClick();
        assertTrue(activity.getCurrentPage() instanceof ConfirmPage);
        confirm(activity, form, code);
        click(activity.getCurrentPage(), "完成");

        assertTrue(activity.isFinishing());
        // The host gets this result code together with resultCode and resultMessage extras.
        assertEquals(88888, shadowOf(activity).getResultCode());
        assertEquals("0000", shadowOf(activity).getResultIntent().getStringExtra("resultCode"));
        assertEquals("支付成功", shadowOf(activity).getResultIntent().getStringExtra("resultMessage"));
    }

    /**
     * Clears the SMS field first so the second attempt does not append to the wrong code, then
     * waits up to 100 passes for a ResultPage.
     */
    private static void confirm(DallanexActivity activity, InfoForm form, String smsCode) throws Exception {
        form.smsInput.setText("");
        form.smsInput.performClick();
        type(form.smsPopup, smsCode);
        form.confirmButton.performClick();
        for (int i = 0; i < 100 && !(activity.getCurrentPage() instanceof ResultPage); i++) {
            idle();
        }
    }

    /**
     * Delivers only an ACTION_UP at (0,0), with down time 0 and event time now.
     */
    private static void touch(View field) {
        field.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * Each character clicks the keypad view whose text equals it; a missing key makes find return
     * null, and the click then throws.
     */
    private static void type(PopupWindow keypad, String keys) {
        View pad = keypad.getContentView();
        for (char key : keys.toCharArray()) {
            find(pad, String.valueOf(key)).performClick();
        }
    }

    private static void click(View root, String text) {
        find(root, text).performClick();
    }

    /**
     * Depth-first, parent before children; the first TextView with exactly this text wins, and
     * null means none.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The instanceof check in the condition lets views that are not groups skip the loop.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

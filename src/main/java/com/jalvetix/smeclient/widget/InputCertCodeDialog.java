package com.jalvetix.smeclient.widget;

import android.content.Context;

import com.jalvetix.sme.R;

/**
 * Asks for a certificate number, prefilled with the current (masked) one (see InputTextDialog).
 */
public class InputCertCodeDialog extends InputTextDialog {

    public InputCertCodeDialog(Context context, String defaultValue) {
        super(context, R.string.w_input_cert_code, R.string.w_cert_code_hint, defaultValue);
    }
}

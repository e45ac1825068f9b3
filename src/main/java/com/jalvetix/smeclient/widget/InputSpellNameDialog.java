package com.jalvetix.smeclient.widget;

import android.content.Context;

import com.jalvetix.sme.R;

/**
 * Asks for a passenger's name in pinyin or English ("ZHANG/SAN") (see InputTextDialog).
 */
public class InputSpellNameDialog extends InputTextDialog {

    public InputSpellNameDialog(Context context, String defaultValue) {
        super(context, R.string.w_input_spell_name, R.string.w_spell_name_hint, defaultValue);
    }
}

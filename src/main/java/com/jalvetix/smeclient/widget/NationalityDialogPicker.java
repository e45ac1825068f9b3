/*
 * Reads SmeCache's nationality list once, in the constructor, using an empty list when it is null.
 * It builds one label per entry in the same order; for example, name 中国 with code CN becomes
 * "中国(CN)". A tap passes the Nationality at the tapped index to the listener. Each show() call
 * builds a new dialog from the labels fixed at construction.
 */
package com.jalvetix.smeclient.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.control.SmeCache;

import java.util.ArrayList;
import java.util.List;

/**
 * List dialog of the countries in SmeCache's nationality list, shown as "name(code)".
 */
public class NationalityDialogPicker {

    public interface NationalityPickListener {
        void onNationalityPick(Nationality nationality);
    }

    private final AlertDialog.Builder mBuilder;

    public NationalityDialogPicker(Context context, final NationalityPickListener listener) {
        final List<Nationality> nationalities = SmeCache.getNationalityList() != null
                ? SmeCache.getNationalityList() : new ArrayList<Nationality>();
        // An empty list gives an empty array, so the dialog shows only its title.
        String[] names = new String[nationalities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.format("%1$s(%2$s)", nationalities.get(i).getName(), nationalities.get(i).getCode());
        }
        mBuilder = new AlertDialog.Builder(context)
                .setTitle(R.string.w_choose_nationality)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index is valid here because names was filled from this same list, in
                        // this order.
                        listener.onNationalityPick(nationalities.get(which));
                    }
                });
    }

    public void show() {
        mBuilder.show();
    }
}

/*
 * Creates the AlertDialog up front with a null item listener, then puts an OnItemClickListener
 * directly on its list view. A tap dismisses the dialog and forwards the raw parent, view,
 * position and id to the caller's listener.
 */
package com.jalvetix.smeclient.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.jalvetix.sme.R;

/**
 * List dialog of genders; a tap closes it and passes the list click on.
 */
public class GenderDialogPicker {

    private final AlertDialog mDialog;

    public GenderDialogPicker(Context context, String[] genders, final AdapterView.OnItemClickListener listener) {
        mDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.w_choose_gender)
                .setItems(genders, null)
                .create();
        mDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDialog.dismiss();
                // position is the index of the tapped entry in genders.
                listener.onItemClick(parent, view, position, id);
            }
        });
    }

    public void show() {
        mDialog.show();
    }
}

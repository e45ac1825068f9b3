/*
 * Builds a single-choice AlertDialog over the names list, with checkedIndex marked. Choosing an
 * item dismisses the dialog and reports that index together with the name at it. The negative
 * button reports onDelete instead. Each show() call builds and shows a new dialog from the same
 * builder.
 */
package com.jalvetix.smeclient.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jalvetix.sme.R;

import java.util.List;

/**
 * Single-choice dialog of certificate type names for one certificate row, with a button that
 * deletes the row instead.
 */
public class CertificateDialogPicker {

    public interface OnSelectListener {
        void onSelect(int selectedIndex, String name);

        void onDelete();
    }

    private final AlertDialog.Builder mBuilder;

    /**
     * @param checkedIndex the row's current type in names, or -1 for none
     */
    public CertificateDialogPicker(Context context, final List<String> names, int checkedIndex,
                                   final OnSelectListener listener) {
        mBuilder = new AlertDialog.Builder(context)
                .setTitle(R.string.w_choose_certificate_type)
                .setSingleChoiceItems(names.toArray(new String[names.size()]), checkedIndex,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                listener.onSelect(which, names.get(which));
                            }
                        })
                .setNegativeButton(R.string.w_delete_certificate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An AlertDialog button closes the dialog by itself after its listener
                        // runs, so only the delete needs reporting here.
                        listener.onDelete();
                    }
                });
    }

    public void show() {
        mBuilder.show();
    }
}

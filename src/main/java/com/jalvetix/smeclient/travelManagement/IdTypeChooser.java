/*
 * Dialog that lists identity document types as radio rows and reports the one tapped. The
 * constructor removes the title, inflates the dialog frame and adds one row per list entry,
 * showing its name and a selected or unselected radio image according to isSelected. A tap passes
 * that entry to the Select callback, if one was given, and then dismisses the dialog.
 */
package com.jalvetix.smeclient.travelManagement;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.sme.R;

import java.util.List;

public class IdTypeChooser extends Dialog {

    public IdTypeChooser(Context context, List<EditEmployeeActivity.IdType> list, final Select select) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final LayoutInflater inflater = LayoutInflater.from(context);
        final LinearLayout frame = (LinearLayout) inflater.inflate(R.layout.dialog_id_type_chooser, null);
        addContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        int size = list.size();

        for (int i = 0; i < size; i++) {
            // Inflated with the frame as parent but not attached, so the row takes layout params
            // from it; the row is then added to the select_id_type_frame container.
            View v = inflater.inflate(R.layout.id_type_item, frame, false);
            final EditEmployeeActivity.IdType item = list.get(i);
            ((TextView) v.findViewById(R.id.id_type_name)).setText(item.getName());

            if (item.isSelected()) {
                ((ImageView) v.findViewById(R.id.radio_image)).setImageResource(R.drawable.radio_selected);
            } else {
                ((ImageView) v.findViewById(R.id.radio_image)).setImageResource(R.drawable.radio_unselected);
            }

            ((LinearLayout) frame.findViewById(R.id.select_id_type_frame)).addView(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null callback is allowed; the dialog then simply closes on tap.
                    if (select != null) {
                        select.onSelect(item);
                    }
                    IdTypeChooser.this.dismiss();
                }
            });
        }
    }

    public interface Select {
        void onSelect(EditEmployeeActivity.IdType item);
    }


}

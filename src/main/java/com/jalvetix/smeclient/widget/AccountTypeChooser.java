/*
 * Builds the dialog once, in the constructor, as an AlertDialog.Builder. Its list is an
 * ArrayAdapter over the given AccountType list, and each row comes from w_account_type_item,
 * filled with the type's icon resource, name and description. A tap dismisses the dialog and hands
 * the AccountType at the tapped index to Select. Each show() call builds and shows a new dialog
 * from the same builder over the same list.
 */
package com.jalvetix.smeclient.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.train.SeatOptionActivity.AccountType;

import java.util.List;

/**
 * Dialog listing the ways to buy a train ticket (icon, name, description); a tap closes it and
 * reports the chosen type.
 */
public class AccountTypeChooser {

    public interface Select {
        void onSelect(AccountType accountType);
    }

    private final AlertDialog.Builder mBuilder;

    public AccountTypeChooser(final Context context, final List<AccountType> accountTypes, final Select select) {
        ArrayAdapter<AccountType> adapter = new ArrayAdapter<AccountType>(context, 0, accountTypes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are reused. Only a null convertView is inflated, and all three fields are
                // rewritten on every call so a recycled row never keeps the previous type's icon
                // or text.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.w_account_type_item, parent, false);
                }
                AccountType type = getItem(position);
                ((ImageView) convertView.findViewById(R.id.w_account_icon)).setImageResource(type.getResId());
                ((TextView) convertView.findViewById(R.id.w_account_name)).setText(type.getName());
                ((TextView) convertView.findViewById(R.id.w_account_desc)).setText(type.getDesc());
                return convertView;
            }
        };
        mBuilder = new AlertDialog.Builder(context)
                .setTitle(R.string.w_choose_account_type)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The click index maps straight into accountTypes because the adapter was
                        // built over that same list, in that order.
                        select.onSelect(accountTypes.get(which));
                    }
                });
    }

    public void show() {
        mBuilder.show();
    }
}

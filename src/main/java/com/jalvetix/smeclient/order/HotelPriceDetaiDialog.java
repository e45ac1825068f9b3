/*
 * Shows a titleless dialog with a hotel order's price breakdown: price per night, number of rooms,
 * number of nights and the total deal price. The Builder keeps the context and order, and create()
 * inflates the layout, fills the four texts and wires the close button to dismiss. Showing the
 * dialog is left to the caller.
 */
package com.jalvetix.smeclient.order;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalvetix.hotel.domain.HotelOrderDetail;
import com.jalvetix.sme.R;
import com.jalvetix.util.PriceDiscountFormat;

/**
 * 价格明细 of a hotel order: the room price per night, rooms, nights and the total. It is closed
 * with its own button, since the caller makes it not cancelable.
 */
public class HotelPriceDetaiDialog extends Dialog {

    /**
     * On its own this gives an empty dialog; Builder.create() supplies the layout and texts.
     */
    public HotelPriceDetaiDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private final HotelOrderDetail mOrder;

        public Builder(Context context, HotelOrderDetail order) {
            mContext = context;
            mOrder = order;
        }

        public HotelPriceDetaiDialog create() {
            final HotelPriceDetaiDialog dialog = new HotelPriceDetaiDialog(mContext);
            // The no-title feature has to be requested before setContentView, because Android
            // rejects window feature requests once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_hotel_price_detail);
            ((TextView) dialog.findViewById(R.id.unit_price_text)).setText(
                    "￥" + PriceDiscountFormat.getPrice(mOrder.getUnitPrice()) + "/晚");
            ((TextView) dialog.findViewById(R.id.room_num_text)).setText(mOrder.getNumOfRooms() + "间");
            ((TextView) dialog.findViewById(R.id.day_num_text)).setText(mOrder.getDayNum() + "晚");
            ((TextView) dialog.findViewById(R.id.total_price_text)).setText(
                    "￥" + PriceDiscountFormat.getPrice(mOrder.getTotalDealPrice()));
            // The listener closes the dialog it was created with; dialog is final so the listener
            // can capture it.
            dialog.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }
}

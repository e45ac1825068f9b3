package com.dallanex.creditcard.android;

import android.view.View;

/**
 * Last step: the outcome, and a button that ends the payment with "0000" or "1002".
 */
class ResultPage extends Page2 {

    ResultPage(final DallanexActivity activity, int screenSide, final boolean paid, final String message) {
        super(activity, screenSide);
        addText(message);
        addButton("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finishWithResult(paid ? "0000" : "1002", message);
            }
        });
    }
}

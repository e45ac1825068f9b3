/*
 * Converts dp to whole pixels by the display density, adding 0.5 so the cast rounds to nearest:
 * 10dp at density 1.5 gives 15.5, cast to 15.
 */
package com.dallanex.creditcard.android;

import android.content.Context;

class DensityUtil {

    static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

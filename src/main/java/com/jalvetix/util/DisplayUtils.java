/*
 * Converts scaled pixels to whole device pixels.
 */
package com.jalvetix.util;

import android.content.Context;

/**
 * Unit conversions for drawing.
 */
public class DisplayUtils {

    /**
     * Rounds to nearest: 10sp at scaledDensity 2.0 gives 20 + 0.5, truncated to 20.
     */
    public static int sp2pix(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}

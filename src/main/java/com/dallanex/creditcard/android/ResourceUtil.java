package com.dallanex.creditcard.android;

import android.content.Context;

/**
 * Looks drawables up by name, so the SDK needs no generated R class of its own.
 */
class ResourceUtil {

    static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}

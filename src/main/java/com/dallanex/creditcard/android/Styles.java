package com.dallanex.creditcard.android;

/**
 * Shared look of the payment screens.
 */
class Styles {

    /** Text size in sp. */
    static final float textSize = 16;
}

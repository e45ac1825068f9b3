package com.dallanex.creditcard.android;

/**
 * Receives what PageStack pops: a page to show again, or the end of the payment.
 */
interface PageNavigator {

    void showPage(Page2 page);

    void onCancelPay();
}

package com.jalvetix.pay.alipay;

/**
 * Told when a wallet payment started with PayUtil.aliPay has succeeded.
 */
public interface AlipayCallback {
    void successed();
}

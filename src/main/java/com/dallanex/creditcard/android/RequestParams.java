/*
 * Typed setters that each put one named field into a PairSet, which RequestHelper sends as the
 * body of a POST in the order the fields were set. InfoForm.baseParams sets the fields common to
 * every request, and each request adds its own on top.
 */
package com.dallanex.creditcard.android;

import com.jalvetix.core.PairSet;

/**
 * Form fields of one request, sent in the order they are set.
 */
class RequestParams {

    /**
     * Package-visible so RequestHelper can pass the pairs straight into its Request.
     */
    final PairSet pairs = new PairSet();

    void setAppId(String value) { pairs.put("appId", value); }
    void setServiceCode(String value) { pairs.put("serviceCode", value); }
    void setChannel(String value) { pairs.put("channel", value); }
    void setClientType(String value) { pairs.put("clientType", value); }
    void setImei(String value) { pairs.put("imei", value); }
    void setImsi(String value) { pairs.put("imsi", value); }
    void setExtra(String value) { pairs.put("extra", value); }
    void setPayType(String value) { pairs.put("payType", value); }
    void setOsVersion(String value) { pairs.put("osVersion", value); }
    void setModel(String value) { pairs.put("model", value); }
    void setTerminalId(String value) { pairs.put("terminalId", value); }
    void setTradNo(String value) { pairs.put("tradNo", value); }
    void setUmpVer(String value) { pairs.put("umpVer", value); }
    void setUpopVer(String value) { pairs.put("upopVer", value); }
    void setCardNo(String value) { pairs.put("cardNo", value); }
    void setCardType(String value) { pairs.put("cardType", value); }
    void setExpiry(String value) { pairs.put("expiry", value); }
    void setCvn2(String value) { pairs.put("cvn2", value); }
    void setIdCardNo(String value) { pairs.put("idCardNo", value); }
    void setSmsCode(String value) { pairs.put("smsCode", value); }
}

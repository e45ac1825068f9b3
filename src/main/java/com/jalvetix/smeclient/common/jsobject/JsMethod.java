/*
 * JavaScript URL templates and call type codes shared by the bridge builders and by Platform's
 * invokeSync dispatch.
 */
package com.jalvetix.smeclient.common.jsobject;

public class JsMethod {
    public static final String JS_FUNC = "javascript:";
    public static final String JS_SYNC_FUNC = "javascript:platform.invokeSync(%1$d, %2$s)";

    public static final String GET_SMS_CONTENT = "common.getSmsContent()";
    public static final String GET_PHONE_NUMBER = "common.getPhoneNumber()";
    public static final String SET_CURRENT_POSITION = "common.setCurrentPosition('%1$s')";



    /**
     * Platform.invokeSync opens the SMS composer for 1 and the dialer for 2.
     */
    public static final int TYPE_GET_SMS_CONTENT = 1;
    public static final int TYPE_GET_PHONE_NUMBER = 2;
}

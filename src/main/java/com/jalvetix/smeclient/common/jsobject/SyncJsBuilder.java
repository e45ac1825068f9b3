/*
 * Formats platform.invokeSync(type, result) URLs, inserting result verbatim, so callers supply
 * JavaScript literals.
 */
package com.jalvetix.smeclient.common.jsobject;

public class SyncJsBuilder {

    public static String build(int type, String result){
        return String.format(JsMethod.JS_SYNC_FUNC, type, result);
    }
}

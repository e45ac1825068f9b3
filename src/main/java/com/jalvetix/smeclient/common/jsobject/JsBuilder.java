/*
 * Prefixes a JavaScript call template with "javascript:" and fills its placeholders.
 */
package com.jalvetix.smeclient.common.jsobject;

public class JsBuilder {
    public static String build(String method, String ... params){
        return String.format(JsMethod.JS_FUNC + method, params);
    }
}

/*
 * Methods the page can call from JavaScript to open the dialer or SMS composer, write debug logs
 * and close the hosting activity. invokeSync routes a numeric type to one of the first two of
 * these. The activity is held weakly, and each activity action silently does nothing once it is
 * collected.
 */
package com.jalvetix.smeclient.common.jsobject;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

public class Platform {

    private WeakReference<Activity> activityRef;

    public Platform(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * 拨打电话
     * @param phoneNumber
     */
    @JavascriptInterface
    public void call(String phoneNumber) {
        Activity  activity = activityRef.get();
        if(activity != null){
            // ACTION_DIAL only prefills the number in the dialer; the user still places the call.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
        }
    }

    /**
     * 发送短信
     * @param message
     */
    @JavascriptInterface
    public void sendSms(String message){
        Activity  activity = activityRef.get();
        if(activity != null){
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.putExtra("sms_body",message);
            sendIntent.setType("vnd.android-dir/mms-sms");
            activity.startActivity(sendIntent);
        }
    }

    /**
     * 打印日志
     * @param message
     */
    @JavascriptInterface
    public void log(String message){
        Log.d("", message);
    }

    /**
     * 打印日志
     * @param message
     */
    @JavascriptInterface
    public void log(String tag, String message){
        Log.d(tag, message);
    }

    @JavascriptInterface
    public void finish(){
        Activity activity = activityRef.get();
        if(activity != null){
            activity.finish();
        }
    }


    @JavascriptInterface
    public void invokeSync(int type, String param) {
        // Type 1 treats param as an SMS body and type 2 as a phone number; any other type is
        // ignored.
        if(type == JsMethod.TYPE_GET_SMS_CONTENT){
            sendSms(param);
        }else if(type == JsMethod.TYPE_GET_PHONE_NUMBER){
            call(param);
        }
    }
}

/*
 * Runs a Callback's three steps through AsyncTask: onStart on the UI thread before the work,
 * onWorking on a background thread, then onFinish on the UI thread with what onWorking returned.
 * The strings passed to execute are ignored. Two static helpers build GET requests and
 * caret-joined strings.
 */
package com.jalvetix.smeclient.util;

import android.os.AsyncTask;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

/**
 * a light wrapper on android AsyncTask that runs a Callback
 */
public class NetworkUtil extends AsyncTask<String, Void, Object> {

    public static interface Callback {

        void onStart();

        Object onWorking();

        void onFinish(Object response);
    }

    public static NetworkUtil instance(Callback callback) {
        return new NetworkUtil(callback);
    }

    Callback callback;

    public NetworkUtil(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected Object doInBackground(String... uri) {
        // Unlike the other two steps, this one has no null check, so a null callback throws here.
        Object ret = callback.onWorking();
        return ret;
    }

    @Override
    protected void onPostExecute(Object res) {
        super.onPostExecute(res);
        if (callback != null) {
            callback.onFinish(res);
        }
    }

    public static Request getRequest(String url, String... params) {
        PairSet paramSet = new PairSet();
        // Reads params as name/value pairs; ("a","1","b") yields only param[a]=1, because an odd
        // last name is dropped.
        for (int i = 0; i + 1 < params.length; i+=2) {
                    paramSet.put("param["+params[i]+"]", params[i+1]);
        }
        return new Request("GET", url, paramSet);
    }

    public static String getStringSeparateWithCaret(String... strings) {
        StringBuilder stringBuilder = new StringBuilder();
        for(String string: strings) {
            stringBuilder.append(string + "^");
        }
        // Drops the final caret, so ("a","b") gives "a^b"; with no arguments the builder is empty
        // and this throws.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }
}

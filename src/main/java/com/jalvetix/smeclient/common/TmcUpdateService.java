package com.jalvetix.smeclient.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Meant to refresh the TMC logo and name ("tmc.logo", "tmc.name") for the company in
 * "extra.tmc.company-id"; nothing starts it, so it does nothing.
 */
public class TmcUpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

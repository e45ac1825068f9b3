/*
 * Runs on the IntentService worker thread. It asks ClientService for the TMC of the company id in
 * the intent and stores its product name, then downloads the logo and stores its bytes as Base64.
 * A failure at any step is logged and ends the work, so the name may already be stored even when
 * the logo fails.
 */
package com.jalvetix.smeclient.common;

import android.app.IntentService;
import android.content.Intent;
import android.util.Base64;

import com.jalvetix.common.domain.TmcInfo;
import com.jalvetix.core.Http;
import com.jalvetix.core.Request;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;

import java.net.URL;

/**
 * Refreshes the TMC logo and name ("tmc.logo", Base64, and "tmc.name") that the splash shows, for
 * the company in "extra.tmc.company-id", off the main thread, and stops.
 */
public class TmcUpdateService extends IntentService {

    public TmcUpdateService() {
        super("TmcUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            TmcInfo tmc = new ClientService(Constant.CURRENT_HOST)
                    .checkTmc(intent.getStringExtra(Constant.EXTRA_TMC_COMPANY_ID)).getData().getData();
            Preference.put("tmc.name", tmc.getProductName());
            // Http takes the scheme and authority as its host and the path as its request. Only
            // getPath is passed, so any query string in the logo URL is left off.
            URL url = new URL(tmc.getProductLogoUrl());
            byte[] logo = new Http(new Host(url.getProtocol() + "://" + url.getAuthority())).sendRequestToGetBytes(new Request(url.getPath()));
            Preference.put("tmc.logo", Base64.encodeToString(logo, Base64.DEFAULT));
        } catch (Exception e) {
            Logger.e("TmcUpdateService -- " + e);
        }
    }
}

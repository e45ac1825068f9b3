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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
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
            URL url = new URL(tmc.getProductLogoUrl());
            InputStream in = new Http(new Host(url.getProtocol() + "://" + url.getAuthority())).sendRequest(new Request(url.getPath()));
            ByteArrayOutputStream logo = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                logo.write(buffer, 0, n);
            }
            in.close();
            Preference.put("tmc.logo", Base64.encodeToString(logo.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            Logger.e("TmcUpdateService -- " + e);
        }
    }
}

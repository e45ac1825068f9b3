/*
 * Hands listener registration and two asynchronous cloud lookups to a CloudSearchCore built from
 * the context. One lookup takes a query and the other takes a table id and a cloud id. No query is
 * stored here, because each search call carries its own arguments.
 */
package com.amap.api.services.dynamic;

import android.content.Context;

import com.amap.api.services.cloud.CloudSearch;
import com.amap.api.services.interfaces.ICloudSearch;
import com.amap.api.services.proguard.CloudSearchCore;

public class CloudSearchWrapper implements ICloudSearch {
    /**
     * All three methods skip their call without error when this is null.
     */
    private ICloudSearch delegate;

    public CloudSearchWrapper(Context context) {
        this.delegate = new CloudSearchCore(context);
    }

    @Override
    public void setOnCloudSearchListener(CloudSearch.OnCloudSearchListener listener) {
        if (this.delegate != null) {
            this.delegate.setOnCloudSearchListener(listener);
        }
    }

    @Override
    public void searchCloudAsyn(CloudSearch.Query query) {
        if (this.delegate != null) {
            this.delegate.searchCloudAsyn(query);
        }
    }

    @Override
    public void searchCloudDetailAsyn(String tableId, String cloudId) {
        if (this.delegate != null) {
            this.delegate.searchCloudDetailAsyn(tableId, cloudId);
        }
    }
}

// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.interfaces;

import com.amap.api.services.cloud.CloudSearch;

/**
 * Stand-in for the map vendor's search SDK: the calls that the search wrapper forwards to its core.
 */
public interface ICloudSearch {
    void setOnCloudSearchListener(CloudSearch.OnCloudSearchListener listener);

    void searchCloudAsyn(CloudSearch.Query query);

    void searchCloudDetailAsyn(String tableId, String cloudId);
}

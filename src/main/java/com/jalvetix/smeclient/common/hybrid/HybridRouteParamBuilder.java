package com.jalvetix.smeclient.common.hybrid;

/**
 * Builds the query strings handed to route pages.
 */
public class HybridRouteParamBuilder {

    /**
     * The order list page reads its order type ("flight", "train" or "hotel") from "type".
     */
    public static String buildOrderList(String type) {
        return "type=" + type;
    }
}

// Stand-in for the Umeng analytics SDK: keeps the channel it is given.
package com.umeng.analytics;

/**
 * Stand-in for the usage-analytics SDK: nothing is reported; the channel is only kept.
 */
public class AnalyticsConfig {
    private static String channel;

    public static void setChannel(String channel) {
        AnalyticsConfig.channel = channel;
    }
}

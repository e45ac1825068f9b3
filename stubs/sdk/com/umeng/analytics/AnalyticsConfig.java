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

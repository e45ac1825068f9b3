package com.jalvetix.update;

/**
 * What the update prompt shows and where the new version is downloaded from.
 */
public class UpdateInfo {
    public String url;
    public String updateLog;
    public String latestVersion;
    public String currentVersion;
    /** The installed version must not be used any longer. */
    public boolean mustUpdate;
}

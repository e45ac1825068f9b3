package com.jalvetix.common.domain;

/**
 * <pre>
 * 客户端升级版本资源对象
 * </pre>
 * 
 */
public class ClientVersion {

    private String changeLog;// 更新内容

    private String currentVersion;// 最新的版本号

    /**
     * One plain string for all versions that must upgrade; this class does not parse or check its
     * format.
     */
    private String forceUpgradeVersions;// 需要强制升级的版本号信息

    /**
     * Held as one string even if several addresses are meant; any splitting happens wherever it is
     * read.
     */
    private String upgradeUrls;// 版本的下载地址

    /**
     * @return the changeLog
     */
    public String getChangeLog() {
        return changeLog;
    }

    /**
     * @return the currentVersion
     */
    public String getCurrentVersion() {
        return currentVersion;
    }

    /**
     * @return the forceUpgradeVersions
     */
    public String getForceUpgradeVersions() {
        return forceUpgradeVersions;
    }

    /**
     * @return the upgradeUrls
     */
    public String getUpgradeUrls() {
        return upgradeUrls;
    }

    /**
     * @param changeLog
     *            the changeLog to set
     */
    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    /**
     * @param currentVersion
     *            the currentVersion to set
     */
    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    /**
     * @param forceUpgradeVersions
     *            the forceUpgradeVersions to set
     */
    public void setForceUpgradeVersions(String forceUpgradeVersions) {
        this.forceUpgradeVersions = forceUpgradeVersions;
    }

    /**
     * @param upgradeUrls
     *            the upgradeUrls to set
     */
    public void setUpgradeUrls(String upgradeUrls) {
        this.upgradeUrls = upgradeUrls;
    }

}

package com.meituan.android.uptodate.model;

/**
 * The update server's answer about the newest version: whether there is one (isUpdated), its
 * version code and name, the texts of the reminder, whether it must be installed (forceupdate 1),
 * on which networks it may be fetched (netLimit 0 any, 1 Wi-Fi only) and the release it belongs to.
 */
public class VersionInfo {
    public boolean isUpdated;
    public int currentVersion;
    public String versionname;
    public String updateTitle;
    public String changeLog;
    public int forceupdate;
    public int netLimit;
    public int publishType;
    public long publishId;
}

package com.meituan.passport.pojo;

/**
 * The passport rollback switches read from remote config: each one turns a newer behaviour off.
 */
public class RollbackBean {
    public boolean disableAddHeaderFlag;
    public boolean disableLoginTypeSwitching;
    public boolean disableAppGlobalConfig;
    public boolean disableStorageAsyncWrite;
    public boolean disableEUMigrationChange;
    public boolean disableRefreshTokenMonitor;
    public boolean disableTokenStandardization;
    public boolean disableBREmailLoginAdaptor;
    public boolean disableLoginPathMonitor;
    public boolean disableGetParamsFromCompass;
}

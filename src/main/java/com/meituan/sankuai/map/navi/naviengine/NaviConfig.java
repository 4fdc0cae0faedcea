/*
 * Carries settings for starting the navigation engine: a TTS speed, user identifiers, a database
 * path and four feature flags that default to false. It is a mutable holder with getters and
 * setters. setTtsSpeed and setUserUuid return this so they can be chained, while the other setters
 * return nothing. The six-argument constructor sets everything except the hotfix and
 * dynamic-bundle flags, which keep their false defaults.
 */
package com.meituan.sankuai.map.navi.naviengine;

import androidx.annotation.Keep;

@Keep
public class NaviConfig {
    /**
     * Kept when neither setTtsSpeed nor the six-argument constructor supplies a value.
     */
    @Keep
    private double ttsSpeed = 5.344;
    @Keep
    private String userUuid;
    @Keep
    private String userId;
    @Keep
    private boolean soHotfixEnable=false;
    @Keep
    private boolean enableTestEnv=false;
    @Keep
    private boolean enableDynLocalEnv=false;
    @Keep
    private boolean isDynamicBundle=false;
    @Keep
    private String databasePath;

    /**
     * userUuid, userId and databasePath stay null after this constructor until their setters are
     * called.
     */
    public NaviConfig() {
    }

    public String getDatabasePath() {
        return databasePath;
    }

    /**
     * This getter and setIsDynamicBundle keep the Is prefix in their names, unlike the other
     * boolean accessors here.
     */
    public boolean getIsDynamicBundle() {
        return isDynamicBundle;
    }

    public double getTtsSpeed() {
        return ttsSpeed;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public boolean isEnableDynLocalEnv() {
        return enableDynLocalEnv;
    }

    public boolean isEnableTestEnv() {
        return enableTestEnv;
    }

    public boolean isSoHotfixEnable() {
        return soHotfixEnable;
    }

    public void setDatabasePath(String databasePath) {
        this.databasePath = databasePath;
    }

    public void setEnableDynLocalEnv(boolean enableDynLocalEnv) {
        this.enableDynLocalEnv = enableDynLocalEnv;
    }

    public void setEnableTestEnv(boolean enableTestEnv) {
        this.enableTestEnv = enableTestEnv;
    }

    public void setIsDynamicBundle(boolean isDynamicBundle) {
        this.isDynamicBundle = isDynamicBundle;
    }

    public void setSoHotfixEnable(boolean soHotfixEnable) {
        this.soHotfixEnable = soHotfixEnable;
    }

    public NaviConfig setTtsSpeed(double ttsSpeed) {
        this.ttsSpeed = ttsSpeed;
        return this;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public NaviConfig setUserUuid(String userUuid) {
        this.userUuid = userUuid;
        return this;
    }

    public NaviConfig(double ttsSpeed, String userUuid, String userId, boolean enableTestEnv,boolean enableDynLocalEnv,String dbPath) {
        this.ttsSpeed = ttsSpeed;
        this.userUuid = userUuid;
        this.userId = userId;
        this.enableTestEnv= enableTestEnv;
        this.enableDynLocalEnv = enableDynLocalEnv;
        this.databasePath=dbPath;
    }
}

/*
 * Host setting whose endpoints are assigned at runtime, as HostManager.createSettingFromI18n does
 * from JSON. The fields are volatile, so values set on one thread are visible to readers on
 * others. Every string starts empty and the env starts as release until the setters run.
 */
package com.sankuai.xm.network.setting;

public final class UserDefinedSetting extends BaseSetting {

    public volatile NetworkEnv envType = NetworkEnv.ENV_RELEASE;
    public volatile String httpUrl = "";
    public volatile String lvsTcpUrl = "";
    public volatile String fallbackUrl = "";
    public volatile String fallbackUrlLive = "";
    public volatile String httpUrlBackup = "";

    @Override
    public final NetworkEnv getType() {
        return envType;
    }

    public final void setEnvType(NetworkEnv env) {
        envType = env;
    }

    @Override
    public final String getApiUrl() {
        return httpUrl;
    }

    public final void setHttpUrl(String string) {
        this.httpUrl = string;
    }

    /**
     * The dxw URL is the backup HTTP URL, which HostManager fills from the LvsHttpHost key.
     */
    @Override
    public final String getDxwUrl() {
        return this.httpUrlBackup;
    }

    public final void setHttpUrlBackup(String string) {
        this.httpUrlBackup = string;
    }

    @Override
    public final String getSignalHost(int lastErrorCode) {
        // Error code 1 selects the live fallback and any other code the plain one. For example, 0
        // returns fallbackUrl.
        return lastErrorCode == 1 ? fallbackUrlLive : fallbackUrl;
    }

    public final void setFallbackUrl(String string) {
        this.fallbackUrl = string;
    }

    public final void setFallbackUrlLive(String string) {
       this.fallbackUrlLive = string;
    }

    @Override
    public final String getLvsHost() {
        return this.lvsTcpUrl;
    }

    public final void setLvsTcpUrl(String string) {
        this.lvsTcpUrl = string;
    }

    @Override
    public final short getPort() {
        return 80;
    }

    /**
     * The two port entries print a fixed 80, matching getPort.
     */
    @Override
    public final String toString() {
        return "UdfSettings{" +
                "mEnvType=" + envType +
                ", mHttpUrl=" + httpUrl +
                ", mHttpUrl2=" + httpUrlBackup +
                ", mLVSTcpUrl=" + lvsTcpUrl +
                ", mFallbackUrl=" + fallbackUrl +
                ", mFallbackUrlLive=" + fallbackUrlLive +
                ", mLVSTcpPort=80" +
                ", mFallbackPort=80" +
                '}';
    }
}

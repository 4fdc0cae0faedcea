/*
 * Fixed staging endpoints: constant API, web, signal and LVS hosts with port 80. getSignalHost
 * ignores the error code, and signals come from BaseSetting's shared list.
 */
package com.sankuai.xm.network.setting;

public final class StagingSetting extends BaseSetting {
    @Override
    public final NetworkEnv getType() {
        return NetworkEnv.ENV_STAGING;
    }

    @Override
    public final String getApiUrl() {
        return "https://api.st.chat-a.example";
    }

    @Override
    public final String getDxwUrl() {
        return "https://web.st.chat-a.example";
    }

    @Override
    public final String getSignalHost(int lastErrorCode) {
        return "signal.st.chat-b.example";
    }

    @Override
    public final short getPort() {
        return 80;
    }

    @Override
    public final String getLvsHost() {
        return "lvs.st.chat-b.example";
    }
}

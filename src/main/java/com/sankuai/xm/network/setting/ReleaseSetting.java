package com.sankuai.xm.network.setting;

/**
 * Fixed hosts for ENV_RELEASE, the default when no other setting is chosen; port 80.
 */
public final class ReleaseSetting extends BaseSetting {
    @Override
    public final NetworkEnv getType() {
        return NetworkEnv.ENV_RELEASE;
    }

    @Override
    public final String getApiUrl() {
        return "https://api.chat-a.example";
    }

    @Override
    public final String getDxwUrl() {
        return "https://web.chat-a.example";
    }

    @Override
    public final String getSignalHost(int lastErrorCode) {
        return "signal.chat-b.example";
    }

    @Override
    public final short getPort() {
        return 80;
    }

    @Override
    public final String getLvsHost() {
        return "lvs.chat-b.example";
    }
}

/*
 * Fixed test endpoints with port 8400. getDxwUrl returns the same address as getApiUrl,
 * getSignalHost ignores the error code, and signals use BaseSetting's shared list.
 */
package com.sankuai.xm.network.setting;

public final class TestSetting extends BaseSetting {
    @Override
    public final NetworkEnv getType() {
        return NetworkEnv.ENV_TEST;
    }

    @Override
    public final String getApiUrl() {
        return "https://api.test.chat-a.example";
    }

    @Override
    public final String getDxwUrl() {
        return "https://api.test.chat-a.example";
    }

    @Override
    public final String getSignalHost(int lastErrorCode) {
        return "signal.test.chat-a.example";
    }

    @Override
    public final short getPort() {
        return 8400;
    }

    @Override
    public final String getLvsHost() {
        return "lvs.test.chat-a.example";
    }
}

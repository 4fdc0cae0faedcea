/*
 * Provides the lazily created singleton for the root passport API path, /api/ on the test or
 * production host chosen by the environment mode.
 */
package com.meituan.passport.oversea.network.api;

import com.meituan.passport.oversea.network.PassportUrls;
import com.meituan.passport.oversea.plugin.PassportSdkManager;

public final class GeneralApi extends com.meituan.passport.oversea.network.api.BaseRetrofitApi {
    public volatile static GeneralApi instance;

    public static GeneralApi getInstance() {
        if (instance == null) {
            synchronized (GeneralApi.class) {
                if (instance == null) {
                    instance = new GeneralApi();
                }
            }
        }

        return instance;
    }

    /**
     * Base url for the current environment mode.
     */
    public String getApiUrl() {
        PassportSdkManager.getInstance();
        // Reads PassportUrls.getEnvMode() on each call, so in mode 2 every call also reruns
        // initPlugin through getBaseUrl.
        return getBaseUrl(PassportUrls.getEnvMode());
    }

    @Override
    public final String getBaseUrl(int mode) {
        if (mode == 2) {
            String url = PassportUrls.getPassportTestUrl() + "/api/";
            PassportUrls.getPassportUrl();
            BaseRetrofitApi.initPlugin(url);
            return url;
        }

        return PassportUrls.getPassportUrl() + "/api/";
    }
}

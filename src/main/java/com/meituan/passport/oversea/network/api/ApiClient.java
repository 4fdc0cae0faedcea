package com.meituan.passport.oversea.network.api;

import com.meituan.passport.oversea.network.PassportUrls;

/**
 * The passport server's own root: the Mach login pages' requests go to the passport host of the environment
 * mode (2: the test host) through this client's Retrofit.
 */
public final class ApiClient extends BaseRetrofitApi {
    private static volatile ApiClient instance;

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    @Override
    public String getBaseUrl(int mode) {
        return mode == 2 ? PassportUrls.getPassportTestUrl() : PassportUrls.getPassportUrl();
    }

    /** The base of the current environment mode. */
    public String getDefaultBaseUrl() {
        return getBaseUrl(PassportUrls.getEnvMode());
    }
}

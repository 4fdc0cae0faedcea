/*
 * Retrofit creator with a fixed HTTPS base URL, independent of the primary config pair;
 * RetrofitManager2 registers it for I18nApi.
 */
package com.sankuai.sailor.infra.base.network.retrofit;

import java.util.List;

public final class I18nRetrofitCreator extends RetrofitCreator {
    public I18nRetrofitCreator(List<RetrofitPlugin> plugins) {
        super(plugins);
    }

    @Override
    public String baseUrl() {
        return "https://i18n.courier.example";
    }
}

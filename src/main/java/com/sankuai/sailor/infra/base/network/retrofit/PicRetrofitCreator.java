/*
 * Retrofit creator with a fixed HTTPS base URL for image uploads; RetrofitManager2 registers it
 * for PicApi.
 */
package com.sankuai.sailor.infra.base.network.retrofit;

import java.util.List;

public final class PicRetrofitCreator extends RetrofitCreator {
    public PicRetrofitCreator(List<RetrofitPlugin> plugins) {
        super(plugins);
    }

    @Override
    public String baseUrl() {
        return "https://pic-up.image-upload.example";
    }
}

package com.sankuai.sailor.infra.base.network.interceptor;

import com.google.zxing.qrcode.encoder.d;
import com.sankuai.sailor.infra.base.network.retrofit.RetrofitCreator;

/**
 * Supplies a fixed https base URL; d.m() is invoked every time it is read.
 */
public final class VirbiusBaseUrl extends RetrofitCreator {
    @Override
    public final String baseUrl() {
        d.m();
        return "https://virbius-oversea.example";
    }
}

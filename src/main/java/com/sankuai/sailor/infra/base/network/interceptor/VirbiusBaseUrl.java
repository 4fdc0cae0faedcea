/*
 * Extends RetrofitCreator and overrides baseUrl() to return the same constant string on every
 * call.
 */
package com.sankuai.sailor.infra.base.network.interceptor;

import com.sankuai.sailor.infra.base.network.retrofit.RetrofitCreator;

/**
 * Supplies a fixed https base URL.
 */
public final class VirbiusBaseUrl extends RetrofitCreator {
    @Override
    public final String baseUrl() {
        return "https://virbius-oversea.example";
    }
}

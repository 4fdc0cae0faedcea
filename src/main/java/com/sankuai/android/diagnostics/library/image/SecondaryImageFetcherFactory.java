/*
 * Builds one OkHttpClient per factory, with only a user-agent interceptor, 30-second connect,
 * write and read timeouts and the PicassoDiagnostic listener for tag 2, and shares it with every
 * SecondaryImageFetcher it creates.
 */
package com.sankuai.android.diagnostics.library.image;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import com.sankuai.android.diagnostics.library.PicassoDiagnostic;
import com.squareup.picasso.integration.okhttp3.UserAgentInterceptor;
import com.squareup.picasso.integration.okhttp3.UserAgentUtil;

public final class SecondaryImageFetcherFactory implements com.squareup.picasso.load.data.ImageFetcherFactory<SecondaryImageRequest, InputStream> {
    public final OkHttpClient client;

    public SecondaryImageFetcherFactory() {
        client = androidx.appcompat.view.menu.ListAndClientSteps.newClientBuilder()
                .addInterceptor(new UserAgentInterceptor(UserAgentUtil.getUserAgent()))
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .eventListener(PicassoDiagnostic.listenerFor(2))
                .build();
    }

    @Override
    public com.squareup.picasso.load.data.ImageFetcher buildFetcher(SecondaryImageRequest model) {
        // Only the client is shared; each fetcher keeps its own body and stream.
        return new SecondaryImageFetcher(client, model);
    }
}

/*
 * Builds one OkHttpClient per factory and gives it to every DefaultImageFetcher the factory
 * creates, so those fetchers share its connection pool, interceptors and timeouts. The client
 * dials through DnsSocketFactory. It runs its application interceptors in the order they were
 * added: metrics, DNS metrics, pass-through, then user agent. It waits up to 30 seconds each for
 * connect, write and read, and reports events to the listener PicassoDiagnostic returns for tag 1,
 * where the secondary factory passes 2.
 */
package com.sankuai.android.diagnostics.library.image;

import android.content.Context;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import com.sankuai.android.diagnostics.library.PicassoDiagnostic;
import com.sankuai.meituan.common.net.DnsSocketFactory;
import com.squareup.picasso.integration.okhttp3.DnsMetricsInterceptor;
import com.squareup.picasso.integration.okhttp3.MetricsInterceptor2;
import com.squareup.picasso.integration.okhttp3.PassThroughInterceptor;
import com.squareup.picasso.integration.okhttp3.UserAgentInterceptor;
import com.squareup.picasso.integration.okhttp3.UserAgentUtil;

public final class DefaultImageFetcherFactory implements com.squareup.picasso.load.data.ImageFetcherFactory<DefaultImageRequest, InputStream> {
    public final OkHttpClient client;

    public DefaultImageFetcherFactory(Context context) {
        OkHttpClient.Builder builder = androidx.appcompat.view.menu.ListAndClientSteps.newClientBuilder()
                .socketFactory(new DnsSocketFactory());
        context.getApplicationContext();
        builder = builder.addInterceptor(new MetricsInterceptor2());
        context.getApplicationContext();
        builder = builder.addInterceptor(new DnsMetricsInterceptor());
        context.getApplicationContext();
        builder = builder.addInterceptor(new PassThroughInterceptor())
                .addInterceptor(new UserAgentInterceptor(UserAgentUtil.getUserAgent()));
        client = builder
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .eventListener(PicassoDiagnostic.listenerFor(1))
                .build();
    }

    @Override
    public com.squareup.picasso.load.data.ImageFetcher buildFetcher(DefaultImageRequest model) {
        // Each call makes a new fetcher, so body and stream state stays per request, while the
        // client is shared.
        return new DefaultImageFetcher(client, model);
    }
}

/*
 * GeoCoder adapter whose two lookup methods both forward to the GeoRequestImpl singleton, so
 * results do not depend on which constructor built the instance or on the client passed to it.
 */
package com.meituan.android.common.locate;

import android.location.Location;

import androidx.annotation.NonNull;

import com.meituan.android.common.locate.geo.GeoRequestImpl;

import java.io.IOException;

import okhttp3.OkHttpClient;

import org.apache.http.client.HttpClient;

/**
 * implementation of GeoCoder 使用@GeoRequestImpl 代替
 *
 */
@Deprecated
public class GeoCoderImpl implements GeoCoder {
    private GeoRequestImpl geoRequest;

    private OkHttpClient okHttpClient;

    private HttpClient httpClient;

    // construct a instance
    @Deprecated
    public GeoCoderImpl(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    // construct a instance
    @Deprecated
    public GeoCoderImpl(@NonNull OkHttpClient httpClient) {
        geoRequest = GeoRequestImpl.getInstance();
    }

    @Deprecated
    @Override
    public AddressResult getAddress(MtLocation location) throws IOException {
        // Fetches the singleton on each call rather than reading the geoRequest field, so it also
        // works for instances built with the HttpClient constructor, where that field stays null.
        return GeoRequestImpl.getInstance().getAddress(location);
    }

    @Deprecated
    @Override
    public AddressResult getAddress(Location location) throws IOException {
        // Same forwarding for a platform Location instead of MtLocation; an IOException from the
        // request reaches the caller unchanged.
        return GeoRequestImpl.getInstance().getAddress(location);
    }
}

/*
 * GeoCoder that holds no client of its own and forwards both address lookups to the GeoRequestImpl
 * singleton.
 */
package com.meituan.android.common.locate;

import android.location.Location;

import com.meituan.android.common.locate.geo.GeoRequestImpl;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.io.IOException;

/**
 * implementation of GeoCoder 使用@GeoRequestImpl 代替
 *
 */
@Deprecated
public class GeoCoderImplRetrofit implements GeoCoder {
    private GeoRequestImpl geoRequest;

    private Retrofit retrofit;

    // construct instance
    @Deprecated
    public GeoCoderImplRetrofit() {
        geoRequest = GeoRequestImpl.getInstance();
    }

    @Deprecated
    @Override
    public AddressResult getAddress(MtLocation location) throws IOException {
        // Each call looks up the singleton directly, so the result matches calling GeoRequestImpl
        // itself, and any IOException passes through unchanged.
        return GeoRequestImpl.getInstance().getAddress(location);
    }

    @Deprecated
    @Override
    public AddressResult getAddress(Location location) throws IOException {
        return GeoRequestImpl.getInstance().getAddress(location);
    }
}

/*
 * Stand-in for the OkHttp 2 client under the short name that the diagnostics library uses: the
 * served okhttp 2.7.5 client, with z, C and A setting its connect, read and write timeouts and y
 * its certificate pinner.
 */
package com.squareup.okhttp;

import java.util.concurrent.TimeUnit;

public class r extends OkHttpClient {

    public void z(long timeout, TimeUnit unit) {
        setConnectTimeout(timeout, unit);
    }

    public void C(long timeout, TimeUnit unit) {
        setReadTimeout(timeout, unit);
    }

    public void A(long timeout, TimeUnit unit) {
        setWriteTimeout(timeout, unit);
    }

    public r y(f pinner) {
        setCertificatePinner(pinner.pinner);
        return this;
    }
}

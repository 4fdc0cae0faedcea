package com.sankuai.sailor.infra.base.network.cat;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * The status code that a failed request is reported under when no HTTP status came back: one
 * negative code for each kind of network failure.
 */
public final class CatNetError {

    public static final int UNKNOWN = -100;
    public static final int IO = -101;
    public static final int UNKNOWN_HOST = -102;
    public static final int CONNECT = -103;
    public static final int TIMEOUT = -104;
    public static final int SSL = -105;

    private CatNetError() {
    }

    public static int getErrorCode(Exception e) {
        if (e instanceof SocketTimeoutException) {
            return TIMEOUT;
        }
        if (e instanceof UnknownHostException) {
            return UNKNOWN_HOST;
        }
        if (e instanceof ConnectException) {
            return CONNECT;
        }
        if (e instanceof SSLException) {
            return SSL;
        }
        return e instanceof IOException ? IO : UNKNOWN;
    }
}

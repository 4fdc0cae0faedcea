/*
 * Works in the opposite direction from the listener adapters: it wraps a platform SslErrorHandler
 * as an MTSslErrorHandler, so cancel or proceed on the MT side reaches the platform handler
 * directly.
 */
package com.meituan.mtwebkit.internal.system;

import android.webkit.SslErrorHandler;

import com.meituan.mtwebkit.MTSslErrorHandler;

public final class SslErrorHandlerAdapter extends MTSslErrorHandler {
    public final SslErrorHandler sslErrorHandler;

    public SslErrorHandlerAdapter(SslErrorHandler sslErrorHandler) {
        this.sslErrorHandler = sslErrorHandler;
    }

    @Override
    public void cancel() {
        this.sslErrorHandler.cancel();
    }

    @Override
    public void proceed() {
        this.sslErrorHandler.proceed();
    }
}

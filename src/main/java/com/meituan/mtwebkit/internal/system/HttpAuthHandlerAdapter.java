/*
 * Wraps a platform HttpAuthHandler as MTHttpAuthHandler, forwarding cancel, proceed with
 * credentials, and the stored-credentials query directly to it.
 */
package com.meituan.mtwebkit.internal.system;

import android.webkit.HttpAuthHandler;

import com.meituan.mtwebkit.MTHttpAuthHandler;

public final class HttpAuthHandlerAdapter extends MTHttpAuthHandler {

    public final HttpAuthHandler handler;

    public HttpAuthHandlerAdapter(HttpAuthHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void cancel() {
        this.handler.cancel();
    }

    @Override
    public final void proceed(String username, String password) {
        // Username and password reach the platform handler unchanged.
        this.handler.proceed(username, password);
    }

    @Override
    public final boolean useHttpAuthUsernamePassword() {
        return this.handler.useHttpAuthUsernamePassword();
    }
}

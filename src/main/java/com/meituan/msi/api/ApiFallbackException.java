package com.meituan.msi.api;

import com.meituan.msi.bean.MsiException;

/**
 * An API that cannot run now (its container has no live activity); the caller answers with the
 * API's fallback value.
 */
public class ApiFallbackException extends MsiException {
    public ApiFallbackException(String message) {
        super(message);
    }
}

package com.meituan.msi.bean;

/**
 * The result of an API call that succeeds with no data.
 */
public final class EmptyResponse {
    public static final EmptyResponse INSTANCE = new EmptyResponse();

    private EmptyResponse() {
    }
}

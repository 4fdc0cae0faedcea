package com.meituan.met.mercury.load.core;

/**
 * Told the outcome of one resource load: the resource that was found, or why it failed.
 */
public interface ResourceCallback {

    void onSuccess(DDResource resource);

    void onFail(Exception e);
}

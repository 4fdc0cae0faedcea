package com.meituan.android.mrn.container.listener;

import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.engine.BundleInstance;

/**
 * Follows the making of a React instance: first the instance (null when it could not be made), then its React
 * context. The code is the engine's result, 0 for success.
 */
public abstract class InstanceListener {

    public abstract void onInstanceReady(BundleInstance instance, int code);

    public abstract void onContextCreated(ReactContext reactContext, int code);
}

/*
 * Wraps an existing JavaInterface so it can serve as a NativeBridgeManager bridge with an added
 * callback. Name and parameter checks delegate to the wrapped bridge, and each call runs the
 * wrapped call and then notifies OnCall with the same arguments. Because it extends JavaInterface,
 * calls made through exe still get timing, tracking and fallback handling.
 */
package com.meituan.banma.matrix.iotengine.base;

import com.meituan.banma.matrix.algdeploy.runtime.NativeBridgeManager;

public class NativeBridgeProxy extends JavaInterface implements NativeBridgeManager.IBridgeProvider {

    public interface OnCall {
        Object call(final Object[] data);
    }

    private final JavaInterface proxyBridge;
    private final OnCall onCall;

    public NativeBridgeProxy(final JavaInterface proxyBridge, final OnCall onCall) {
        this.proxyBridge = proxyBridge;
        this.onCall = onCall;
    }

    @Override
    public Object call(Object[] data) throws Exception {
        // If the wrapped call throws, onCall is skipped; if onCall throws, the wrapped result is
        // discarded.
        Object ans = proxyBridge.call(data);
        // The value returned by onCall is ignored; the caller always receives the wrapped bridge's
        // result.
        onCall.call(data);
        return ans;
    }

    @Override
    public String name() {
        return proxyBridge.name();
    }

    @Override
    public boolean paramsCheck(Object[] data) {
        return proxyBridge.paramsCheck(data);
    }

    @Override
    public JavaInterface create() {
        // Each create call returns this same proxy rather than building a new one.
        return this;
    }
}

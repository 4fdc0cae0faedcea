/*
 * A ConfigBase variant whose reset throws a NullPointerException on every call.
 */
package com.meituan.android.privacy.impl.config;

public final class ThrowingReset extends RealConfig.ConfigBase {

    @Override
    public final void reset() {
        // Always fails.
        throw new NullPointerException();
    }
}

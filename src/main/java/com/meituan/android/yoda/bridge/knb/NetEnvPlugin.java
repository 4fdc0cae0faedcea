package com.meituan.android.yoda.bridge.knb;

import com.meituan.android.yoda.plugins.IntValueSource;

/**
 * Supplies a fixed net env index to the plugin system through getNetEnv. The index is set once,
 * when the object is constructed.
 */
public final class NetEnvPlugin extends IntValueSource {
    public NetEnvPlugin(int envIndex) {
        super();
        this.envIndex = envIndex;
    }

    @Override
    public final int getNetEnv() {
        return this.envIndex;
    }

    public final int envIndex;
}

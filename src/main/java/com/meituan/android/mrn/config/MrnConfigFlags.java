/*
 * Registers one instance with HornRegistry as a flag source. It reports the horn switch from
 * MRNConfig2 and the local switch from LocalSwitchConfig.
 */
package com.meituan.android.mrn.config;

import com.meituan.android.mrn.horn.HornFlagSource;
import com.meituan.android.mrn.horn.HornRegistry;

public final class MrnConfigFlags implements HornFlagSource {
    public static boolean initialized = false;

    /**
     * The first check skips the lock after setup. The second check, made under the class lock,
     * stops two racing threads from both registering an instance.
     */
    public static void init() {
        if (initialized) {
            return;
        }
        synchronized (MrnConfigFlags.class) {
            if (!initialized) {
                HornRegistry.register(new MrnConfigFlags());
                initialized = true;
            }
        }
    }

    @Override
    public boolean isHornSwitchOn() {
        return MRNConfig2.getInstance().isHornEnabled();
    }

    @Override
    public boolean isLocalSwitchOn() {
        return LocalSwitchConfig.getInstance().isLocalSwitchOn();
    }
}

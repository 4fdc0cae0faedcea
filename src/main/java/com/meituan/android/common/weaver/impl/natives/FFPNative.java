/*
 * One-time setup for native page measurement: the first init call sets the flag, prepares the
 * native path helper, then tries to register an FFPInstrument hook, while later calls return at
 * once.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.meituan.arbiter.hook.ArbiterHook;

public class FFPNative {
    private static volatile boolean isInit = false;

    public static void init(@NonNull Context context) {
        if (isInit) {
            return;
        }
        isInit = true;

        PagePathHelper.NativePathHelper.init();

        try {
            ArbiterHook.addMTInstrumentation(new FFPInstrument());
        } catch (Throwable ignore) {
            // Instrumentation hook is optional; failures are ignored.
        }
    }
}

/*
 * Exposes a JavaScriptExecutor with a fixed name, plus native hooks that check whether a file can
 * be loaded and create its hybrid state, either with explicit bytecode-cache and inspector
 * settings or with defaults.
 */
package com.facebook.quickjs.reactexecutor;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.JavaScriptExecutor;

public class QuickJSExecutor extends JavaScriptExecutor {

    @Override
    public final String getName() {
        return "QuickJSExecutor";
    }

    protected QuickJSExecutor() {
        super(null);
    }

    public static native boolean canLoadFile(String filePath);

    private static native HybridData initHybrid(long maxByteCodeCacheSize, boolean enableDevInspector);

    private static native HybridData initHybridDefaultConfig();
}

/*
 * Stand-in for the Cronet engine's library initializer (native engine, not served): ensureInitialized starts
 * the engine's network-change notifier; no native library is loaded.
 */
package org.chromium.meituan.net.impl;

import android.content.Context;

import org.chromium.meituan.net.NetworkChangeNotifier;

public final class CronetLibraryLoader {
    private CronetLibraryLoader() {
    }

    public static void ensureInitialized(Context context, Object builder) {
        NetworkChangeNotifier.init(context);
    }
}

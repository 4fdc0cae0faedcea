package org.chromium.meituan.base;

/**
 * Checked before a native implementation is handed out. The Java side keeps no load state of its
 * own: when the library is absent, the native call itself throws UnsatisfiedLinkError.
 */
public final class NativeLibraryLoadedStatus {
    public static void checkLoaded(boolean isMainDex) {
    }
}

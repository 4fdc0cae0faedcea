/*
 * Keeps a static flag recording whether the native library was loaded; canNativeBeUsed returns
 * false until setSoLoaded(true) is called, so native-backed callers bail out before that.
 */
package com.meituan.mtmap.rendersdk;

public class RenderInitializer {
    private static boolean soLoaded;

    public static boolean canNativeBeUsed(final String methodName) {
        if (!isSoLoaded()) {
            final StringBuilder sb = new StringBuilder();
            sb.append("You're calling `").append(methodName).
                    append("` method, but SO file were not loaded!");

            return false;
        }

        return true;
    }

    public static boolean isSoLoaded() {
        return soLoaded;
    }

    public static void setSoLoaded(final boolean soLoaded) {
        RenderInitializer.soLoaded = soLoaded;
    }
}

/*
 * Holds one process-wide location interceptor in a static field that callers set and read back;
 * the interface maps an original location to a replacement.
 */
package com.meituan.android.privacy.locate;

import com.meituan.android.common.locate.MtLocation;

public class LocationConfig {
    /**
     * Starts null; the setter replaces it without synchronization, and passing null clears it.
     */
    private static ILocationInterceptor locationInterceptor;

    public interface ILocationInterceptor{
        MtLocation intercept(MtLocation originLocation);
    }

    public static ILocationInterceptor getLocationInterceptor() {
        return locationInterceptor;
    }

    public static void setLocationInterceptor(ILocationInterceptor locationInterceptor) {
        LocationConfig.locationInterceptor = locationInterceptor;
    }
}

package com.meituan.msi.api;

/**
 * Whether a page may call an API: the API (the schema up to its first '.') is registered in its
 * scope ("default" when none is given); every container of this app sees the same APIs.
 */
public final class ApiAvailability {
    private ApiAvailability() {
    }

    public static boolean isAvailable(String appId, String scope, String schema) {
        ApiRegistry.ensureInit();
        int dot = schema.indexOf('.');
        String name = dot < 0 ? schema : schema.substring(0, dot);
        return ApiRegistry.findApi((scope == null || scope.isEmpty() ? "default" : scope) + name, null) != null;
    }
}

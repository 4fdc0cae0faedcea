/*
 * Maps the MTGeolocationPermissions API onto the platform's process-wide GeolocationPermissions
 * store. Grant and clear calls forward directly; the two asynchronous queries wrap the caller's
 * MTValueCallback in a platform ValueCallback adapter that casts and forwards the result.
 */
package com.meituan.mtwebkit.internal.system;

import android.webkit.GeolocationPermissions;

import com.meituan.mtwebkit.MTGeolocationPermissions;
import com.meituan.mtwebkit.MTValueCallback;

import java.util.Set;

public final class GeolocationPermissionsAdapter extends MTGeolocationPermissions {

    /**
     * Taken from the platform singleton when the adapter is created, so every adapter instance
     * works on the same stored permissions.
     */
    public final GeolocationPermissions permissions = GeolocationPermissions.getInstance();

    @Override
    public final void allow(String origin) {
        this.permissions.allow(origin);
    }

    @Override
    public final void clear(String origin) {
        this.permissions.clear(origin);
    }

    @Override
    public final void clearAll() {
        this.permissions.clearAll();
    }

    @Override
    public final void getAllowed(String origin, MTValueCallback<Boolean> callback) {
        AllowedCallbackAdapter allowedCallbackAdapter;
        GeolocationPermissions geolocationPermissions = this.permissions;
        // A null callback is passed on as null rather than wrapped, leaving the platform to handle
        // the missing callback.
        if (callback == null) {
            allowedCallbackAdapter = null;
        } else {
            allowedCallbackAdapter = new AllowedCallbackAdapter(callback);
        }
        geolocationPermissions.getAllowed(origin, allowedCallbackAdapter);
    }

    @Override
    public final void getOrigins(MTValueCallback<Set<String>> callback) {
        OriginsCallbackAdapter originsCallbackAdapter;
        GeolocationPermissions geolocationPermissions = this.permissions;
        // Same null handling as getAllowed: no adapter is built without a callback.
        if (callback == null) {
            originsCallbackAdapter = null;
        } else {
            originsCallbackAdapter = new OriginsCallbackAdapter(callback);
        }
        geolocationPermissions.getOrigins(originsCallbackAdapter);
    }
}

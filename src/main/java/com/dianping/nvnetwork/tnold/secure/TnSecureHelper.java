package com.dianping.nvnetwork.tnold.secure;

import android.util.Log;

/**
 * The secure tunnel's hook for sign-in events (login, logout, token change): the tunnel keeps no
 * per-user secure state in this program, so an event is only logged.
 */
public final class TnSecureHelper {
    public static final String TAG = "TnSecureHelper";

    private TnSecureHelper() {
    }

    public static void onPassportEvent() {
        Log.d(TAG, "passport event");
    }
}

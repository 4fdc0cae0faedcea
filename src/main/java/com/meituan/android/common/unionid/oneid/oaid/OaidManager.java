package com.meituan.android.common.unionid.oneid.oaid;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.meituan.android.common.unionid.oneid.cache.OneIdNobackupSharePref;

/**
 * Reads the device's advertising id through Google Play services on a background thread; a found id
 * is also kept in the one-id store.
 */
public final class OaidManager {
    private static final OaidManager INSTANCE = new OaidManager();

    private OaidManager() {
    }

    public static OaidManager getInstance() {
        return INSTANCE;
    }

    /** The callback runs on the lookup thread. */
    public void getOaid(final Context context, final OaidCallback callback) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(() -> {
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
                String id = info == null ? null : info.getId();
                if (id == null || id.isEmpty()) {
                    callback.onFail("advertising id unavailable");
                    return;
                }
                OneIdNobackupSharePref.getInstance(appContext).setLocalAdvertisingId(id);
                callback.onSuccuss(true, id, info.isLimitAdTrackingEnabled());
            } catch (Throwable t) {
                callback.onFail(String.valueOf(t.getMessage()));
            }
        }, "oneid-oaid").start();
    }
}

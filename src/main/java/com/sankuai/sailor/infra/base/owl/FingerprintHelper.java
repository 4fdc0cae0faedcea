/*
 * Lazily builds one shared FingerprintManager from the application context and the registry's
 * tunnel client. fetchFingerprint reads the fingerprint inside a task handed to ThreadUtils2 and
 * passes it to the caller's callback.
 */
package com.sankuai.sailor.infra.base.owl;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meituan.android.common.fingerprint.FingerprintManager;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;
import com.sankuai.sailor.infra.provider.ProviderRegistry;

public final class FingerprintHelper {

    @SuppressLint({"StaticFieldLeak"})
    public static FingerprintHelper instance;

    public FingerprintManager fingerprintManager;

    /**
     * Synchronized so that concurrent first calls build only one helper. The helper is published
     * to instance only after its fingerprintManager field is set.
     */
    public static synchronized FingerprintHelper getInstance() {
        if (instance == null) {
            FingerprintHelper fingerprintHelper = new FingerprintHelper();
            Context context = com.dianping.base.push.pushservice.ApplicationContextHolder.getContext();
            com.dianping.nvnetwork.tunnel.tool.TunnelUtil tunnelClient = ProviderRegistry.getInstance().getTunnelClient();
            FingerprintManager fingerprintManager = new FingerprintManager(context, tunnelClient);
            fingerprintHelper.fingerprintManager = fingerprintManager;
            instance = fingerprintHelper;
        }
        return instance;
    }

    /**
     * fingerprint() and the callback both run in the Runnable given to ThreadUtils2.execute, so
     * the callback arrives on whatever thread ThreadUtils2 uses, not necessarily the caller's.
     */
    public final void fetchFingerprint(final FingerprintCallback callback) {
        ThreadUtils2.execute(new Runnable() {
            @Override
            public final void run() {
                String fingerprint = fingerprintManager.fingerprint();
                callback.onFingerprint(fingerprint);
            }
        });
    }
}

/*
 * Performs the one-time Titans and bridge setup for the process. getInstance creates the singleton
 * lazily with double-checked locking. init is synchronized and guarded by the static initialized
 * flag, which is set only after every step has finished, so a step that throws leaves the flag
 * false and a later call starts over. The steps run in this order: Item.prepare, Titans.init with
 * a new TitansAppAdaptor, BridgeManager.init with a provider-built object, the KNB runtime
 * context, and finally the bridge config.
 */
package com.sankuai.sailor.infra.contianer.knb.titans;

import android.content.Context;

import com.dianping.titans.bridge.BridgeConfigManager;
import com.dianping.titans.js.BridgeManager;
import com.sankuai.meituan.android.knb.KNBRuntime;
import com.sankuai.sailor.infra.contianer.knb.impl.BridgeConfigImpl;
import com.sankuai.sailor.infra.provider.ProviderRegistry;
import com.sankuai.titans.base.Titans;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TitansInitializer {

    /**
     * volatile ensures a thread that reads a non-null instance outside the lock sees a fully
     * constructed object.
     */
    public static volatile TitansInitializer instance;
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static TitansInitializer getInstance() {
        if (instance == null) {
            synchronized (TitansInitializer.class) {
                if (instance == null) {
                    instance = new TitansInitializer();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context) {
        // Once setup has succeeded, later calls return here, before the null check, so a null
        // context is then ignored rather than rejected.
        if (initialized.get()) return;

        if (context == null) {
            throw new RuntimeException("Titans init error: context can not be null");
        }

        // When an application context is available, every later step receives it instead of the
        // passed context; if it is null, the passed context is used.
        if (context.getApplicationContext() != null) {
            context = context.getApplicationContext();
        }

        Item.prepare(context);

        Titans.init(context, new TitansAppAdaptor(context));

        BridgeManager.init(ProviderRegistry.getInstance().getActivityProvider().createKnbProvider(context));
        KNBRuntime.getRuntime().setContext(context);
        BridgeConfigManager.setBridgeConfig(new BridgeConfigImpl());

        // Set last, so the flag is true only after every step above has returned normally.
        initialized.set(true);
    }
}

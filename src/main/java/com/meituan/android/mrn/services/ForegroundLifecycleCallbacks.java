/*
 * Tells the JavaScript hosts kept in KnbBridgeRegistry when the app goes to background and comes
 * back, and tears down bridges when their activity is destroyed. A stop that leaves the app in
 * background sets foregroundPending and publishes "background" to that activity's hosts. The next
 * resume publishes "foreground" to the resumed activity's hosts and clears the flag. Every access
 * to activityBridges here holds the KnbBridgeRegistry.class lock, which the registry also takes
 * when adding pairs.
 */
package com.meituan.android.mrn.services;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.core.util.Pair;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.CommonJsHost;
import com.meituan.android.mrn.utils.StreamUtils;

public final class ForegroundLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * One flag is shared by all activities, and each stop overwrites it, so a stop while the app
     * stays in foreground resets it to false.
     */
    public boolean foregroundPending = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (this.foregroundPending) {
            synchronized (KnbBridgeRegistry.class) {
                if (KnbBridgeRegistry.activityBridges != null && KnbBridgeRegistry.activityBridges.containsKey(activity)) {
                    for (Pair<BridgeManager, CommonJsHost> bridgePair : KnbBridgeRegistry.activityBridges.get(activity)) {
                        if (bridgePair.second == null) {
                            continue;
                        }
                        bridgePair.second.publish("foreground");
                    }
                }
            }

            // Cleared even when the resumed activity has no bridges, so only the first resume
            // after backgrounding can publish.
            this.foregroundPending = false;
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The assignment inside the condition both records the background state for
        // onActivityResumed and decides whether to publish now.
        if (this.foregroundPending = StreamUtils.isAppInBackground(activity)) {
            synchronized (KnbBridgeRegistry.class) {
                if (KnbBridgeRegistry.activityBridges != null && KnbBridgeRegistry.activityBridges.containsKey(activity)) {
                    for (Pair<BridgeManager, CommonJsHost> bridgePair : KnbBridgeRegistry.activityBridges.get(activity)) {
                        if (bridgePair.second == null) {
                            continue;
                        }
                        bridgePair.second.publish("background");
                    }
                }
            }
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (KnbBridgeRegistry.class) {
            if (KnbBridgeRegistry.activityBridges != null && KnbBridgeRegistry.activityBridges.containsKey(activity)) {
                for (Pair<BridgeManager, CommonJsHost> bridgePair : KnbBridgeRegistry.activityBridges.get(activity)) {
                    if (bridgePair.first == null) {
                        continue;
                    }
                    bridgePair.first.destory();
                }

                // Removing the entry after destroying its managers keeps later resume, stop or
                // result calls from reaching them.
                KnbBridgeRegistry.activityBridges.remove(activity);
            }
        }
    }
}

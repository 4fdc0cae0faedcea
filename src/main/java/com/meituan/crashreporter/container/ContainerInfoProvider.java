/*
 * Supplies extra data to each crash report: when the crash manager asks, it turns every container
 * in the shared registry into JSON and adds alive-activity info from the user-actions helper. The
 * crash hook does nothing, so all the work happens in getCrashExtraInfo.
 */
package com.meituan.crashreporter.container;

import com.meituan.android.common.metricx.helpers.UserActionsProvider;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public final class ContainerInfoProvider extends com.meituan.snare.SnareCallback {
    public static final ContainerInfoProvider instance = new ContainerInfoProvider();

    public static ContainerInfoProvider getInstance() {
        return instance;
    }

    @Override // com.meituan.snare.SnareCallback
    public final void onCrash(String uuid, boolean sampled, boolean launchCrash) {
    }

    @Override // com.meituan.snare.SnareCallback
    public final Map<String, String> getCrashExtraInfo(String uuid, boolean sampled) {
        JSONArray containersJsonInfo = new JSONArray();
        Collection<Container> containers = ContainerRegistry.getInstance().getContainers();
        // Each container adds its own toJson object to the array, so an empty registry gives "[]".
        for (Container container : containers) {
            containersJsonInfo.put(container.toJson());
        }

        HashMap<String, String> map = new HashMap<>();
        // Stored as a JSON string because the returned map holds only strings.
        map.put("containerInfo", containersJsonInfo.toString());
        map.put("aliveActivitis", UserActionsProvider.getInstance().getAliveActivityInfo());
        return map;
    }
}

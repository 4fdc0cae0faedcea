/*
 * Forwards debug log entries to a ListenerBroadcaster. On construction it adds two AdapterFlags
 * flags only in the SDK debug environment and a third one in every environment.
 */
package com.meituan.sankuai.navisdk.api.inside.adapter;

import androidx.annotation.NonNull;

import com.meituan.sankuai.navisdk.api.inside.interfaces.NaviEventMarker;
import com.meituan.sankuai.navisdk.shadow.constant.MtNaviConst;

public final class NaviDebugAdapter extends AdapterFlags implements NaviEventMarker {
    @NonNull
    public final ListenerBroadcaster sinkBroadcaster = new ListenerBroadcaster();

    public final void addLogEntry(String key, String value) {
        this.sinkBroadcaster.onKeyValue(key, value);
    }

    public NaviDebugAdapter() {
        if (MtNaviConst.isNaviSDKDebugEnv()) {
            AdapterFlags.addFlag(256L);
            AdapterFlags.addFlag(32768L);
        }

        AdapterFlags.addFlag(17179869184L);
    }
}

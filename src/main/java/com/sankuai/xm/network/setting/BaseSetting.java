/*
 * Signal storage shared by all host settings. The static list belongs to every subclass instance
 * at once; setSignals replaces it as a whole, and getSignals copies it out, both under the list's
 * own lock.
 */
package com.sankuai.xm.network.setting;

import com.sankuai.xm.base.proto.protosingal.Signal;
import com.sankuai.xm.base.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSetting implements HostSetting {
    public static final ArrayList<Signal> signals = new ArrayList<>();

    @Override
    public final void setSignals(List<Signal> signals) {
        // Input that isCollectionEmpty accepts leaves the stored signals unchanged rather than
        // clearing them.
        if (CollectionUtils2.isCollectionEmpty(signals)) {
            return;
        }
        synchronized (BaseSetting.signals) {
            BaseSetting.signals.clear();
            BaseSetting.signals.addAll(signals);
        }
    }

    @Override
    public final ArrayList getSignals() {
        synchronized (BaseSetting.signals) {
            if (!signals.isEmpty()) {
                ArrayList signalList = new ArrayList();
                signalList.addAll(signals);
                return signalList;
            }
        }
        // Gives null rather than an empty list when nothing is stored. The returned copy can be
        // iterated without holding the lock.
        return null;
    }
}

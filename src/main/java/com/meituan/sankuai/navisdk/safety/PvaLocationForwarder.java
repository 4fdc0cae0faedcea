package com.meituan.sankuai.navisdk.safety;

import com.meituan.sankuai.map.navi.naviengine.PvaLocationObserver;

/**
 * The manager's PVA location observer, registered with the engine once it has started.
 */
public final class PvaLocationForwarder implements PvaLocationObserver {
    public final NaviSafetyManager provider;

    public PvaLocationForwarder(NaviSafetyManager provider) {
        this.provider = provider;
    }
}

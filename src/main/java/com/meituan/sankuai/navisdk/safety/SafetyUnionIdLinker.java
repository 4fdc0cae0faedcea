/*
 * Linker that takes its union ID from the info provider held by the safety manager, reading it
 * again on each call; its city ID is null.
 */
package com.meituan.sankuai.navisdk.safety;

import com.meituan.sankuai.navisdk.shadow.proxy.NVLinkerProxy;

public final class SafetyUnionIdLinker implements NVLinkerProxy.ILinker {
    public final NaviSafetyManager provider;

    public SafetyUnionIdLinker(NaviSafetyManager provider) {
        this.provider = provider;
    }

    @Override
    public String getUnionID() {
        return provider.infoProvider.getUuid();
    }

    @Override
    public String getCityID() {
        return null;
    }
}

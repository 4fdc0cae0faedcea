/*
 * Supplies linker identity: a fixed city ID "1" and the union ID held by NetworkConfig.
 */
package com.dianping.nvnetwork;

import dianping.com.nvlinker.NVLinker;

public final class LinkerInfoProvider implements NVLinker.ILikner {
    @Override
    public final String getCityID() {
        return "1";
    }

    @Override
    public final String getUnionID() {
        return NetworkConfig.getUnionId();
    }
}

/*
 * Supplies NVLinker with the Pike union id from PikeConfig and a fixed city id of "1".
 */
package com.dianping.sdk.pike;

import dianping.com.nvlinker.NVLinker;

public final class PikeNvLinkerAdapter implements NVLinker.ILikner {

    @Override
    public final String getUnionID() {
        return PikeConfig.getUnionId();
    }

    @Override
    public final String getCityID() {
        return "1";
    }
    
}

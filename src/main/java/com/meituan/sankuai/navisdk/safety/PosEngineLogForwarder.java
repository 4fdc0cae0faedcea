package com.meituan.sankuai.navisdk.safety;

import com.meituan.android.common.pos.LocateController;
import com.meituan.sankuai.map.navi.naviengine.PosEngineLogCallback;

/**
 * Hands the engine's positioning log to the manager's locate controller, as LocationForwarder
 * does with fixes; while there is no controller the log is dropped.
 */
public final class PosEngineLogForwarder implements PosEngineLogCallback {
    public final NaviSafetyManager provider;

    public PosEngineLogForwarder(NaviSafetyManager provider) {
        this.provider = provider;
    }

    @Override
    public void onNaviPosEngineLog(String log) {
        LocateController controller = provider.locateController;
        if (controller != null) {
            controller.onNaviPosEngineLog(log);
        }
    }
}

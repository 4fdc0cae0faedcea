/*
 * Operations the navigation layer calls on the turn-by-turn engine: app and remote-config setup,
 * enabling road-net requests, starting and stopping the safety service, and delivering network
 * responses matched by request id.
 */
package com.meituan.sankuai.navisdk.tbt.interfaces;

import androidx.annotation.Nullable;

import com.meituan.sankuai.navisdk.api.inside.model.TraceInfo;

import java.util.HashMap;

public interface TbtService {
    void setAppInfo(HashMap paramsMap);

    void setHornConfig(String hornKey, boolean preFrequencyEnabled, String preFrequencyTime);

    void setRoadNetRequestEnable();

    void startNaviSafetyService();

    void stopNaviSafetyService();

    void setNetworkCallback(int reqID, int status, @Nullable byte[] data, TraceInfo traceInfo);
}

/*
 * Forwards each TbtService call to a NaviEngineProxy, which is looked up lazily through
 * NaviEngineProxy.getInstance() on the first call and then cached in the tbt field. Every method
 * first calls ensureTbt with its own name. If no engine is available, a monitor report is made and
 * the call is dropped without error. Starting and stopping the safety service also starts or stops
 * the CrossroadUploadManager singleton, right after the engine call.
 */
package com.meituan.sankuai.navisdk.tbt;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.sankuai.navisdk.api.inside.model.TraceInfo;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager2;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLogFactory;
import com.meituan.sankuai.navisdk.shadow.proxy.LoganProxy;
import com.meituan.sankuai.navisdk.tbt.interfaces.TbtService;
import com.meituan.sankuai.navisdk.uploadloc.CrossroadUploadManager;
import com.meituan.sankuai.navisdk.utils.NaviUtils;

import java.util.HashMap;

public final class NaviTbtProxy implements TbtService {
    @Nullable
    public NaviEngineProxy tbt;

    /**
     * The CallManager2 argument is ignored, and no engine is fetched here, so a proxy can be built
     * before the engine exists.
     */
    public NaviTbtProxy(@NonNull final CallManager2 callManager) {
    }

    @Override
    public final void setAppInfo(HashMap paramsMap) {
        if (ensureTbt("setAppInfo")) return;
        tbt.setAppInfo(paramsMap);
    }

    @Override
    public final void setHornConfig(String hornKey, boolean preFrequencyEnabled, String preFrequencyTime) {
        if (ensureTbt("setHornConfig")) return;
        tbt.setHornConfig(hornKey, preFrequencyEnabled, preFrequencyTime);
    }

    @Override
    public final void setRoadNetRequestEnable() {
        if (ensureTbt("setRoadNetRequestEnable")) return;
        tbt.setRoadNetRequestEnable(true);
    }

    @Override
    public final void startNaviSafetyService() {
        if (ensureTbt("startNaviSafetyService")) return;
        tbt.startNaviSafetyService();
        // Crossroad uploading starts only after the engine service has been started, and is
        // skipped entirely when no engine is available.
        CrossroadUploadManager.getInstance().start();
    }

    @Override
    public final void stopNaviSafetyService() {
        if (ensureTbt("stopNaviSafetyService")) return;
        tbt.stopNaviSafetyService();
        CrossroadUploadManager.getInstance().stop();
    }

    @Override
    public final void setNetworkCallback(int reqID, int status, @Nullable byte[] data, TraceInfo traceInfo) {
        if (ensureTbt("setNetworkCallback")) return;
        // A null payload becomes an empty array, so the log line can read its length and the
        // engine always receives a non-null array.
        byte[] bytes = data == null ? new byte[0] : data;
        // Only the payload length is logged, not its bytes; a null payload logs as length 0.
        LoganProxy.w("Shadow-MtNavi-NaviTbt" + "setNetworkCallback() called with: reqId = [" + reqID + "], status = [" + status + "], data = [" + bytes.length + "], traceInfo = [" + traceInfo + "]", 3);
        tbt.setNetworkCallback(reqID, status, bytes, NaviUtils.convertTraceInfo(traceInfo));
    }

    /**
     * Returns true when no engine instance is available; the failure is reported.
     */
    public final boolean ensureTbt(final String tag) {
        // The sense is inverted: true means the engine is missing and the caller must return. Once
        // a non-null instance is cached it is never fetched again.
        if (tbt == null) {
            tbt = NaviEngineProxy.getInstance();
            if (tbt == null) {
                StatisticLogFactory.create().reportMonitor(NaviTbtProxy.class, tag, "tbt == null");
                return true;
            }
        }
        return false;
    }
}

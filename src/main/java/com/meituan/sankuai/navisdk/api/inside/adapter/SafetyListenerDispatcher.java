/*
 * Keeps the set of safety-data listeners, each paired with its own location listener, and forwards
 * each safety callback it receives to all of them. startNaviSafetyService2 adds a listener: it
 * starts the NaviControl service when the map goes from empty to one entry and begins location
 * updates for that listener. stopListening and forceStopService remove listeners, stop their
 * location updates and stop the service once the map is empty. The registration methods and the
 * snapshot are synchronized on this object, while callbacks iterate a copy outside the lock.
 */
package com.meituan.sankuai.navisdk.api.inside.adapter;

import androidx.annotation.NonNull;

import com.meituan.android.common.pos.ILocateListener;
import com.meituan.android.common.pos.LocateController;
import com.meituan.android.mrn.utils.thread.MrnUtils;
import com.meituan.sankuai.map.navi.naviengine.model.safety.CommonData;
import com.meituan.sankuai.navisdk.api.inside.interfaces.NaviControl;
import com.meituan.sankuai.navisdk.api.inside.interfaces.SafetyDataListener;
import com.meituan.sankuai.navisdk.base.LogHolder;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLogFactory;
import com.meituan.sankuai.navisdk.utils.JsonUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class SafetyListenerDispatcher implements SafetyDataListener {
    @NonNull
    public final NaviControl safetyService;
    /**
     * Maps each safety listener to the SafetyLocateListener started for it, so stopping hands
     * LocateController the same object. Duplicates are decided by the listener's equals and
     * hashCode.
     */
    public final HashMap<SafetyDataListener, ILocateListener> listenerMap;

    @Override
    public final void onSafetyDataUpdated(CommonData commonData, ArrayList warnings) {
        StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyListenerImpl onSafetyCollectStart() called with: commonData = [" + JsonUtils2.toJson(commonData) + "], info = [" + JsonUtils2.toJson(warnings) + "]");
        LogHolder.log("SAFETY：CollectStart");

        // Callbacks run without the lock over a snapshot, so registering or unregistering from
        // inside one takes effect from the next callback.
        for (SafetyDataListener warning : snapshotListeners()) {
            warning.onSafetyDataUpdated(commonData, warnings);
        }

    }

    @Override
    public final void onSafetyDataRemoved(CommonData commonData, ArrayList warnings) {
        StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyListenerImpl onLightCountdownInfo() called with: commonData = [" + JsonUtils2.toJson(commonData) + "], info = [" + JsonUtils2.toJson(warnings) + "]");
        LogHolder.log("SAFETY：Light");

        for (SafetyDataListener warning : snapshotListeners()) {
            warning.onSafetyDataRemoved(commonData, warnings);
        }

    }

    @Override
    public final void onSafetyDataChanged(CommonData commonData, ArrayList warnings) {
        LogHolder.log("SAFETY：Event");
        StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyListenerImpl onSafetyEvent() called with: commonData = [" + JsonUtils2.toJson(commonData) + "], events = [" + JsonUtils2.toJson(warnings) + "]");

        for (SafetyDataListener warning : snapshotListeners()) {
            warning.onSafetyDataChanged(commonData, warnings);
        }

    }

    @Override
    public final void onSafetyWarningsUpdated(CommonData commonData, ArrayList warnings) {
        StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyListenerImpl onSafetyCollectEnd() called with: commonData = [" + JsonUtils2.toJson(commonData) + "], info = [" + JsonUtils2.toJson(warnings) + "]");
        LogHolder.log("SAFETY：CollectEnd");

        for (SafetyDataListener warning : snapshotListeners()) {
            warning.onSafetyWarningsUpdated(commonData, warnings);
        }

    }

    @Override
    public final void onSafetyWarningsRemoved(CommonData commonData, ArrayList warnings) {
        StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyListenerImpl onWarningInfo() called with: commonData = [" + JsonUtils2.toJson(commonData) + "], warnings = [" + JsonUtils2.toJson(warnings) + "]");
        LogHolder.log("SAFETY：warning");

        for (SafetyDataListener warning : snapshotListeners()) {
            warning.onSafetyWarningsRemoved(commonData, warnings);
        }

    }

    public final int getListenerCount() {
        return this.listenerMap == null ? -1 : this.listenerMap.size();
    }

    /**
     * Returns 1 when no listener is registered and 2 when isPaused reports false. Otherwise it
     * stops every location listener, clears the map, stops the service and returns 0.
     */
    public final synchronized int forceStopService() {
        if (this.listenerMap.isEmpty()) {
            StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyListenerImpl 未启动安全服务");
            return 1;
        } else if (!this.safetyService.isPaused()) {
            StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyListenerImpl 还未初始化导航SDK");
            LogHolder.log("SAFETY：还未初始化导航SDK");
            return 2;
        } else {
            LogHolder.log("SAFETY：forceStopNaviSafetyService");
            Iterator iterator = this.listenerMap.values().iterator();

            while (iterator.hasNext()) {
                ILocateListener locateListener = (ILocateListener) iterator.next();
                LocateController.getInstance().stopLocate(locateListener);
            }

            this.listenerMap.clear();
            if (this.listenerMap.isEmpty()) {
                this.safetyService.stop();
            }

            return 0;
        }
    }

    /**
     * Returns true only when the listener is newly added. Each rejection reports a reason through
     * MrnUtils.reportStartSafety, and a duplicate is reported with success true yet still returns
     * false.
     */
    public final synchronized boolean startNaviSafetyService2(SafetyDataListener listener) {
        if (listener == null) {
            MrnUtils.reportStartSafety("listener is null", false);
            return false;
        } else if (this.listenerMap.containsKey(listener)) {
            MrnUtils.reportStartSafety("listener is already exists", true);
            return false;
        } else if (!this.safetyService.isPaused()) {
            StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyListenerImpl 还未初始化导航SDK");
            LogHolder.log("SAFETY：startNaviSafetyService 还未初始化导航SDK");
            MrnUtils.reportStartSafety("engine not init", false);
            return false;
        } else if (!this.safetyService.isNavigating()) {
            StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyListenerImpl 安全服务云控关闭了");
            LogHolder.log("SAFETY：startNaviSafetyService 安全服务云控关闭了");
            MrnUtils.reportStartSafety("safety horn config disabled", false);
            return false;
        } else {
            SafetyLocateListener locationInfoData = new SafetyLocateListener();
            // Only the first listener starts the service. With SafetyServiceAdapter, start enables
            // road-net requests and isSimulating starts the Tbt safety service; if isSimulating
            // returns false, the listener is not added.
            if (this.listenerMap.isEmpty()) {
                this.safetyService.start();
                boolean listenerCount = this.safetyService.isSimulating();
                if (!listenerCount) {
                    return false;
                }
            }

            this.listenerMap.put(listener, locationInfoData);
            StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyListenerImpl startNaviSafetyService() called with: listener = [" + this.listenerMap.size() + "]");
            // Each listener has its own SafetyLocateListener, so removing one listener stops only
            // that listener's location updates.
            LocateController.getInstance().startLocate(locationInfoData, 1, 1);
            MrnUtils.reportStartSafety("", true);
            return true;
        }
    }

    /**
     * Null input and the isPaused-false case only log. A listener that was never registered logs
     * the current size and changes nothing.
     */
    public final synchronized void stopListening(SafetyDataListener listener) {
        if (listener == null) {
            StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyListenerImpl 传入的监听不可为空");
        } else if (!this.safetyService.isPaused()) {
            StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyListenerImpl stopNaviSafetyService 还未初始化导航SDK");
            LogHolder.log("SAFETY：stopNaviSafetyService 还未初始化导航SDK");
        } else {
            ILocateListener locateListener = this.listenerMap.remove(listener);
            StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyListenerImpl stopNaviSafetyService() called with: listener = [" + this.listenerMap.size() + "]");
            if (locateListener != null) {
                LocateController.getInstance().stopLocate(locateListener);
                // The service stops only when the last listener leaves, which mirrors the start on
                // the first one.
                if (this.listenerMap.isEmpty()) {
                    this.safetyService.stop();
                }
            }

        }
    }

    /**
     * Copies the keys under the same lock the writers hold, so one callback pass sees a consistent
     * set of listeners.
     */
    private synchronized ArrayList<SafetyDataListener> snapshotListeners() {
        return new ArrayList<>(this.listenerMap.keySet());
    }

    /**
     * The map starts empty, so the first accepted listener triggers safetyService.start.
     */
    public SafetyListenerDispatcher(NaviControl safetyService) {
        this.safetyService = safetyService;
        this.listenerMap = new HashMap<>();
    }
}

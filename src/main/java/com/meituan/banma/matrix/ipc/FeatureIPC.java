/*
 * Routes feature queries and, in the daemon process, passes feature changes on to other processes.
 * A query goes to the local FeatureManager when the AIDL plan is usable or the process is the
 * daemon, and to FeatureDataBoard otherwise. init clears the board. Then, in the daemon with the
 * IPC switch on, it subscribes to featureChanged events, forwards each change through IPCClient or
 * to the board, and records the configured key list. The singleton is created lazily through the
 * holder class, and its constructor calls SceneBinding.bind.
 */
package com.meituan.banma.matrix.ipc;

import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.protocol.SetFactory;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinding;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.feature.FeatureMonitor;
import com.meituan.banma.matrix.feature.config.MatrixKVConfig;
import com.meituan.banma.matrix.feature.util.Util;
import com.meituan.banma.matrix.ipc.aidl.IPCClient;
import com.meituan.banma.matrix.ipc.databoard.FeatureDataBoard;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.sceneprocessor.SceneBind;

import java.util.Map;
import java.util.Set;

import rx.functions.Action1;

class FeatureIPC {
    private static final String TAG = "FeatureIPC";

    @SceneBind
    public MatrixKVConfig featureKVConfig;
    /**
     * Holds names from FEATURE_IPC_KEY_LIST, and only these names are sent through IPCClient. The
     * set stays empty unless init ran in the daemon with the switch on.
     */
    private Set<String> mFeatureIPCSet = SetFactory.newSet();
    private FeatureIPC() {
        SceneBinding.bind(this);
    }

    /**
     * The AIDL path needs the switch set to 1 and IPCClient already initialised. The check runs on
     * every call, so it follows later changes to the config and the client state.
     */
    private boolean canSwitchToFeatureIPCPlan2() {
        return (featureKVConfig != null)
                && MatrixKVConfig.FEATURE_IPC_AIDL_SWITCH == 1 && IPCClient.getInstance().isInit();
    }

    public Object getFeature(String name) {
        return getFeatureByCount(name, 1);
    }


    public void init() {
        // The board is cleared before the early returns, so every process that calls init starts
        // with an empty board.
        FeatureDataBoard.getInstance().clearAll();
        if (!Util.isDaemonProcess()) {
            return;
        }
        if (!isSwitchOn()) {
            return;
        }
        MatrixEventBus.getInstance().getWriteObservable(AlgEvent.DaBaiEvent.class, "featureChanged").subscribe(
                new Action1<AlgEvent.DaBaiEvent>() {
                    @Override
                    public void call(AlgEvent.DaBaiEvent event) {
                        if (event == null) {
                            return;
                        }
                        try {
                            Map eventParams = event.eventParams();
                            if (eventParams != null) {
                                for (Map.Entry entry : (Set<Map.Entry>) eventParams.entrySet()) {
                                    // The path is checked for each entry. On the AIDL path, only
                                    // listed names with non-null values are sent, as class name,
                                    // JSON and the current time. Otherwise every changed key,
                                    // listed or not, is passed to the board by name only.
                                    if (canSwitchToFeatureIPCPlan2()) {
                                        String name = (String) entry.getKey();
                                        Object value = entry.getValue();
                                        if (mFeatureIPCSet.contains(name)) {
                                            if (value == null) {
                                                continue;
                                            }
                                            IPCClient.getInstance().featureChangedNotice(name, value.getClass().getName(), IotJson.toJson(value), AppClock.currentTimeMillis());
                                        }
                                    } else {
                                        FeatureDataBoard.getInstance().notifyFeature((String) entry.getKey());
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            LogUtils.e(TAG, Log.getStackTraceString(ex));
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }
        );

        if (!TextUtils.isEmpty(MatrixKVConfig.FEATURE_IPC_KEY_LIST)) {
            // The list is split on commas without trimming, so "a, b" registers "a" and " b".
            String[] splitArray = MatrixKVConfig.FEATURE_IPC_KEY_LIST.split(",");
            for (String name : splitArray) {
                FeatureMonitor.getInstance().registerFeatureKey(name);
                mFeatureIPCSet.add(name);
            }
        }
    }

    public static FeatureIPC getInstance() {
        return FeatureIPCHolder.instance;
    }

    public static class FeatureIPCHolder {
        public static FeatureIPC instance = new FeatureIPC();

        private FeatureIPCHolder() {
        }
    }

    private boolean isSwitchOn() {
        // This needs both the switch at 1 and a non-empty key list; an empty list makes init
        // return just after clearing the board.
        return (featureKVConfig != null)
                && MatrixKVConfig.FEATURE_IPC_SWITCH == 1 && !TextUtils.isEmpty(MatrixKVConfig.FEATURE_IPC_KEY_LIST);
    }

    public Object getFeatureByDuration(String name, long lastDur, long now) {
        // The first two branches make the same call, so only a non-daemon process without the AIDL
        // path reads the board.
        if (canSwitchToFeatureIPCPlan2()) {
            return FeatureManager.getInstance().getNewFeatureByDuration(name, lastDur, now);
        } else if (Util.isDaemonProcess()) {
            return FeatureManager.getInstance().getNewFeatureByDuration(name, lastDur, now);
        }
        return FeatureDataBoard.getInstance().getFeatureByDuration(name, lastDur, now);
    }

    public Object getFeatureByCount(String name, int count) {
        if (canSwitchToFeatureIPCPlan2()) {
            return FeatureManager.getInstance().getFeatureByCount(name, count);
        } else if (Util.isDaemonProcess()) {
            return FeatureManager.getInstance().getFeatureByCount(name, count);
        }
        return FeatureDataBoard.getInstance().getFeatureByCount(name, count);
    }

    public Object getFeatureByTime(String name, int time) {
        if (canSwitchToFeatureIPCPlan2()) {
            return FeatureManager.getInstance().getFeatureByTime(name, time);
        }
        if (Util.isDaemonProcess()) {
            return FeatureManager.getInstance().getFeatureByTime(name, time);
        }
        return FeatureDataBoard.getInstance().getFeatureByTime(name, time);
    }

    public Object getFeature(String name, int queryType, int number) {
        // queryType 为 1 时按时间查询, 否则按条数查询
        if (queryType == 1) {
            return getFeatureByTime(name, number);
        }
        return getFeatureByCount(name, number);
    }
}

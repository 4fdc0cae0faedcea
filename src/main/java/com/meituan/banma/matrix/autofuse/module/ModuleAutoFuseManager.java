/*
 * Routes native crash and ANR traces to per-module counters and exposes a module-level fuse check.
 * All of it is gated by the static IoTEngineConfig.MODULE_FUSE_SWITCH and configured by
 * IoTEngineConfig.MODULE_FUSE_RULES. anr and crash scan each rule's tag list and record the trace
 * in AlgRuntimeTracker for every module whose tags occur in it. initModuleRuntimeInfo resets and
 * starts the tracker record for a module under the current app version. moduleFuseCheck finds the
 * module's rule and passes it to AutoFuseManager for evaluation.
 */
package com.meituan.banma.matrix.autofuse.module;

import android.text.TextUtils;

import com.meituan.banma.base.common.AppInfo;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.autofuse.AlgRuntimeTracker;
import com.meituan.banma.matrix.autofuse.AutoFuseManager;
import com.meituan.banma.matrix.iotengine.IoTEngineConfig;
import com.meituan.banma.matrix.iotengine.ModuleFuseConfig;

public class ModuleAutoFuseManager {
    private static final String TAG = "ModuleAutoFuseManager";

    public static ModuleAutoFuseManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static final class SingletonHolder {
        private static final ModuleAutoFuseManager INSTANCE = new ModuleAutoFuseManager();

        private SingletonHolder() {
        }
    }

    private ModuleAutoFuseManager() {
    }

    /**
     * A trace that matches tags of several modules is recorded once for each of them. Within one
     * module the break records it at most once, even when several of its tags match.
     */
    public void anr(String trace) {
        if (IoTEngineConfig.MODULE_FUSE_SWITCH != 0) {
            ModuleFuseConfig[] moduleFuseConfigs = IoTEngineConfig.MODULE_FUSE_RULES;
            if (moduleFuseConfigs != null && moduleFuseConfigs.length != 0 && !TextUtils.isEmpty(trace)) {
                for (int i = 0; i < moduleFuseConfigs.length; i++) {
                    ModuleFuseConfig moduleFuseConfig = moduleFuseConfigs[i];
                    // Null rules and rules without ANR tags are skipped, so they never receive ANR
                    // counts.
                    if (moduleFuseConfig == null || moduleFuseConfig.anrTag == null || moduleFuseConfig.anrTag.length == 0) {
                        continue;
                    }
                    for (int j = 0; j < moduleFuseConfig.anrTag.length; j++) {
                        if (trace.contains(moduleFuseConfig.anrTag[j])) {
                            AlgRuntimeTracker.getInstance().nativeModuleAnr(moduleFuseConfig.moduleKey, trace);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same matching as anr, but against crashTag, and records into the module's crash
     * counter.
     */
    public void crash(String trace) {
        if (IoTEngineConfig.MODULE_FUSE_SWITCH != 0) {
            ModuleFuseConfig[] moduleFuseConfigs = IoTEngineConfig.MODULE_FUSE_RULES;
            if (moduleFuseConfigs != null && moduleFuseConfigs.length != 0 && !TextUtils.isEmpty(trace)) {
                for (int i = 0; i < moduleFuseConfigs.length; i++) {
                    ModuleFuseConfig moduleFuseConfig = moduleFuseConfigs[i];
                    if (moduleFuseConfig == null || moduleFuseConfig.crashTag == null || moduleFuseConfig.crashTag.length == 0) {
                        continue;
                    }
                    for (int j = 0; j < moduleFuseConfig.crashTag.length; j++) {
                        if (trace.contains(moduleFuseConfig.crashTag[j])) {
                            AlgRuntimeTracker.getInstance().nativeModuleCrash(moduleFuseConfig.moduleKey, trace);
                            break;
                        }
                    }
                }
            }
        }
    }


    /**
     * Does nothing when module fusing is off. Otherwise it resets, initializes, starts and then
     * saves the record in that order. The stored record for this app version therefore begins
     * cleared, and any earlier fused state for the module under this version is dropped.
     */
    public void initModuleRuntimeInfo(String moduleKey) {
        if (IoTEngineConfig.MODULE_FUSE_SWITCH == 0) {
            return;
        }
        String version = AppInfo.appVersion;
        AlgRuntimeTracker.getInstance().resetAlgRuntimeInfo(moduleKey, version);
        AlgRuntimeTracker.getInstance().initAlgTracker(moduleKey, version);
        AlgRuntimeTracker.getInstance().startAlg(moduleKey, version);
        AlgRuntimeTracker.getInstance().saveAlgRuntimeInfoToBoard(moduleKey, version);
        LogUtils.d(TAG, moduleKey + " init");
    }

    public boolean moduleFuseCheck(String moduleKey) {

        if (IoTEngineConfig.MODULE_FUSE_SWITCH == 0) {
            return false;
        }
        ModuleFuseConfig[] fuseConfigs = IoTEngineConfig.MODULE_FUSE_RULES;
        if (fuseConfigs == null || fuseConfigs.length == 0) {
            return false;
        }
        ModuleFuseConfig fuseConfig = null;
        // The loop does not stop at a match, so if several rules share the key, the last one is
        // used.
        for (int i = 0; i < IoTEngineConfig.MODULE_FUSE_RULES.length; i++) {
            if (TextUtils.equals(moduleKey, IoTEngineConfig.MODULE_FUSE_RULES[i].moduleKey)) {
                fuseConfig = IoTEngineConfig.MODULE_FUSE_RULES[i];
            }
        }

        // A module with no configured rule never fuses.
        if (fuseConfig == null) {
            return false;
        }

        LogUtils.d(TAG, moduleKey + " module fuse check");
        return AutoFuseManager.getInstance().moduleFuseCheck(fuseConfig);
    }
}

/*
 * Decides whether an algorithm executor or a module should be fused by evaluating a configured RPN
 * rule against counters and ratios held in an AlgRuntimeInfo from AlgRuntimeTracker. Each check
 * returns false when the engine's AUTO_FUSE_SWITCH is 0. It returns early when the runtime info is
 * already marked fused. Otherwise it injects the counters into a fresh RpnEvaluator and evaluates
 * the rule. A true result sets fused to 1 on the runtime info, reports the event with the
 * evaluator's variables, and saves the info through the tracker. The keyed overload only reads the
 * stored flag.
 */
package com.meituan.banma.matrix.autofuse;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.AppInfo;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.algdeploy.AlgDeployManager;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.base.monitor.MatrixMonitor;
import com.meituan.banma.matrix.iotengine.IotEngine;
import com.meituan.banma.matrix.iotengine.ModuleFuseConfig;
import com.meituan.banma.matrix.iotengine.expression.runtime.RpnEvaluator;
import com.meituan.banma.matrix.iotengine.monitor.perf.calculate.EnginePerfMonitor;
import com.meituan.banma.matrix.utils.IotJson;

import java.util.HashMap;

public class AutoFuseManager {

    private static final String TAG = "AutoFuseManager";

    private static final String NATIVE_CRASH = "nativeCrash";
    private static final String NATIVE_CRASH_RATIO = "nativeCrashRatio";

    private static final String NATIVE_ANR = "nativeAnr";
    private static final String NATIVE_ANR_RATIO = "nativeAnrRatio";


    private static final String SCRIPT_ERROR = "scriptError";
    private static final String SCRIPT_ERROR_RATIO = "scriptErrorRatio";
    private static final String TASK_TIMEOUT = "taskTimeout";
    private static final String TASK_TIMEOUT_RATIO = "taskTimeoutRatio";

    private static final String BRIDGE_ERROR = "bridgeError";
    private static final String BRIDGE_ERROR_RATIO = "bridgeErrorRatio";
    private static final String MODEL_ERROR = "modelError";

    private AutoFuseManager() {
    }

    public static AutoFuseManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holds the single instance; the JVM initializes this nested class on the first getInstance
     * call, so creation is lazy and thread-safe without locking.
     */
    public static final class SingletonHolder {
        private static final AutoFuseManager INSTANCE = new AutoFuseManager();

        private SingletonHolder() {
        }
    }

    /**
     * Once fused is recorded as 1, the rule is not evaluated again and the answer depends only on
     * the per-executor or global fuse switch. On the call that first trips the rule, true is
     * returned even when neither switch is on and the executor keeps running.
     */
    public boolean fuseCheck(AlgExecutor algExecutor) {

        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) {
            return false;
        }

        // Runtime info is looked up by model key and version, so each model version keeps its own
        // counters and fused flag.
        AlgRuntimeInfo algRuntimeInfo = AlgRuntimeTracker.getInstance().getAlgRuntimeInfo(algExecutor.modelKey, algExecutor.modelInfo.version);

        // With no runtime info or an empty rule, the executor can never fuse.
        if (algRuntimeInfo == null || TextUtils.isEmpty(algExecutor.extCfg.fuseRule)) {
            return false;
        }

        if (algRuntimeInfo.fused == 1) {
            return algExecutor.extCfg.fuseSwitch == 1 || IotEngine.getInstance().iotEngineConfig.FUSE_SWITCH == 1;
        }

        boolean fused = false;

        // Only the names injected here can be referenced by the rule. The module check below
        // injects the crash and ANR values instead of script, timeout, bridge and model errors.
        RpnEvaluator re = new RpnEvaluator();
        re.injectVariable(NATIVE_CRASH, algRuntimeInfo.nativeCrashNum);
        re.injectVariable(NATIVE_CRASH_RATIO, algRuntimeInfo.crashRatio());

        re.injectVariable(SCRIPT_ERROR, algRuntimeInfo.taskErrorNum);
        re.injectVariable(SCRIPT_ERROR_RATIO, algRuntimeInfo.taskErrorRatio());
        re.injectVariable(TASK_TIMEOUT, algRuntimeInfo.taskTimeoutNum);
        re.injectVariable(TASK_TIMEOUT_RATIO, algRuntimeInfo.taskTimeoutRatio());

        re.injectVariable(BRIDGE_ERROR, algRuntimeInfo.bridgeCallErrorNum);
        re.injectVariable(BRIDGE_ERROR_RATIO, algRuntimeInfo.bridgeCallErrorRatio());
        re.injectVariable(MODEL_ERROR, algRuntimeInfo.modelErrorNum);

        // A rule that throws or yields a non-Boolean leaves fused false, so a bad rule disables
        // fusing for this call instead of propagating the error.
        try {
            Object result = re.evaluate(algExecutor.extCfg.fuseRule).value;
            if (result instanceof Boolean) {
                fused = (Boolean) result;
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }

        if (fused) {
            // Setting the flag here makes later calls take the early-return branch above, so the
            // reports below are sent once per fuse.
            algRuntimeInfo.fused = 1;

            /**
             *  这里也加上设备信息
             */
            algRuntimeInfo.deviceType = AppInfo.dType;
            algRuntimeInfo.deviceBrand = AppInfo.brand;

            HashMap params = new HashMap<>();
            params.put("modelKey", algRuntimeInfo.modelKey);
            params.put("modelVersion", algRuntimeInfo.modelVersion);
            params.put("deviceType", algRuntimeInfo.deviceType);
            params.put("deviceBrand", algRuntimeInfo.deviceBrand);
            // Adds the evaluator's variable environment, which includes the values injected above,
            // so the report shows the counters that tripped the rule.
            params.putAll(re.env);
            MatrixMonitor.report2DaBai("alg_auto_fuse", params, 1);
            MatrixMonitor.report2ES(12000, 12031, algRuntimeInfo.modelKey, algRuntimeInfo.modelVersion, IotJson.toJson(algRuntimeInfo));

            // Persists the fused flag and device fields so later lookups through the tracker see
            // them.
            AlgRuntimeTracker.getInstance().saveAlgRuntimeInfoToBoard(algRuntimeInfo.modelKey, algRuntimeInfo.modelVersion);
            if (algExecutor.extCfg.fuseSwitch == 1 || IotEngine.getInstance().iotEngineConfig.FUSE_SWITCH == 1) {
                algExecutor.stop();
            }

            // 算法熔断埋点
            EnginePerfMonitor.getInstance().scriptFuse(algExecutor, algRuntimeInfo.modelKey, algRuntimeInfo.modelVersion, IotJson.toJson(algRuntimeInfo));
        }
        return fused;
    }

    /**
     * Reads only the stored flag and never evaluates a rule. Runtime info is found by key alone,
     * with no version. A deployed executor must also exist, because its extCfg supplies the
     * per-executor switch.
     */
    public boolean fuseCheck(String modelKey) {

        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) {
            return false;
        }

        AlgRuntimeInfo algRuntimeInfo = AlgRuntimeTracker.getInstance().getAlgRuntimeInfo(modelKey);
        AlgExecutor algExecutor = AlgDeployManager.getInstance().getAlgExecutor(modelKey);

        if (algRuntimeInfo == null || algExecutor == null) {
            return false;
        }

        boolean fuseSwitch = (algExecutor.extCfg.fuseSwitch == 1 || IotEngine.getInstance().iotEngineConfig.FUSE_SWITCH == 1);

        return algRuntimeInfo.fused == 1 && fuseSwitch;
    }

    /**
     * 模块熔断检查
     */
    public boolean moduleFuseCheck(ModuleFuseConfig fuseConfig) {

        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) {
            return false;
        }

        // Modules use the app version as their version, matching initModuleRuntimeInfo, so after
        // an app update lookups hit a different record.
        AlgRuntimeInfo algRuntimeInfo = AlgRuntimeTracker.getInstance().getAlgRuntimeInfo(fuseConfig.moduleKey, AppInfo.appVersion);

        if (algRuntimeInfo == null || TextUtils.isEmpty(fuseConfig.fuseRule)) {
            return false;
        }

        // As in the executor check, an already-fused module reports true only when a fuse switch
        // is on.
        if (algRuntimeInfo.fused == 1) {
            return fuseConfig.fuseSwitch == 1 || IotEngine.getInstance().iotEngineConfig.FUSE_SWITCH == 1;
        }

        boolean fused = false;

        // Only crash and ANR counts and ratios are available to module rules.
        RpnEvaluator re = new RpnEvaluator();
        re.injectVariable(NATIVE_CRASH, algRuntimeInfo.nativeCrashNum);
        re.injectVariable(NATIVE_CRASH_RATIO, algRuntimeInfo.crashRatio());
        re.injectVariable(NATIVE_ANR, algRuntimeInfo.nativeAnrNum);
        re.injectVariable(NATIVE_ANR_RATIO, algRuntimeInfo.anrRatio());

        try {
            Object result = re.evaluate(fuseConfig.fuseRule).value;
            if (result instanceof Boolean) {
                fused = (Boolean) result;
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }

        // Unlike the executor variant, nothing is stopped here; callers act on the returned value.
        if (fused) {
            algRuntimeInfo.fused = 1;

            /**
             *  这里也加上设备信息
             */
            algRuntimeInfo.deviceType = AppInfo.dType;
            algRuntimeInfo.deviceBrand = AppInfo.brand;

            HashMap params = new HashMap<>();
            params.put("modelKey", algRuntimeInfo.modelKey);
            params.put("modelVersion", algRuntimeInfo.modelVersion);
            params.put("deviceType", algRuntimeInfo.deviceType);
            params.put("deviceBrand", algRuntimeInfo.deviceBrand);
            params.putAll(re.env);
            MatrixMonitor.report2DaBai("alg_auto_fuse", params, 1);
            MatrixMonitor.report2ES(12000, 12031, algRuntimeInfo.modelKey, algRuntimeInfo.modelVersion, IotJson.toJson(algRuntimeInfo));

            AlgRuntimeTracker.getInstance().saveAlgRuntimeInfoToBoard(algRuntimeInfo.modelKey, algRuntimeInfo.modelVersion);
        }
        return fused;
    }
}

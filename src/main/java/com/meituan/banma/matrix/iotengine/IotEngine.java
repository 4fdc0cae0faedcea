/*
 * Lazily created singleton that starts the Python script engine. Construction binds the @SceneBind
 * config field once. init registers the Python module with the auto-fuse manager, stops if that
 * module is fused, and starts Python only when the static switch is 1. The outcome arrives through
 * an IPyInitListener callback: success records the init duration and preloads modules, while any
 * failure is reported to the performance monitor.
 */
package com.meituan.banma.matrix.iotengine;

import android.content.Context;
import android.util.Log;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.Python;
import com.meituan.banma.matrix.autofuse.module.ModuleAutoFuseManager;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinding;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;
import com.meituan.banma.matrix.iotengine.monitor.perf.calculate.EnginePerfMonitor;
import com.meituan.banma.matrix.python.IPyInitListener;
import com.meituan.banma.matrix.python.Util;
import com.meituan.banma.sceneprocessor.SceneBind;

import java.util.HashMap;
import java.util.Map;

public class IotEngine {

    public static final String PYTHON_ENGINE_MODULE_KEY = "PYTHON_ENGINE";

    @SceneBind
    public IoTEngineConfig iotEngineConfig;

    /**
     * Runs once, when SingletonHolder initialises, so scene binding for this engine also happens
     * only once.
     */
    private IotEngine() {
        SceneBinding.bind(this);
    }

    /**
     * The holder class is initialised on the first getInstance call, so the JVM builds INSTANCE
     * lazily and exactly once, even under concurrent calls.
     */
    public static final class SingletonHolder {
        private static final IotEngine INSTANCE = new IotEngine();

        private SingletonHolder() {}
    }

    public static IotEngine getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Returns nothing; success or failure is known only inside the listener callback, not when
     * this method returns.
     */
    public void init(Context context) {

        LogUtils.d("MatrixPython", "IoTEngineConfig.PYTHON_ENGINE_SWITCH " + IoTEngineConfig.PYTHON_ENGINE_SWITCH);

        // python 引擎 模块自动熔断初始化
        ModuleAutoFuseManager.getInstance().initModuleRuntimeInfo(PYTHON_ENGINE_MODULE_KEY);
        // Runtime info is registered first so that the fuse check has an entry for this key; a
        // fused module skips engine startup entirely.
        if (ModuleAutoFuseManager.getInstance().moduleFuseCheck(PYTHON_ENGINE_MODULE_KEY)) {
            LogUtils.d(PYTHON_ENGINE_MODULE_KEY, "auto fuse!");
            return;
        }

        if (IoTEngineConfig.PYTHON_ENGINE_SWITCH == 1) {

            EnginePerfMonitor.getInstance().rQEngineInit(EnginePerfMonitor.ENGINE_PYTHON);

            // Start timestamp for the success path; for example, a start at 1000 ms and a callback
            // at 1450 ms report an init cost of 450.
            final long time = AppClock.currentTimeMillis();

            Python.getInstance().init(context, IoTEngineConfig.PYTHON_ENGINE_NEW_INSTALLER_SWITCH == 1,
                    IoTEngineConfig.PYTHON_ENGINE_FORCE_64BIT == 1, new IPyInitListener() {
                        @Override
                        public void onInit(boolean success, String message) {
                            if (success) {
                                // 耗时
                                EnginePerfMonitor.getInstance().rPEngineInit(EnginePerfMonitor.ENGINE_PYTHON, AppClock.currentTimeMillis() - time);
                                try {
                                    // Preloads the modules scripts expect; if this throws, the
                                    // interpreter is treated as unusable even though init reported
                                    // success.
                                    Python.getInstance().exec(
                                            "import math\n" +
                                                    "import json\n" +
                                                    "import numpy\n" +
                                                    "from bridge import *\n"
                                    );
                                    // 初始化成功
                                    EnginePerfMonitor.getInstance().rQEngineInitSuccess(EnginePerfMonitor.ENGINE_PYTHON);
                                } catch (Throwable throwable) {
                                    LogUtils.e("MatrixPython", throwable.toString());
                                    // The interpreter is finalised and then uninstalled before the
                                    // error is reported, so the broken install is not left in
                                    // place.
                                    Python.finalizeEx();
                                    Python.getInstance().uninstall();

                                    Map<String, String> param = new HashMap<>();
                                    param.put("engine_type", "python");
                                    // Adds the device bitness to the exception text, since 64-bit
                                    // forcing is one of the init options.
                                    param.put("init_error", " bit: " + Util.is64Bit() + " ex: " +throwable.toString());
                                    param.put("ext_info", Python.getInstance().getExtInfo());
                                    IotEngineMonitorNew.getInstance().report("iot_engine_install", param, 1);
                                    EnginePerfMonitor.getInstance().rQEngineInitError(EnginePerfMonitor.ENGINE_PYTHON, "init error", Log.getStackTraceString(throwable));
                                }
                            } else {
                                // Here init itself failed, so only the listener's message goes to
                                // the perf monitor and no install report is sent.
                                EnginePerfMonitor.getInstance().rQEngineInitError(EnginePerfMonitor.ENGINE_PYTHON, "init error", message);
                            }
                        }
                    });
        }
    }
}

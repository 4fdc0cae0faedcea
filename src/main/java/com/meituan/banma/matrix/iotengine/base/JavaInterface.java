/*
 * Base class for Java functions exposed to script engines as bridges. Subclasses supply call, name
 * and paramsCheck. Engines invoke exe, which finds the model key from the current thread name,
 * rejects bad parameters, times the call, and records the result to tracking and monitoring. When
 * the parameter check fails or call throws, exe returns defaultResult instead of throwing.
 */
package com.meituan.banma.matrix.iotengine.base;

import android.os.SystemClock;
import android.util.Log;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.autofuse.AlgRuntimeTracker;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitor;
import com.meituan.banma.matrix.verify.MatrixVerifyMgr;
import com.meituan.banma.matrix.verify.bean.ModelExecPipeLine;

import org.json.JSONObject;

public abstract class JavaInterface {

    // 每个包装通用的java接口要继承JavaInterface,封装后其他引擎使用时只需使用JavaInterface,只暴露java对象出来就好
    private static final String TAG = "JavaInterface";

    public abstract Object call(final Object[] data) throws Exception;

    public abstract String name();

    // 参数检查
    public abstract boolean paramsCheck(final Object[] data);

    /**
     * Builds a new empty JSONObject on each call; subclasses can override it to give scripts a
     * different fallback value.
     */
    public Object defaultResult(){
        return new JSONObject();
    }

    public Object exe(final Object[] data) {
        String threadName = Thread.currentThread().getName();

        // The key is looked up by the current thread's name, so attribution depends on which
        // thread invokes exe.
        String modelKey = AlgRuntimeTracker.getInstance().getModelKeyByThreadName(threadName);

        // paramsCheck runs outside the try block, so an exception thrown by it reaches the caller
        // instead of becoming defaultResult.
        if (!paramsCheck(data)) {
            // 参数校验失败，回传给脚本默认值
            LogUtils.e(TAG, modelKey + " " + name() + " bridge call params check fail");
            return defaultResult();
        }

        // elapsedRealtime is monotonic, so the measured cost is not affected by wall-clock
        // changes.
        long startTime = SystemClock.elapsedRealtime();

        try {
            Object result = call(data);

            // 回调统计数据
            MatrixVerifyMgr.getInstance().recordFeatureOP(modelKey, name(), data);

            long costTime = SystemClock.elapsedRealtime() - startTime;

            IotEngineMonitor.reportOverTimeAction("iot_engine_native_interface_overtime", name(), costTime);

            IotEngineMonitor.log(TAG, modelKey + " " + name() + " bridge call success, " + "result: " + result + " take: " + costTime, costTime);

            // Passing null as the third argument marks success; the catch path passes the stack
            // trace instead.
            AlgRuntimeTracker.getInstance().bridgeCall(modelKey, name(), null);
            return result;
        } catch (Throwable t) {
            long costTime = SystemClock.elapsedRealtime() - startTime;

            String exception = t.getClass().getSimpleName();
            // The error key joins model key, bridge name and exception class, for example
            // "m1_getGps_NullPointerException".
            IotEngineMonitor.report("iot_engine_native_interface_error", modelKey + "_" + name() + "_" + exception, -1L);

            AlgRuntimeTracker.getInstance().bridgeCall(modelKey, name(), Log.getStackTraceString(t));
            LogUtils.e(TAG, modelKey + " " + name() + " bridge call exception! take: " + costTime);

            MatrixVerifyMgr.getInstance().log(TAG, Log.ERROR, modelKey, ModelExecPipeLine.SCRIPT_EXEC_EXCEPTION_OP_CHECK, name(), new Object[]{t});

            return defaultResult();
        }
    }
}

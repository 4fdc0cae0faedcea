/*
 * Forwards a script result for matrixIpcEvent as an EngineTaskEvent.MatrixIpcEvent. The outputs, a
 * string or a map, are wrapped under the key outputs. When the extension is a map, the event is
 * posted by key on MatrixEventBus, followed by a trigger-state report and a monitor count for the
 * key. Any failure inside is logged and returned as false.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;
import com.meituan.banma.matrix.ipc.taskipc.event.EngineTaskEvent;
import com.meituan.banma.matrix.ipc.taskipc.monitor.EngineTaskTriggerMonitor;

import java.util.HashMap;
import java.util.Map;

public class NativeMatrixIpcEvent extends JavaInterface {
    private static final String TAG = "NativeMatrixIpcEvent";

    @Override
    public String name() {
        return "matrixIpcEvent";
    }

    @Override
    public boolean paramsCheck(Object[] args) {
        return args != null && args.length == 4 && (args[0] instanceof String) && ((args[1] instanceof String) || (args[1] instanceof Map)) && (args[2] instanceof Number) && ((args[3] instanceof String) || (args[3] instanceof Map));
    }

    @Override
    public Object call(Object[] args) {
        String key = (String) args[0];
        // The AppClock fallback is reached only for a non-number at index 2, which paramsCheck
        // rejects.
        long time = args[2] instanceof Number ? ((Number) args[2]).longValue() : AppClock.currentTimeMillis();
        if (TextUtils.isEmpty(key)) {
            return Boolean.valueOf(false);
        }
        try {
            HashMap outputs = new HashMap();
            outputs.put("outputs", args[1]);
            // only a map extension is posted; a string one is accepted without posting
            if (args[3] instanceof Map) {
                Map ext = (Map) args[3];
                EngineTaskEvent.MatrixIpcEvent matrixIpcEvent = new EngineTaskEvent.MatrixIpcEvent(key, outputs, time, ext);
                // sessionId is read only when the map holds that key. A non-string value there
                // throws ClassCastException, which is caught below and returned as false.
                String sessionId = ext != null && ext.containsKey("sessionId") ? (String) ext.get("sessionId") : null;
                // State 400 carries the outputs length for a string, for example 12 for 12
                // characters of JSON, and 0 for a map.
                EngineTaskTriggerMonitor.reportState(400, key, sessionId, args[1] instanceof String ? ((String) args[1]).length() : 0);
                MatrixEventBus.getInstance().postEventSpecifiedKey(matrixIpcEvent);
                IotEngineMonitorNew.getInstance().reportMatrixIPCReportEvent(key);
            }
            return Boolean.valueOf(true);
        } catch (Throwable e) {
            LogUtils.e(TAG, e.getMessage());
            return Boolean.valueOf(false);
        }
    }
}

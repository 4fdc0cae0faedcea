/*
 * Takes a JSON array of event objects for matrixEventReport and turns each one into a
 * MatrixReportEvent. Each event is posted on MatrixEventBus, counted with IotEngineMonitorNew and
 * logged, in array order. A second numeric argument above zero, such as 1, posts without IPC,
 * while 0 or a negative value posts normally. The call returns true once the whole array has been
 * processed.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.event.MatrixReportEvent;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;
import com.meituan.banma.matrix.utils.IotJson;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeMatrixReport extends JavaInterface {
    private static final int CODE_MATRIX_REPORT_EVENT_ERROR = 12025;
    private static final int MAX_EVENT_COUNT = 5;
    private static final String TAG = "NativeMatrixEventReport";

    @Override
    public String name() {
        return "matrixEventReport";
    }

    @Override
    public boolean paramsCheck(Object[] args) {
        // The second argument is not type-checked here, and call ignores it unless it is a Number.
        return (args == null || !(args.length == 1 || args.length == 2) || (args[0] instanceof String) != true) ? false : true;
        /**
         * json序列化的String，list类型
         */
    }

    @Override
    public Object call(Object[] args) {
        String eventsJson = (String) args[0];
        int withoutIpc = 0;
        if (args.length == 2 && (args[1] instanceof Number)) {
            withoutIpc = ((Number) args[1]).intValue();
        }
        if (TextUtils.isEmpty(eventsJson)) {
            return Boolean.valueOf(false);
        }
        try {
            JSONArray events = new JSONArray(eventsJson);
            // An empty array posts nothing but still returns true.
            if (events.length() > 0) {
                for (int i = 0; i < events.length(); i++) {
                    // getJSONObject throws for an element that is not an object. That stops the
                    // loop and returns false, but events posted before it stay posted.
                    JSONObject eventJson = events.getJSONObject(i);
                    if (eventJson != null) {
                        String eventKey = eventJson.optString("key");
                        // optString and optLong give an empty key or ext and a time of 0 when a
                        // field is missing. An empty ext then yields a null map.
                        String ext = eventJson.optString("ext");
                        long time = eventJson.optLong("time");
                        MatrixReportEvent matrixReportEvent = new MatrixReportEvent(eventKey, time, !TextUtils.isEmpty(ext) ? (Map) IotJson.fromJson(ext, new TypeToken<Map<String, Object>>() {
                        }.getType()) : null);
                        if (withoutIpc > 0) {
                            MatrixEventBus.getInstance().postEventWithoutIpc(matrixReportEvent);
                        } else {
                            MatrixEventBus.getInstance().postEvent(matrixReportEvent);
                        }
                        IotEngineMonitorNew.getInstance().reportMatrixReportEvent(eventKey);
                        LogUtils.d("matrixEventReport", "report Event  " + IotJson.toJson(matrixReportEvent));
                    }
                }
            }
            return Boolean.valueOf(true);
        } catch (Throwable e) {
            return Boolean.valueOf(false);
        }
    }
}

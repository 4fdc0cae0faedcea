/*
 * Bridges the script call keyEventNotify into the app's event bus. paramsCheck accepts exactly
 * three arguments and needs the first two to be strings. call turns the key and an optional JSON
 * object string into a MatrixAlgEvent, which it posts locally without IPC.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;

import java.util.Map;

public class NativeKeyEventNotify extends JavaInterface {
    private static final String TAG = "NativeKeyEventNotify";

    @Override
    public String name() {
        return "keyEventNotify";
    }

    @Override
    public boolean paramsCheck(Object[] args) {
        // The third argument has to be present, but its type is not checked and call never reads
        // it.
        return (args == null || args.length != 3 || !(args[0] instanceof String) || !(args[1] instanceof String)) ? false : true;
    }

    @Override
    public Object call(Object[] args) {
        String key = (String) args[0];
        if (TextUtils.isEmpty(key)) {
            return Boolean.valueOf(false);
        }
        String content = (String) args[1];
        // An empty or null content string gives a null map, and no parse is attempted.
        Map contentMap = !TextUtils.isEmpty(content) ? (Map) IotJson.fromJson(content, new TypeToken<Map<String, Object>>() {
        }.getType()) : null;
        MatrixAlgEvent matrixAlgEvent = new MatrixAlgEvent(key, contentMap);

        MatrixEventBus.getInstance().postEventWithoutIpc(matrixAlgEvent);
        return Boolean.valueOf(true);
    }
}

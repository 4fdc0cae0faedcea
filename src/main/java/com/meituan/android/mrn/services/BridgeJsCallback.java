/*
 * Sends the result of a bridge call back to React Native JavaScript. It goes either as a device
 * event that carries the callback id and a result map, or through a React Native Callback with the
 * id and the result's JSON text. jsCallback picks the path from useDeviceEvent and from which of
 * context, callback and result are present.
 */
package com.meituan.android.mrn.services;

import androidx.annotation.Nullable;

import com.dianping.titans.js.JsCallback;
import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.meituan.android.mrn.engine.EventEmitterUtils;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.android.mrn.utils.LoganLogger;

import org.json.JSONObject;

public final class BridgeJsCallback implements JsCallback {

    public final Callback callback;

    @Nullable
    public final ReactApplicationContext reactContext;
    public final String method;

    public final String invokeParams;

    public final String callbackId;

    /**
     * When true, results go out only as device events through reactContext, and callback is never
     * invoked even if it is non-null.
     */
    public final boolean useDeviceEvent;

    public BridgeJsCallback(Callback callback, @Nullable ReactApplicationContext reactContext, String method, String invokeParams, String callbackId, boolean useDeviceEvent) {
        this.method = method;
        this.invokeParams = invokeParams;
        this.callbackId = callbackId;
        this.useDeviceEvent = useDeviceEvent;
        this.reactContext = reactContext;
        this.callback = callback;
    }

    @Override
    public void jsCallback(JSONObject result) {
        // A null result becomes an empty string here; msg is only written to the log in the final
        // branch.
        String callbackResult = "";
        if (result != null) {
            callbackResult = result.toString();
        }
        String msg = "method:" + this.method + " invokeParams:" + this.invokeParams + " callbackId:" + this.callbackId + " jsCallbackResult:" + callbackResult;
        if (this.useDeviceEvent) {
            if (reactContext != null) {
                WritableNativeMap writableMap = new WritableNativeMap();
                writableMap.putString("callbackId", this.callbackId);

                // If conversion throws, the error is only logged and the event is still sent with
                // just callbackId, so the listener gets no result key.
                try {
                    WritableMap resultMap = ConversionUtil.jsonToWritableMap(result);
                    writableMap.putMap("result", resultMap);
                } catch (Throwable e) {
                    FLog.d("[KNBBridgeHost@jsCallback]", "KNBBridgeHost", e);
                }

                LoganLogger.logWithArgs("[KNBBridgeStrategy@jsCallback]", "emitDeviceEventMessage :" + EventEmitterUtils.emitDeviceEvent(reactContext, writableMap));
            } else {
                // With no context nothing reaches JavaScript, and the call ends with this log
                // line.
                LoganLogger.logWithArgs("[KNBBridgeStrategy@jsCallback]", "reactContext is null");
            }
        } else if (this.callback != null && result != null) {
            // The arguments are positional: the callback id first, then the result as a JSON
            // string.
            this.callback.invoke(this.callbackId, result.toString());
        } else {
            // Both checks can fire, so a call with no callback and no result writes two log lines.
            if (callback == null) {
                LoganLogger.logWithArgs("[KNBBridgeStrategy@jsCallback]", "callback is null, " + msg);
            }
            if (result == null) {
                LoganLogger.logWithArgs("[KNBBridgeStrategy@jsCallback]", "result is null, " + msg);
            }
        }
    }
}

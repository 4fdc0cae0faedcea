/*
 * Runs one registered CSI method for one H5 request. execute marks the call as used and schedules
 * doExecute on the UI thread or a background thread, following the method node's flag. doExecute
 * turns the JSON body into arguments in declared parameter order, invokes the method by
 * reflection, and reports through the Callback.
 */
package com.meituan.banma.csi.base;

import android.text.TextUtils;

import com.meituan.banma.base.common.ThreadManager;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.BmJsonException;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.csi.utils.CsiUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class CsiCall<T> {
    public static final String TAG = "CsiCall";
    private final CsiMethodNode delegateMethod;
    /**
     * Set by the first execute; a CsiCall is single-use.
     */
    private volatile boolean isExecute;

    public CsiCall(CsiMethodNode node) {
        delegateMethod = node;
    }

    public static void invokeExecute(CsiCall call, CsiRequest request, Callback callback) {
        call.doExecute(request, callback);
    }

    private Object[] getMethodArgs(CsiRequest request, Callback callback) throws JSONException {
        // An empty or null body counts as no keys, so every argument takes its default. A
        // malformed body throws JSONException, which doExecute reports as an inner error.
        String requestBody = TextUtils.isEmpty(request.body) ? "{}" : request.body;
        JSONObject json = new JSONObject(requestBody);
        int paramSize = delegateMethod.apiParamNodes.size();
        Object[] args = new Object[paramSize];
        for (int i = 0; i < paramSize; i++) {
            CsiParamNode paramNode = delegateMethod.apiParamNodes.get(i);
            String name = paramNode.name;
            Type type = paramNode.type;
            if (type == int.class) {
                // Primitive defaults are cast straight from defaultValue, so the node must hold a
                // boxed value of exactly this type. org.json coerces numeric strings, e.g.
                // {"n":"3"} gives 3.
                args[i] = json.optInt(name, (Integer) paramNode.defaultValue);
            } else if (type == long.class) {
                args[i] = json.optLong(name, (Long) paramNode.defaultValue);
            } else if (type == String.class) {
                args[i] = json.optString(name, (String) paramNode.defaultValue);
            } else if (type == boolean.class) {
                args[i] = json.optBoolean(name, (Boolean) paramNode.defaultValue);
            } else if (type == double.class) {
                args[i] = json.optDouble(name, (Double) paramNode.defaultValue);
            } else if (type == float.class) {
                args[i] = (float) json.optDouble(name, ((Float) paramNode.defaultValue).doubleValue());
            } else if (CsiUtils.isCallbackType(type)) {
                // Callback-typed parameters get this call's own callback instead of JSON data.
                args[i] = callback;
            } else {
                // Objects and arrays come back from optString as JSON text and are re-parsed into
                // the declared type. A BmJsonException keeps the default.
                String jsonText = json.optString(name, "");
                Object v = paramNode.defaultValue;
                try {
                    v = JsonUtils.fromJson(jsonText, paramNode.type);
                } catch (BmJsonException e) {
                    LogUtils.d(TAG, e);
                }
                args[i] = v;
            }
        }
        return args;
    }

    private void doExecute(CsiRequest request, Callback callback) {
        try {
            Object[] methodArgs = getMethodArgs(request, callback);
            Object result = delegateMethod.originMethod.invoke(delegateMethod.callClassObj, methodArgs);
            // A method with a callback parameter must report on its own. Otherwise its return
            // value is the success result, which is null for void.
            if (!delegateMethod.hasCallback) {
                callback.onSuccess(result);
            }
        } catch (Exception e) {
            // A CsiError thrown by the method arrives wrapped by reflection and is passed on
            // unchanged. Anything else, including failures while building arguments, becomes
            // InnerCsiError.INNER_ERROR.
            if (e instanceof InvocationTargetException && e.getCause() instanceof CsiError) {
                callback.onFail((CsiError) e.getCause());
            } else {
                callback.onFail(InnerCsiError.INNER_ERROR);
                LogUtils.et(TAG, e.getCause() != null ? e.getCause() : e);
            }
        }
    }

    public void execute(CsiRequest request, Callback callback) {
        // Repeat calls fail with ALREADY_EXECUTED and run nothing.
        if (isExecute) {
            callback.onFail(InnerCsiError.ALREADY_EXECUTED);
            return;
        }
        isExecute = true;
        Runnable task = () -> invokeExecute(this, request, callback);
        if (delegateMethod.runOnUiThread) {
            ThreadManager.executeOnUiThread(task);
        } else {
            ThreadManager.executeOnAsyncThread(task);
        }
    }
}

/*
 * Entry point of the CSI bridge. init stores the application context once and sets up the call
 * table and activity tracking. invoke resolves a request to its CsiCall and runs it.
 * invokeByProtocol parses a protocol string or takes a request, runs it, and always hands back a
 * JSON response string. onEvent pushes a broadcast event to the JS host without any request.
 */
package com.meituan.banma.csi.base;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.csi.service.basic.IContainer;
import com.meituan.banma.csi.utils.CsiUtils;
import com.meituan.banma.csi.utils.WrapCsiCallBack;

import org.json.JSONObject;

public class CsiManager {
    public static final String TAG = "CsiManager";
    /**
     * Guards init so repeated calls return early; volatile makes a write on one thread visible to
     * later checks on other threads.
     */
    private static volatile boolean isInit = false;
    public static Context mContext;

    public static void init(Application context) {
        if (isInit) {
            return;
        }
        if (context == null) {
            return;
        }
        // Keeps the application context rather than the passed object, so the static field does
        // not hold a shorter-lived context.
        mContext = context.getApplicationContext();
        isInit = true;
        CsiCallFactory.initApi();
        CsiActivityManager.getInstance().registerActivityLifecycleCallbacks(context);
    }

    public static <T> void invoke(@NonNull CsiRequest request, @Nullable final Callback<T> callback) {
        // Every outcome, including a null request, is reported through this wrapper rather than
        // the raw callback.
        final Callback next = new WrapCsiCallBack(request, callback);
        if (request == null) {
            next.onFail(InnerCsiError.ILLEGAL_ARGUMENT);
            return;
        }
        // getCall resolves the call on first use and caches it on the request; null means no API
        // matches the request.
        CsiCall call = request.getCall();
        if (call == null) {
            next.onFail(InnerCsiError.API_NOT_FOUND);
            return;
        }
        call.execute(request, next);
    }

    public static void invokeByProtocol(@NonNull String csiStr, @Nullable Callback<String> callback) {
        invokeByProtocol(CsiUtils.protocolToCsiRequest(csiStr), callback);
    }

    public static <T> void onEvent(String csiEventStr, T csiResponseBody) {
        try {
            CsiResponse csiEventResponse = CsiResponse.positiveEventResponse(csiEventStr, csiResponseBody);
            JSONObject jsonObject = new JSONObject();
            // The action is the event name with a csi_ prefix, e.g. an event foo is published as
            // csi_foo.
            jsonObject.put("action", "csi_" + csiEventStr);
            jsonObject.put("data", csiEventResponse.toJson());
            IContainer.sInstance.publishToJsHost(jsonObject.toString());
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }

    public static void invokeByProtocol(CsiRequest request, @Nullable final Callback<String> callback) {
        invoke(request, new Callback<Object>() {
            @Override
            public void onFail(CsiError error) {
                // Errors are delivered through onSuccess as a serialized negative response, so the
                // protocol caller always receives a JSON string and reads the status from it.
                CsiResponse errorCsiResponse = CsiResponse.negativeResponse(request, error, CsiResponse.InvokeType.callbackValue);
                if (callback != null) {
                    callback.onSuccess(errorCsiResponse.toJson());
                }
            }

            @Override
            public void onSuccess(@Nullable Object obj) {
                CsiResponse successCsiResponse = CsiResponse.positiveResponse(request, obj, CsiResponse.InvokeType.callbackValue);
                if (callback != null) {
                    callback.onSuccess(successCsiResponse.toJson());
                }
            }
        });
    }
}

package com.tencent.cloud.tuikit.engine.impl.call;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;

import java.util.List;

/**
 * Stand-in for the call SDK's engine implementation: only its answer relays, which hand an API call's outcome
 * to the caller's callback (success, or the error's code and message). No call service is reached here, so
 * nothing answers on its own.
 */
public final class TUICallEngineImpl {

    private TUICallEngineImpl() {
    }

    public static void relay(TUICommonDefine.Callback callback, TUICommonDefine.Error error, String message) {
        if (callback == null) {
            return;
        }
        if (error == TUICommonDefine.Error.SUCCESS) {
            callback.onSuccess();
        } else {
            callback.onError(error == null ? TUICommonDefine.Error.FAILED.getValue() : error.getValue(), message);
        }
    }

    public static <T> void relayValue(TUICommonDefine.ValueCallback<T> callback, T value, TUICommonDefine.Error error,
            String message) {
        if (callback == null) {
            return;
        }
        if (error == TUICommonDefine.Error.SUCCESS) {
            callback.onSuccess(value);
        } else {
            callback.onError(error == null ? TUICommonDefine.Error.FAILED.getValue() : error.getValue(), message);
        }
    }

    public static void a(TUICallEngineImpl engine, TUICommonDefine.Callback callback, TUICommonDefine.Error error,
            String message, String data) {
        relay(callback, error, message);
    }

    public static void e(TUICallEngineImpl engine, TUICommonDefine.Callback callback, TUICommonDefine.Error error,
            String message, String data) {
        relay(callback, error, message);
    }

    public static void g(TUICallEngineImpl engine, TUICommonDefine.Callback callback, TUICommonDefine.Error error,
            String message, String data) {
        relay(callback, error, message);
    }

    public static void h(TUICallEngineImpl engine, TUICommonDefine.Callback callback, TUICommonDefine.Error error,
            String message, String data) {
        relay(callback, error, message);
    }

    public static void m(TUICallEngineImpl engine, TUICommonDefine.Callback callback, TUICommonDefine.Error error,
            String message, String data) {
        relay(callback, error, message);
    }

    public static void p(TUICallEngineImpl engine, TUICommonDefine.Callback callback, TUICommonDefine.Error error,
            String message, String data) {
        relay(callback, error, message);
    }

    public static void q(TUICallEngineImpl engine, TUICommonDefine.Callback callback, TUICommonDefine.Error error,
            String message, String data) {
        relay(callback, error, message);
    }

    public static void r(TUICallEngineImpl engine, TUICommonDefine.Callback callback, TUICommonDefine.Error error,
            String message, String data) {
        relay(callback, error, message);
    }

    public static void s(TUICallEngineImpl engine, TUICommonDefine.Callback callback, TUICommonDefine.Error error,
            String message, String data) {
        relay(callback, error, message);
    }

    public static void u(TUICallEngineImpl engine, TUICommonDefine.Callback callback, TUICommonDefine.Error error,
            String message, String data) {
        relay(callback, error, message);
    }

    public static void w(TUICallEngineImpl engine, TUICommonDefine.Callback callback, TUICommonDefine.Error error,
            String message, String data) {
        relay(callback, error, message);
    }

    public static void x(TUICallEngineImpl engine, TUICommonDefine.Callback callback, TUICommonDefine.Error error,
            String message, String data) {
        relay(callback, error, message);
    }

    public static void y(TUICallEngineImpl engine, TUICommonDefine.Callback callback, TUICommonDefine.Error error,
            String message, String data) {
        relay(callback, error, message);
    }

    public static void z(TUICallEngineImpl engine, TUICommonDefine.Callback callback, TUICommonDefine.Error error,
            String message, String data) {
        relay(callback, error, message);
    }

    public static void j(TUICommonDefine.ValueCallback callback, List list, TUICommonDefine.Error error,
            String message, String data) {
        relayValue(callback, list, error, message);
    }

    public static void o(TUICommonDefine.ValueCallback callback, TUICommonDefine.Error error, String message,
            String data) {
        relayValue(callback, data, error, message);
    }

    public static void n(TUICommonDefine.PlayCallback callback, TUICommonDefine.Error error, String message,
            String data) {
        if (callback != null && error != TUICommonDefine.Error.SUCCESS) {
            callback.onError(error == null ? TUICommonDefine.Error.FAILED.getValue() : error.getValue(), message);
        }
    }
}

/*
 * Routes page jumps described by JSON protocol strings or by schemes, once init has stored a
 * static BanmaRouterConfig. init registers activity routes with the underlying Router. Each jump
 * then parses the protocol, reports a page view, passes the protocol through the config's
 * interceptor chain and hands it to the route handler chosen by page type. Scheme and target
 * overloads first turn their input into a JSON protocol string through SchemaParser, and
 * JSONObject overloads serialize before taking the string path. Each failure shown here ends
 * either in responseErr, which notifies the exception handler and then the caller's
 * OnRouteListener, or in a direct onError call on the listener with a message and an error code.
 */
package com.meituan.banma.router.base;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.csi.Csi;
import com.meituan.banma.router.base.exception.RouteExceptionHandler;
import com.meituan.banma.router.base.protocol.ProtocolBean;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.protocol.ProtocolInterceptorCallback;
import com.meituan.banma.router.base.util.DynSidebarDataListener;
import com.meituan.banma.router.base.util.EventReportUtil;
import com.meituan.banma.router.base.util.ProtocolParser;
import com.meituan.banma.router.base.util.SchemaParser;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;
import com.sankuai.waimai.router.core.Debugger;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.RouterLogger;
import com.sankuai.waimai.router.core.UriRequest;

import java.util.Map;
import java.util.Set;

public class BanmaRouter {
    private static final String TAG = "BanmaRouter";
    /**
     * Set only by init. While it is null, jump and openScheme report code 111 to the listener and
     * the two getters at the end return null.
     */
    private static BanmaRouterConfig mConfig;

    private static String targetPrefix;

    /**
     * Must run before any jump. The steps depend on their order: route configs are read and handed
     * to the map record before addMapRecord copies them into the handler, and that handler is
     * installed with Router.init before lazyInit starts. The debug flags are only switched on
     * here, never off.
     */
    public static void init(BanmaRouterConfig config) {
        mConfig = config;
        targetPrefix = mConfig.getMapRecord().getScheme() + "://" + mConfig.getMapRecord().getHost() + "/";
        if (config.getEnableDebug()) {
            RouterLogger.setEnabled(true);
            Debugger.setEnableDebug(true);
        }
        Debugger.setLogger(config.getLogger());
        DefaultRootUriHandler router = new DefaultRootUriHandler(config.getContext());
        router.setGlobalOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onError(@NonNull UriRequest result, int i) {

            }

            @Override
            public void onSuccess(@NonNull UriRequest result) {

            }
        });
        // Hands every route collected by RouteConfigReader to the map record, so addMapRecord
        // reads them from the record's activity map.
        Map activityMap = RouteConfigReader.readRouteConfigs(config.getContext());
        config.getMapRecord().registerActivityMap(activityMap);
        addMapRecord(router, config);
        Router.init(router);
        // Runs Router.lazyInit on a background AsyncTask, so init returns before lazy
        // initialization finishes.
        new AsyncTask<Void, Void, Void>() {

            @Override
            public Void doInBackground(Void... params) {
                Router.lazyInit();
                return null;
            }
        }.execute();
    }

    /**
     * Registers each entry of the record's activity map, passing the record's scheme and host
     * followed by the key and its value. It does nothing when the record is null or its map is
     * empty.
     */
    private static void addMapRecord(DefaultRootUriHandler router, BanmaRouterConfig config) {
        if (config.getMapRecord() == null || config.getMapRecord().getActivityMap().size() <= 0) {
            return;
        }
        Set<String> set = config.getMapRecord().getActivityMap().keySet();
        for (String key : set) {
            String value = (String) config.getMapRecord().getActivityMap().get(key);
            router.getUriAnnotationHandler().register(config.getMapRecord().getScheme(), config.getMapRecord().getHost(), key, value);
            if (config.getEnableDebug()) {
                LogUtils.d("router addMapRecord", key + " - " + value);
            }
        }
    }

    /**
     * Uses the configured application context and no listener.
     */
    public static void jump(String protocol) {
        jump(protocol, null);
    }

    public static void jump(Context context, String protocol) {
        jump(context, protocol, null);
    }

    /**
     * Reports code 111 before init. Otherwise it delegates with the config's context.
     */
    public static void jump(String protocol, OnRouteListener successWithTranCallback) {
        if (mConfig != null) {
            jump(mConfig.getContext(), protocol, successWithTranCallback);
        } else {
            LogUtils.e(TAG, "跳转失败, 未完成初始化, 协议: " + protocol);
            if (successWithTranCallback != null) {
                successWithTranCallback.onError("null context " + protocol, 111);
            }
        }
    }

    /**
     * Core path for protocol strings. A parse error is reported without a bizId, so it is logged
     * as "undefined". An interceptor rejection carries the protocol's bizId and the interceptor's
     * code. A protocol that passes both steps goes on to distributeJump.
     */
    public static void jump(Context context, final String protocol, final OnRouteListener successWithTranCallback) {
        if (mConfig != null) {
            // Only exceptions raised while getProtocolBean is on the stack are caught here,
            // including those from callbacks it runs synchronously. They are reported with code
            // 600 and a message that joins the exception text and the protocol.
            try {
                ProtocolParser.getProtocolBean(protocol, targetPrefix, new ProtocolParser.OnParseListener() {
                    @Override
                    public void onSuccess(final ProtocolBean protocolBean) {
                        EventReportUtil.reportRouterPv(context, protocolBean);
                        // Interceptors always see the data parsed as a plain Map, whatever data
                        // class the page type's handler asks for later.
                        Class mapClazz = Map.class;
                        ProtocolDataBean paramsDataBean = protocolBean.getProtocolDataBean(mapClazz);
                        mConfig.getChainedProtocolInterceptor().intercept(protocolBean.getPageType(), paramsDataBean, new ProtocolInterceptorCallback() {
                            @Override
                            public void onSuccess() {
                                distributeJump(context, protocol, protocolBean, successWithTranCallback);
                            }

                            @Override
                            public void onError(int errCode) {
                                responseErr(context, protocol, protocolBean.getBizId(), errCode, successWithTranCallback);
                                LogUtils.e(TAG, "跳转协议校验失败，校验错误码：" + errCode + "\n协议内容：" + protocol);
                            }
                        });
                    }

                    @Override
                    public void onErr(int errorCode) {
                        responseErr(context, protocol, errorCode, successWithTranCallback);
                        LogUtils.e(TAG, "跳转协议解析失败，协议错误，协议内容：" + protocol);
                    }
                });
            } catch (Exception e) {
                responseErr(context, "jump跳转异常" + e.getMessage() + "\n协议内容：" + protocol, 600, successWithTranCallback);
                LogUtils.e(TAG, "jump跳转异常：" + e.getMessage() + "\n协议内容：" + protocol);
            }
        } else {
            if (successWithTranCallback != null) {
                successWithTranCallback.onError("null context " + protocol, 111);
            }
            LogUtils.e(TAG, "jump跳转失败, 未完成初始化, 协议: " + protocol);
        }
    }

    /**
     * Object overloads convert the object with JSON.toJSONString and then take the string path.
     */
    public static void jump(com.alibaba.fastjson.JSONObject protocolObj) {
        jump(com.alibaba.fastjson.JSON.toJSONString(protocolObj), null);
    }

    public static void jump(Context context, com.alibaba.fastjson.JSONObject protocolObj) {
        jump(context, com.alibaba.fastjson.JSON.toJSONString(protocolObj));
    }


    public static void jump(com.alibaba.fastjson.JSONObject protocolObj, OnRouteListener successWithTranCallback) {
        jump(com.alibaba.fastjson.JSON.toJSONString(protocolObj), successWithTranCallback);
    }

    public static void jump(Context context, com.alibaba.fastjson.JSONObject protocolObj, OnRouteListener successWithTranCallback) {
        jump(context, com.alibaba.fastjson.JSON.toJSONString(protocolObj), successWithTranCallback);
    }

    public static void jumpForResult(@NonNull com.alibaba.fastjson.JSONObject protocolObj,
                                     int requestCode,
                                     @Nullable OnRouteListener successWithTranCallback) {
        jumpForResult(null, protocolObj, requestCode, successWithTranCallback);
    }

    /**
     * When "data" is present, the request code is written into the "data" object.
     * Otherwise a new object holding only "targetRequestCode" becomes "data". With no activity
     * given, Csi.getCurActivity() supplies the context.
     */
    public static void jumpForResult(Activity activity,
                                     @NonNull com.alibaba.fastjson.JSONObject protocolObj,
                                     int requestCode,
                                     @Nullable OnRouteListener successWithTranCallback) {
        // The caller's object is changed in place. For {"data":{"a":1}} and requestCode 7 it
        // becomes {"data":{"a":1,"targetRequestCode":7}} before it is serialized.
        if (protocolObj.containsKey("data")) {
            protocolObj.getJSONObject("data").put("targetRequestCode", requestCode);
        } else {
            com.alibaba.fastjson.JSONObject dataObj = new com.alibaba.fastjson.JSONObject();
            dataObj.put("targetRequestCode", requestCode);
            protocolObj.put("data", dataObj);
        }
        jump(activity == null ? Csi.getCurActivity() : activity, protocolObj, successWithTranCallback);
    }

    public static void jumpForResult(@Nullable String protocol, int requestCode, @Nullable OnRouteListener successWithTranCallback) {
        jumpForResult(null, protocol, requestCode, successWithTranCallback);
    }

    /**
     * Parses the string and takes the JSONObject path. Any exception from parsing or from adding
     * the request code is logged and sent to the listener with code 110, and in that case the
     * exception handler is not called.
     */
    public static void jumpForResult(Activity activity, @Nullable String protocol, int requestCode, @Nullable OnRouteListener successWithTranCallback) {
        try {
            com.alibaba.fastjson.JSONObject protocolObj = com.alibaba.fastjson.JSON.parseObject(protocol);
            jumpForResult(activity, protocolObj, requestCode, successWithTranCallback);
        } catch (Exception e) {
            LogUtils.e(TAG, "jumpForResult protocolJson err: " + e.getMessage());
            if (successWithTranCallback != null) {
                successWithTranCallback.onError("协议校验失败:" + protocol, 110);
            }
        }

    }

    /**
     * 格式化开通跳转能力api
     */
    public static void openPageInfo(String target, OnRouteListener onRouteListener) {
        String scheme = "appscheme://peisong.example?" + target;
        openScheme(scheme, onRouteListener);
    }

    public static void openPageInfo(String target) {
        String scheme = "appscheme://peisong.example?" + target;
        openScheme(scheme, null);
    }

    /**
     * 参数formatMap
     */
    public static void open(String target, @Nullable Map formatMap, OnRouteListener onRouteListener) {
        // SchemaParser builds the scheme from target and formatMap. The single-argument open is
        // the same with a null map.
        String scheme = SchemaParser.getSchemeByTargetParams(target, formatMap);
        openScheme(scheme, onRouteListener);
    }

    /**
     * 参数 formatMap
     */
    public static void open(String target, @Nullable Map formatMap) {
        String scheme = SchemaParser.getSchemeByTargetParams(target, formatMap);
        openScheme(scheme, null);
    }

    /**
     * 不需要参数
     */
    public static void open(String target) {
        String scheme = SchemaParser.getSchemeByTargetParams(target, null);
        openScheme(scheme, null);
    }

    /**
     * This is the only open overload that passes a caller context, so the handler receives the
     * activity instead of the application context.
     */
    public static void open(Activity activity, String target, @Nullable Map formatMap, OnRouteListener onRouteListener) {
        String scheme = SchemaParser.getSchemeByTargetParams(target, formatMap);
        openScheme(activity, scheme, onRouteListener);
    }

    /**
     * 打开scheme
     */
    public static void openScheme(String scheme, OnRouteListener onRouteListener) {
        // Reports code 111 before init, like jump.
        if (mConfig == null) {
            LogUtils.e(TAG, "jump跳转失败, 未完成初始化, 协议scheme: " + scheme);
            if (onRouteListener != null) {
                onRouteListener.onError("null context " + scheme, 111);
            }
            return;
        }
        // SchemaParser resolves the scheme against the unified target map into a JSON protocol
        // string. A conversion error goes to responseErr with the application context and no
        // bizId.
        SchemaParser.getJsonProtocol(scheme, mConfig.getUnifiedTargetMap(), new SchemaParser.OnSchemaListener() {
            @Override
            public void onSuccess(String protocol) {
                jump(protocol, onRouteListener);
            }

            @Override
            public void onErr(int errCode) {
                responseErr(mConfig.getContext(), scheme, errCode, onRouteListener);
            }
        });
    }

    /**
     * 打开scheme
     */
    public static void openScheme(Context context, String scheme, OnRouteListener onRouteListener) {
        // Same checks as the context-free overload, but the given context is used both for the
        // jump and for error reporting.
        if (mConfig == null) {
            LogUtils.e(TAG, "jump跳转失败, 未完成初始化, 协议scheme: " + scheme);
            if (onRouteListener != null) {
                onRouteListener.onError("null context " + scheme, 111);
            }
            return;
        }
        SchemaParser.getJsonProtocol(scheme, mConfig.getUnifiedTargetMap(), new SchemaParser.OnSchemaListener() {
            @Override
            public void onSuccess(String protocol) {
                jump(context, protocol, onRouteListener);
            }

            @Override
            public void onErr(int errCode) {
                responseErr(context, scheme, errCode, onRouteListener);
            }
        });
    }

    /**
     * Finds the route handler for the protocol's page type, converts the data to that handler's
     * data class and lets the handler perform the jump. Handler success passes its message
     * straight to the listener. A handler error is reported with the protocol, a newline, the
     * handler's message, the bizId and the handler's code. Any exception in the lookup, conversion
     * or execJump call is reported with code 600.
     */
    private static void distributeJump(Context context, String protocol, final ProtocolBean protocolBean, final OnRouteListener successWithTranCallback) {
        try {
            int pageType = protocolBean.getPageType();
            // The data class comes from the handler, so each page type decides the bean type it
            // receives.
            Class dataClass = mConfig.getRouteFactory().getRouteHandler(pageType).getDataClass();
            ProtocolDataBean protocolDataBean = protocolBean.getProtocolDataBean(dataClass);
            mConfig.getRouteFactory().getRouteHandler(pageType).execJump(context, protocolDataBean, new OnRouteListener() {
                @Override
                public void onSuccess(@NonNull String successData) {
                    if (successWithTranCallback != null) {
                        successWithTranCallback.onSuccess(successData);
                    }
                }

                @Override
                public void onError(@NonNull String failMsg, int errCode) {
                    responseErr(context, protocol + "\n" + failMsg, protocolBean.getBizId(), errCode, successWithTranCallback);
                }
            });
        } catch (Exception e) {
            responseErr(context, "distributeJump跳转异常" + e.getMessage() + "\n协议内容：" + protocol, protocolBean.getBizId(), 600, successWithTranCallback);
            LogUtils.e(TAG, "distributeJump跳转异常：" + e.getMessage() + "\n协议内容：" + protocol);
        }
    }

    /**
     * Used for errors raised before a bizId is known; they are tagged "undefined".
     */
    private static void responseErr(Context context, String errMsg, int errorCode, OnRouteListener successWithTranCallback) {
        responseErr(context, errMsg, "undefined", errorCode, successWithTranCallback);
    }

    /**
     * A null or empty bizId becomes "undefined". The exception handler, when set, runs before the
     * listener, and both receive the same message and code.
     */
    private static void responseErr(Context context, String errMsg, String bizId, int errCode, OnRouteListener successWithTranCallback) {
        if (TextUtils.isEmpty(bizId)) {
            bizId = "undefined";
        }
        if (mConfig != null && mConfig.getExceptionHandler() != null) {
            mConfig.getExceptionHandler().handleException(context, errCode, bizId, errMsg);
        }
        if (successWithTranCallback != null) {
            successWithTranCallback.onError(errMsg, errCode);
        }
    }

    public static DynSidebarDataListener getDynSidebarDataListener() {
        if (mConfig == null) {
            return null;
        }
        return mConfig.getDynSidebarDataListener();
    }

    public static RouteExceptionHandler getExceptionHandler() {
        if (mConfig == null) {
            return null;
        }
        return mConfig.getExceptionHandler();
    }
}

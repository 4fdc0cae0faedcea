/*
 * Static pass-through helpers that put device metrics, JSON and number parsing, digests, locator
 * setup, network mock switches, error logging and privacy-gated system managers behind one class.
 * Many helpers read the shared application Context held in sContext, so setContext must run before
 * them or they work with null. Each JSON call makes its own Gson, so no parser state is shared
 * between calls.
 */
package com.meituan.sankuai.navisdk.shadow.proxy;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.dianping.codelog.CodeLog;
import com.dianping.nvnetwork.MockInterceptor;
import com.dianping.nvnetwork.NVNetworkMockInterceptor;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.privacy.interfaces.MtTelephonyManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.singleton.RawCallFactoryRegistry;
import com.meituan.metrics.util.DeviceUtil;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.common.utils.MD5;
import com.sankuai.common.utils.NetWorkUtils;
import com.sankuai.common.utils.NumberUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 弱依赖公共方法调用集合类
 */
@Keep
public class AppProxy {

    //=====================Metric=========================
    public static int getNumOfCores() {
        return DeviceUtil.getNumOfCores();
    }

    public static long elapsedTimeMillis() {
        return TimeUtil.elapsedTimeMillis();
    }

    public static boolean isWifiConnected() {
        return NetWorkUtils.isWifiConnected(getContext());
    }

    public static int getNetworkType() {
        return NetWorkUtils.getNetworkType(getContext());
    }

    //======================Common=======================

    public static void closeIO(Closeable io) {
        // A null argument is skipped and an IOException from close is swallowed, so this can sit
        // in a finally block without further checks.
        if (io != null) {
            try {
                io.close();
            } catch (IOException e) {
            }
        }
    }

    public static void deleteDirectory(File dir) {
        com.airbnb.lottie.utils.b.deleteRecursively(dir);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return new Gson().fromJson(json, classOfT);
    }

    /**
     * The Type overload serves generic targets, such as a list of beans, whose element type a
     * plain Class object cannot carry.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        return new Gson().fromJson(json, typeOfT);
    }

    public static int parseInt(String str, int defaultValue) {
        return NumberUtils.parseInt(str, defaultValue);
    }

    public static String getMessageDigest(byte[] data) {
        return MD5.getMessageDigest(data);
    }


    public static <K, V> String toJson(Map<K, V> map) {
        return new Gson().toJson(map);
    }

    /**
     * json text to bean
     */
    public static <V> HashMap<String, V> fromJsonToMap(String json, Class<V> clazz) {
        HashMap<String, V> treeNameMap = new HashMap<>();
        Gson gson = new Gson();

        JsonParser parse = new JsonParser();
        // The text must be a JSON object at the top level, or getAsJsonObject throws. Each key
        // becomes a map key whose value is deserialized as clazz. For example,
        // {"a":{...},"b":{...}} gives a map with keys a and b.
        JsonObject jsonObject = parse.parse(json).getAsJsonObject();
        Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();

        for (Map.Entry<String, JsonElement> entry : entrySet) {
            // The cast requires every value to be a JSON object itself. A number, string, array or
            // null value under any key throws ClassCastException and aborts the whole parse.
            treeNameMap.put(entry.getKey(), gson.fromJson((JsonObject) entry.getValue(), clazz));
        }
        return treeNameMap;
    }

    //======================Retrofit=======================
    public static Response buildResponse(Response response, @Nullable ResponseBody responseBody) {
        // Keeps every other field of the response through its builder and replaces only the body.
        // The body may be null, as its annotation allows.
        return response.newBuilder().body(responseBody).build();
    }

//======================主动获取定位===================
    /**
     * 创建定位器
     *
     * @return 定位器
     */
    public static MasterLocator createMasterLocator(Context context, String appkey, int timeout) {
        // Uses the call factory registered under the key okhttp. The timeout goes to the locator
        // factory unchanged.
        return new MasterLocatorFactoryImpl().createMasterLocator(context, RawCallFactoryRegistry.getCallFactory("okhttp"), appkey, timeout);
    }

    @Keep
    public enum LocationChannel {
        MEITUAN,
        DIANPING
    }

    public static void setLocationChannel(LocationChannel channel) {
        // Switching on a null channel throws NullPointerException. Each enum value maps to the
        // LocationUtils channel of the same name.
        switch (channel) {
            case MEITUAN:
                LocationUtils.setChannel(LocationUtils.CHANNEL.MEITUAN);
                break;
            case DIANPING:
                LocationUtils.setChannel(LocationUtils.CHANNEL.DIANPING);
                break;
        }
    }

//======================Mock===================

    public static void startRxNVNetworkMock(boolean status, String mtMockDebugServer) {
        // Both interceptors are switched together. The mock host is set even when status is false.
        MockInterceptor.getInstance().setMockEnabled(status);
        MockInterceptor.setMockHost(mtMockDebugServer);
        NVNetworkMockInterceptor.setMockEnabled(status);
    }

//======================context===================
    //通用的Context变量
    public static Context sContext;

    public static Context getContext() {
        // Returns null until setContext has run.
        return sContext;
    }

    public static void setContext(Context context) {
        // The first call wins, and later contexts are ignored. Storing the application context
        // rather than the one given keeps a short-lived context such as an Activity from being
        // held by this static field.
        if (sContext != null) {
            return;
        }
        sContext = context.getApplicationContext();
    }


  //======================crash===================
    public static void codeLogE(Class caller, String tag, @NonNull String log) {
        CodeLog.logErrorWithTag(caller, tag, log);
    }

    /**
     * Builds on sContext rather than the context argument, so setContext must have run first. The
     * token is passed through to Privacy.
     */
    public static MtLocationManagerProxy createLocationManager(Context context, String token) { return new MtLocationManagerProxy(Privacy.createLocationManager(sContext, token)); }

    public static MtClipboardManagerProxy createClipboardManager(Context context, String token) {
        return new MtClipboardManagerProxy(Privacy.createClipboardManager(sContext, token));
    }

    public static String getNetworkOperatorName() {
        // Returns an empty string when the manager is null or the call throws any Throwable. This
        // keeps the operator tag in NaviReporter.report from failing the report.
        MtTelephonyManager telephonyManager = Privacy.createTelephonyManager(sContext, "YOUR_PRIVACY_TOKEN");
        String networkOperatorName = "";
        try { if (telephonyManager != null) {networkOperatorName = telephonyManager.getNetworkOperatorName();} }
        catch (Throwable ignored) { }
        return networkOperatorName;
    }
}

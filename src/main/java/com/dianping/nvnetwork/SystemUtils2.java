/*
 * Static helpers for reflection, device checks, size estimates and key derivation, plus an
 * instance that serves as an Action1, LoaderReporter and LogConfig. Most reflective helpers catch
 * exceptions, log them through MtRetrofitLog or MapLog, and return null, so null can mean either
 * failure or a genuine null result. The size estimators add up body bytes, header text bytes and,
 * for requests, URL bytes. Most interface callbacks have empty bodies, while getExtras, getChannel
 * and getAppId return app details from PlatformInfo or a fixed id.
 */
package com.dianping.nvnetwork;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dianping.codelog.LogConfig;
import com.meituan.android.loader.LoaderReporter;
import com.meituan.android.risk.mtretrofit.monitor.log.MtRetrofitLog;
import com.sankuai.meituan.mapsdk.api.MapInitializer;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;
import com.sankuai.sailor.data.analysis.DataAnalysis;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.provider.ServiceProvider;
import com.sankuai.xm.network.setting.HostManager;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public final class SystemUtils2 implements Action1<Void>, LoaderReporter, LogConfig {

    public SystemUtils2() {
    }

    public SystemUtils2(int unused) {
    }

    public static boolean isEmptyMap(HashMap map) {
        if (map == null || map.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public static void initAnalytics() {
        // Only forces DataAnalysis.getInstance() to run; the getClass() result is dropped.
        DataAnalysis.getInstance().getClass();
    }

    /**
     * 判断当前设备是否为模拟器
     */
    public static boolean isEmulator() {
        String FINGERPRINT = Build.FINGERPRINT;
        // A match on any one of the fingerprint, model, manufacturer, brand-and-device or product
        // checks is enough to report an emulator.
        if (FINGERPRINT.startsWith("generic") || FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)) {
            return true;
        }
        return false;
    }

    /**
     * Looks up a public static getInstance with exactly the given parameter types, and mismatched
     * array lengths return null without any lookup. Method.invoke ignores the receiver for a
     * static method, so the Class argument has no effect.
     */
    public static Object invokeGetInstance(String className, Class[] parameterTypes, Object[] parameterValues) {
        Object result = null;
        if (!TextUtils.isEmpty(className)) {
            String methodName = "getInstance";
            if (!TextUtils.isEmpty(methodName)) {
                if (parameterTypes.length != parameterValues.length) {
                } else {
                    try {
                        Class clazz = Class.forName(className);
                        Method method = clazz.getMethod(methodName, parameterTypes);
                        if (method != null) {
                            result = method.invoke(clazz, parameterValues);
                        }
                    } catch (Exception e) {
                        MtRetrofitLog.log("invokeStaticMethodWithParam", className + "." + methodName + ", exception = " + e.toString());
                    }

                }
            }
        }

        return result;
    }

    /**
     * Searches upward from the object's runtime class with getDeclaredMethod, so the first class
     * declaring that name with exactly those parameter types wins. Object itself is never
     * searched: for example, calling hashCode on a class that does not override it leaves method
     * null and returns null.
     */
    public static Object invokeObjectMethod(Object baseJSQJSON, String methodName, Class[] parameterTypes, Object[] parameterValues) {
        Object result = null;
        if (!TextUtils.isEmpty(methodName)) {
            if (parameterTypes.length != parameterValues.length) {
            } else {
                try {
                    // 沿父类链查找声明的方法，直到 Object 为止
                    Method method = null;
                    if (!TextUtils.isEmpty(methodName)) {
                        Class clazz = baseJSQJSON.getClass();
                        while (clazz != Object.class) {
                            try {
                                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                                break;
                            } catch (Exception e) {
                                clazz = clazz.getSuperclass();
                            }
                        }
                    }
                    if (method != null) {
                        // Null also results when the method is void or returns null, so null does
                        // not by itself signal failure.
                        result = method.invoke(baseJSQJSON, parameterValues);
                    }
                } catch (Exception e) {
                    MtRetrofitLog.log("invokeObjectMethod", "methodName = " + methodName + ", exception = " + e.toString());
                }


            }
        }
        return result;
    }

    /**
     * Only public static no-argument methods are found, since getMethod is called with no
     * parameter types.
     */
    public static Object invokeStaticNoArg(String className, String methodName) {
        Object result = null;
        if (!TextUtils.isEmpty(className) && !TextUtils.isEmpty(methodName)) {
            try {
                Class clazz = Class.forName(className);
                Method method = clazz.getMethod(methodName);
                if (method != null) {
                    result = method.invoke(clazz);
                }
            } catch (Exception e) {
                MtRetrofitLog.log("invokeStaticMethod", className + "." + methodName + ", exception = " + e.toString());
            }
        }
        return result;
    }

    public static Context getSystemContext() {
        try {

            // Reaches the process's ActivityThread through reflection; any failure along the
            // chain, such as a missing method, returns null.
            Class clz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clz.getMethod("currentActivityThread");
            Object current = currentActivityThread.invoke(clz);

            Method getSystemContext = current.getClass().getMethod("getSystemContext");
            Context context = (Context) getSystemContext.invoke(current);
            return context;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 获取反射属性的字段
     *
     * @param classObject 类对象
     * @param fieldName 属性名
     * @return 返回属性对应的值
     */
    public static Object getFieldValue(Object classObject, String fieldName) {
        Object result = null;
        if (TextUtils.isEmpty(fieldName)) {
            return result;
        }
        try {
            // getDeclaredField finds only fields declared on the runtime class itself, not
            // inherited ones; setAccessible lets private fields be read.
            Field field = classObject.getClass().getDeclaredField(fieldName);
            if (field != null) {
                field.setAccessible(true);
                result = field.get(classObject);
            }
        } catch (Exception e) {
            MtRetrofitLog.log("takeObjectField", "memberName = " + fieldName + ", exception = " + e.toString());
        }
        return result;
    }

    public static Object getConfigDialogField(String field) {
        try {
            Class<?> clazz = null;
            try {
              clazz = Class.forName("com.sankuai.meituan.mapdk.maputil.ConfigDialog");
          } catch (ClassNotFoundException e) {
          }
          // A missing ConfigDialog class returns null rather than throwing.
          if (clazz == null) {
              return null;
          }
            Class<?> configClass = null;
            try {
                configClass = Class.forName("com.sankuai.meituan.mapdk.maputil.ConfigDialog");
            } catch (ClassNotFoundException e) {
            }
            Field field2 = configClass.getDeclaredField(field);
            field2.setAccessible(true);
            // get(null) reads the field as a static field. A missing field or blocked access
            // returns null.
            return field2.get(null);
        } catch (NoSuchFieldException e) {

        } catch (IllegalAccessException e) {

        }
        return null;
    }

    /**
     * 生成本地参数匹配表达式
     *
     * @param label 匹配标签
     * @return Alita正则匹配关键词
     */
    public static String buildAlitaName(String label) {
        // Every hyphen becomes an underscore, so "a-b-c" gives "Alita_a_b_c".
        return "Alita_" + label.replaceAll("-", "_");
    }

    public static String buildPrefixedKey(String key) {
        // The current HostManager setting type is prepended by string concatenation, so the same
        // key maps to a different string under each setting type.
        return HostManager.getInstance().getSetting().getType() + key;
    }

    /**
     * Returns a two-element array: {true, result} when the declared MapInitializer method ran, or
     * {false, null} on any exception, so a void method gives {true, null}. Because invoke receives
     * null, only static methods can succeed, and setAccessible lets private ones be called.
     */
    public static Object[] invokeMapInitializerMethod(String methodName, Class[] paramTypes, Object[] paramValues) {
        boolean executeSuccess = false;
        Object executeRet = null;
        Object[] executeResponse = null;

        executeSuccess = MapInitializer.loaded;
        try {
            Method m = MapInitializer.class.getDeclaredMethod(methodName, paramTypes);
            m.setAccessible(true);
            executeRet = m.invoke(null, paramValues);
            executeResponse = new Object[]{true, executeRet};
        } catch (Exception e) {
            executeResponse = new Object[]{false, null};
        }

        return executeResponse;
    }

    public static boolean isEmptyList(List list) {
        if (list == null || list.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public static int estimateHeadersSize(HashMap<String, String> headers) {
        // Counts the bytes of every key and value joined with no separators in the default
        // charset, and a null value appends "null". For example, {a=bc} gives "abc", which is 3
        // bytes.
        if (headers == null || headers.size() == 0) {
            return 0;
        }

        StringBuilder builder = new StringBuilder();
        for (String key : headers.keySet()) {
            builder.append(key);
            builder.append(headers.get(key));
        }
        return builder.toString().getBytes().length;
    }

    public static int estimateRequestSize(Request request) {
        if (request == null) {
            return 0;
        }

        int bodySize = 0;
        InputStream requestInputStream = null;
        try {
            requestInputStream = request.input();
            // Resetting a stream that supports marks rewinds it so that available() counts from
            // its mark. If reset throws, the catch returns the body size found so far, which is 0
            // at that point.
            if (requestInputStream != null && requestInputStream.markSupported()) {
                requestInputStream.reset();
            }
            if (requestInputStream != null) {
                bodySize = requestInputStream.available();
            }
            // The total is the body estimate plus the header bytes plus the URL bytes in the
            // default charset.
            return bodySize + estimateHeadersSize(request.headers()) + request.url().getBytes().length;
        } catch (Throwable e) {
            // A later failure, such as a null URL, still returns the body size already read.
            return bodySize;
        }
    }

    public static int estimateResponseSize(NetworkResponse response) {
        // A null response or any other failure returns whatever was summed before it, so null
        // gives 0.
        int size = 0;
        try {
            if (response.result() != null) {
                size = response.result().length;
            }
            size += estimateHeadersSize(response.headers());
        } catch (Throwable e) {
        }
        return size;
    }

    /**
     * 以 salt 经 PBKDF2 派生出 AES 密钥
     *
     * @return 最终真正的 aes 密钥字节序列
     */
    public static byte[] deriveAesKey(byte[] saltByte) {
        // PBKDF2 with HMAC-SHA1, 1000 iterations and a 256-bit length yields 32 key bytes. Because
        // the password and parameters are fixed, the same salt always gives the same key. A null
        // salt or any failure returns null.
        byte[] encryInfo = null;
        if (saltByte == null) {
            return null;
        }
        try {
            PBEKeySpec keySpec = new PBEKeySpec(
                "PBE_PASSWORD_PLACEHOLDER".toCharArray(),
                saltByte,
                1000,
                256);
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            byte[] encoded = secretKeyFactory.generateSecret(keySpec).getEncoded();
            SecretKeySpec key = new SecretKeySpec(encoded, "AES");
            encryInfo = key.getEncoded();
        } catch (Exception e) {
        }
        return encryInfo;
    }

    public static void preloadAnalysis() {
        // Has the same effect as initAnalytics.
        initAnalytics();
    }

    public static Object firstOrNull(List list) {
        if (SystemUtils2.isEmptyList(list)) {
            return null;
        }
        return list.get(0);
    }

    public static Object pickElement(List list) {
        // Null or empty lists return null before ListAndClientSteps.fromEnd is called.
        if (SystemUtils2.isEmptyList(list)) {
            return null;
        }
        return androidx.appcompat.view.menu.ListAndClientSteps.fromEnd(1, list);
    }

    /**
     * Finds a declared constructor of any visibility that matches the types. With no values, the
     * varargs array is empty and matches a no-argument constructor. Failures are logged to MapLog
     * and give null.
     */
    public static Object newInstanceByName(String className, Class[] parameterTypes, Object... parameterValues) {
        Object newInstance = null;
        try {
            Class<?> cls = Class.forName(className);
            Constructor<?> c = cls.getDeclaredConstructor(parameterTypes);
            c.setAccessible(true);
            newInstance = c.newInstance(parameterValues);
        } catch (Exception e) {
            MapLog.error(e.toString());
        }
        return newInstance;
    }

    public static DisplayMetrics getRealDisplayMetrics(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics reports the full display size without subtracting system decorations.
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics;
    }

    public static boolean isDianpingApp(Context context) {
        // A null context falls back to the system context from getSystemContext, and the result is
        // false when that is also unavailable.
        if (context == null && (context = SystemUtils2.getSystemContext()) == null) {
            return false;
        }
        return "com.dianping.v1".equals(context.getPackageName());
    }

    public static boolean isCode11(int code) {
        return code == 11;
    }

    public static boolean isCode10(int code) {
        return code == 10;
    }

    /**
     * This and reportTimedEvent have empty bodies, so the events are discarded.
     */
    @Override
    public void reportEvent(String name, HashMap data) {
    }

    @Override
    public JSONObject getExtras() {
        JSONObject extras = new JSONObject();
        // If put throws JSONException, the empty object is returned.
        try {
            extras.put("appVersion", PlatformInfo.getInstance().getVersionName());
        } catch (JSONException e) {
        }
        return extras;
    }

    @Override
    public void reportTimedEvent(String name, HashMap data, long spanMillis) {
    }

    @Override
    public void call(Void unused) {
    }

    /**
     * This method, log and report below all have empty bodies, as does call above.
     */
    @Override
    public void logException(Throwable throwable) {
    }

    @Override
    public String getChannel() {
        // The channel value is PlatformInfo's UUID.
        return PlatformInfo.getInstance().getUuid();
    }

    @Override
    public String getAppId() {
        // Calls ServiceProvider.getInstance() only for its side effect; the returned id is always
        // "515".
        ServiceProvider.getInstance().getClass();
        return String.valueOf(515);
    }

    @Override
    public void log(String message) {
    }

    @Override
    public void report(Throwable throwable) {
    }
}

/*
 * Static helpers plus an Rx Func1: creating and calling components through DaltaVoManager's
 * factories, a coordinate shift, network-type and connectivity checks, logging under the "network"
 * tag, dp/px and screen metrics, and OpenGL ES 2.0 shader, program and texture setup. The helpers
 * share no state; call unwraps an I18nBaseResponse into its TextPackage. The GL methods need a
 * current GL context on the calling thread, and createProgram builds on compileShader, using 0 as
 * the failure value just as it does. Context helpers fall back to PushLogger's context when given
 * null.
 */
package com.dianping.nvnetwork.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLES20;
import android.text.TextUtils;

import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.nvnetwork.ConfigManager2;
import com.dianping.nvnetwork.CoordMath;
import com.dianping.nvtunnelkit.utils.NetworkUtils;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.meituan.crashreporter.CrashReporter;
import com.meituan.metrics.lifecycle.MetricsActivityLifecycleManager;
import com.sankuai.waimai.daltavo.util.StatusBarUtils;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.bridge.ComponentRegistry;
import com.sankuai.waimai.machpro.component.ComponentFactory;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.xm.log.Logger2;
import com.obdarel.sdk.pri_mini.LongValueMap;
import com.rallavik.android.i18n.client.model.I18nBaseResponse;
import com.rallavik.android.i18n.client.model.TextPackage;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Map;

public final class NetUtils implements rx.functions.Func1 {
    public NetUtils() {
    }

    public NetUtils(Context context) {
        NetworkUtils.init(context);
    }

    public NetUtils(int variant) {
    }

    public static MPComponent createComponent(MPContext context, String tag, long nativePtr) {
        ComponentFactory componentFactory = DaltaVoManager.getInstance().getComponentFactory(tag);
        // An unknown tag is reported to the crash reporter together with the native pointer
        // instead of throwing, and the caller gets null.
        if (componentFactory == null) {
            String message = "MPRenderUtils | UIComponent not found-->tag = " + tag
                    + " C++\u5c42\u4f20\u8fc7\u6765\u7684\u503c\u662f " + nativePtr;
            CrashReporter.reportThrowableWithFlag(new Exception(message), MetricsActivityLifecycleManager.currentActivity, false);
            DaltaVoManager.getInstance().getEnvInfo().getClass();
            return null;
        }
        MPComponent component = componentFactory.create(context);
        // A factory may still return null; that case is only logged and the null is passed on.
        if (component != null) {
            component.setNativeNodePtr(nativePtr);
            com.facebook.react.common.network.a_2.h(context.getContext());
        } else {
            LogUtils2.logDaltavoSdk("instance UI component failed:-->tag = " + tag);
        }
        return component;
    }

    public static void putAndReport(HashMap map, String key, String value, long startTime, int metricId) {
        map.put(key, value);
        // The elapsed time is taken after the put, so it covers the caller's work since startTime
        // plus the put.
        LongValueMap.put(metricId, System.currentTimeMillis() - startTime);
    }

    public static double[] wgs84ToGcj02(double lng, double lat) {
        // The shift depends on the point's distance from longitude 105 and latitude 35; x and y
        // are those offsets in degrees, and each offset below is a polynomial in them plus sine
        // terms scaled by 2/3.
        double x = lng - 105.0d;
        double y = lat - 35.0d;
        double doubleX = x * 2.0d;
        double latBase = androidx.constraintlayout.core.motion.utils.ProductTerm.productPlus(y, 0.2d, y, y * 3.0d + (-100.0d + doubleX));
        double tenthX = x * 0.1d;
        double tenthXY = tenthX * y;
        double latTerm = Math.sqrt(Math.abs(x)) * 0.2d + (tenthXY + latBase);
        double sixPiX = 6.0d * x * 3.141592653589793d;
        double sinSixPiX = Math.sin(sixPiX) * 20.0d;
        double twoPiX = doubleX * 3.141592653589793d;
        double latPartial = (Math.sin(twoPiX) * 20.0d + sinSixPiX) * 2.0d / 3.0d + latTerm;
        double piY = y * 3.141592653589793d;
        double latWithY = CoordMath.addScaledSine(y / 3.0d, 3.141592653589793d, 40.0d, Math.sin(piY) * 20.0d, 2.0d, 3.0d, latPartial);
        double slowY = androidx.constraintlayout.core.motion.utils.SineTerm.scaledSine(y / 12.0d, 3.141592653589793d, 160.0d);
        double dLat = (Math.sin(piY / 30.0d) * 320.0d + slowY) * 2.0d / 3.0d + latWithY;
        double lngTerm = Math.sqrt(Math.abs(x)) * 0.1d + (tenthX * x + (y * 2.0d + (x + 300.0d)) + tenthXY);
        double sinSixPiXAgain = Math.sin(sixPiX) * 20.0d;
        double lngPartial = (Math.sin(twoPiX) * 20.0d + sinSixPiXAgain) * 2.0d / 3.0d + lngTerm;
        double lngWithX = CoordMath.addScaledSine(x / 3.0d, 3.141592653589793d, 40.0d,
                androidx.constraintlayout.core.motion.utils.SineTerm.scaledSine(x, 3.141592653589793d, 20.0d), 2.0d, 3.0d, lngPartial);
        double dLng = CoordMath.addScaledSine(x / 30.0d, 3.141592653589793d, 300.0d,
                androidx.constraintlayout.core.motion.utils.SineTerm.scaledSine(x / 12.0d, 3.141592653589793d, 150.0d), 2.0d, 3.0d, lngWithX);
        double radLat = lat / 180.0d * 3.141592653589793d;
        double sin = Math.sin(radLat);
        // The constant in the second divisor equals 6378245 × (1 − 0.006693421622965943), so the
        // two divisors are the ellipsoid radii along the parallel and the meridian at this
        // latitude, turning dLng and dLat into degrees.
        double magic = 1.0d - 0.006693421622965943d * sin * sin;
        double sqrtMagic = Math.sqrt(magic);
        // The result keeps the argument order: longitude first, then latitude.
        return new double[]{lng + dLng * 180.0d / (6.378245E06d / sqrtMagic * Math.cos(radLat) * 3.141592653589793d),
                lat + dLat * 180.0d / (6.335552717000426E06d / (magic * sqrtMagic) * 3.141592653589793d)};
    }

    @Override
    public Object call(Object obj) {
        I18nBaseResponse response = (I18nBaseResponse) obj;
        // Only a non-null, successful response yields its data as a TextPackage; anything else
        // maps to null rather than an error.
        return response != null && response.isSuccess() ? (TextPackage) response.data : null;
    }

    public static void addSailorFlag(Map map) {
        if (map != null) {
            // Overwrites any earlier value under this key; a null map is ignored.
            map.put("sailor-net-flag", "Sailor_Map");
        }
    }

    public static Object callComponentMethod(MPContext context, long componentId, String tag, String methodName, Object[] args, ComponentRegistry registry) {
        MPComponent component = registry.getComponent(componentId);
        // A missing component or an empty method name or tag is logged and gives null; a missing
        // factory gives null without a log.
        if (component == null || TextUtils.isEmpty(methodName) || TextUtils.isEmpty(tag)) {
            LogUtils2.logDaltavoSdk("MPBridge | _callComponentMethod异常 | component为空！");
            return null;
        }
        ComponentFactory componentFactory = DaltaVoManager.getInstance().getComponentFactory(tag);
        if (componentFactory != null) {
            return componentFactory.callMethod(context, component, methodName, args);
        }
        return null;
    }

    public static void logException(Exception exception) {
        // All log helpers tag messages with "network" and hand format and args straight to
        // Logger2.
        Logger2.error("network", exception);
    }

    public static void logInfo(String format, Object... args) {
        Logger2.info("network", format, args);
    }

    public static void logDebug(String format, Object... args) {
        Logger2.debug("network", format, args);
    }

    public static void logVerbose(String format, Object... args) {
        Logger2.verbose("network", format, args);
    }

    public static void logWarn(String format, Object... args) {
        Logger2.warn("network", format, args);
    }

    public static String getNetworkTypeName() {
        return NetworkUtils.getNetworkTypeName();
    }

    public static int getNetworkType() {
        // When the config pins the network type, 1 is returned without asking NetworkUtils.
        if (ConfigManager2.getInstance().isNetworkTypeFixed()) {
            return 1;
        }
        return NetworkUtils.getNetworkType();
    }

    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            context = PushLogger.getContext();
        }
        // Adding 0.5 before truncating rounds to nearest for positive values: 10 dp at density
        // 2.75 gives 27.5 + 0.5, so 28 px.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            context = PushLogger.getContext();
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            context = PushLogger.getContext();
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo;
        if (context != null) {
            try {
                // Any exception from the service lookup is swallowed and reported as no network,
                // as are a null context and no active network.
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                if (connectivityManager != null && (activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) != null) {
                    return activeNetworkInfo.isAvailable();
                }
                return false;
            } catch (Exception ignored) {
                return false;
            }
        }
        return false;
    }

    // Returns the shader handle, or 0 if compiling failed
    public static int compileShader(int type, String source) {
        int glCreateShader = GLES20.glCreateShader(type);
        // A 0 handle means GL could not create the shader and is returned unchanged as the failure
        // value.
        if (glCreateShader != 0) {
            GLES20.glShaderSource(glCreateShader, source);
            GLES20.glCompileShader(glCreateShader);
            int[] status = new int[1];
            // 35713 is GL_COMPILE_STATUS and 1 is GL_TRUE; a shader that fails to compile is
            // deleted so only working handles leave this method.
            GLES20.glGetShaderiv(glCreateShader, 35713, status, 0);
            if (status[0] != 1) {
                GLES20.glDeleteShader(glCreateShader);
                return 0;
            }
        }
        return glCreateShader;
    }

    // Returns the program handle, or 0 if compiling or linking failed
    public static int createProgram(String vertexSource, String fragmentSource) {
        // Both shaders are compiled before checking either, so the cleanup below deletes whichever
        // one did succeed.
        int vertexShader = compileShader(35633, vertexSource);
        int fragmentShader = compileShader(35632, fragmentSource);
        if (vertexShader != 0 && fragmentShader != 0) {
            int glCreateProgram = GLES20.glCreateProgram();
            if (glCreateProgram == 0) {
                GLES20.glDeleteShader(vertexShader);
                GLES20.glDeleteShader(fragmentShader);
                return 0;
            }
            GLES20.glAttachShader(glCreateProgram, vertexShader);
            GLES20.glAttachShader(glCreateProgram, fragmentShader);
            GLES20.glLinkProgram(glCreateProgram);
            int[] status = new int[1];
            // 35714 is GL_LINK_STATUS; on link failure the program and both shaders are deleted
            // and 0 is returned.
            GLES20.glGetProgramiv(glCreateProgram, 35714, status, 0);
            if (status[0] != 1) {
                GLES20.glDeleteProgram(glCreateProgram);
                GLES20.glDeleteShader(vertexShader);
                GLES20.glDeleteShader(fragmentShader);
                return 0;
            }
            return glCreateProgram;
        }
        // Deleting a 0 handle is silently ignored by GL.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return 0;
    }

    // Creates an external OES texture with clamped edges
    public static int createTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        // 36197 is GL_TEXTURE_EXTERNAL_OES; minification uses nearest, magnification linear, and
        // both wrap axes clamp to edge.
        GLES20.glBindTexture(36197, textures[0]);
        GLES20.glTexParameterf(36197, 10241, 9728.0f);
        GLES20.glTexParameterf(36197, 10240, 9729.0f);
        GLES20.glTexParameterf(36197, 10242, 33071.0f);
        GLES20.glTexParameterf(36197, 10243, 33071.0f);
        // Binding 0 afterwards keeps later texture calls from changing this texture.
        GLES20.glBindTexture(36197, 0);
        return textures[0];
    }

    public static int intOrZero(Integer num) {
        return num == null ? 0 : num;
    }

    public static int pxToDp(Context context, float px) {
        if (context == null) {
            context = PushLogger.getContext();
        }
        // Rounds like dpToPx: 55 px at density 2.75 gives 20 + 0.5, truncated to 20 dp.
        return (int) ((px / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static FloatBuffer toFloatBuffer(float[] values) {
        // Allocates 4 bytes per float in direct memory, so 8 floats take 32 bytes; position is
        // reset to 0 so readers start at the first value.
        FloatBuffer buffer = ArithmeticStringAndBufferSteps.asNativeFloatBuffer(ByteBuffer.allocateDirect(values.length * 4));
        ((Buffer) buffer.put(values, 0, values.length)).position(0);
        return buffer;
    }

}

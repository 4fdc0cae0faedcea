/*
 * Reads memory figures and a device tier for the current process, and decides whether the device
 * has a foldable screen. The memory methods return negative codes for trouble: -2 for a null
 * context, -3 when a caught system query throws, and -1 when no usable figure comes back. Fold
 * detection first checks model lists from MsiConfig.getConfig() on every call. It then falls back
 * to per-manufacturer reflection and system-feature probes, and runs a second probe whose positive
 * result overrides a fold verdict. Total memory and the fold verdict are kept in public static
 * fields for the life of the process.
 */
package com.meituan.msi.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import com.meituan.metrics.util.DeviceUtil;
import com.meituan.msi.log.MsiLog;

import java.util.Arrays;
import java.util.List;

// 设备信息工具类
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class DeviceInfoUtil {

    public static final List<String> foldModels = Arrays.asList("ELE-AL00", "ELE-TL00", "ELE-L29", "ELE-L09");

    /**
     * -1 means not yet read. getTotalMemory only trusts values above zero, so a zero reading would
     * be queried again on each call.
     */
    @VisibleForTesting
    public static long totalMemoryCache = -1;

    /**
     * Null until isFoldDevice finishes its manufacturer probes. After that it holds the verdict,
     * including a false caused by a probe exception, and the probes are not repeated while the
     * field stays set.
     */
    public static Boolean foldCache = null;

    /**
     * Returns the process's total PSS in kilobytes as reported by Debug.MemoryInfo.getTotalPss. It
     * returns -2 for a null context, even on the branch that never uses the context, and -1 when
     * no MemoryInfo is obtained or the figure is negative.
     */
    public static long getProcessPss(Context context) {
        if (null == context) {
            return -2l;
        }
        ActivityManager actMana;
        Debug.MemoryInfo memoryInfo = null;
        // Above API 28 (e.g. SDK 29), the current process is sampled directly through Debug. At
        // API 28 and below, ActivityManager is asked for the entry matching this process's pid.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // 大于28时利用Debug.getMemoryInfo获取内存
            memoryInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memoryInfo);
        } else {
            actMana = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo[] memInfos = actMana.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
            // A null or empty array leaves memoryInfo null, and the method then returns -1.
            if (memInfos != null && memInfos.length > 0) {
                memoryInfo = memInfos[0];
            }
        }
        if (memoryInfo == null) {
            return -1l;
        }
        int pss = memoryInfo.getTotalPss();
        return pss >= 0 ? pss : -1l;
    }

    /**
     * Returns ActivityManager's availMem in bytes. Unlike total memory it is not cached, so each
     * call reflects the current state. It returns -2 for a null context and -3 if the service
     * lookup or the query throws.
     */
    public static long getAvailMemory(Context context) {
        ActivityManager am;
        if (context == null)
            return -2l;
        try {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(info);
            return info.availMem;
        } catch (Exception e) {
            return -3l;
        }
    }

    /**
     * Maps the tier from DeviceUtil.getDeviceLevel to a fixed score: HIGH gives 90, MIDDLE 50 and
     * LOW 10. Any other result, including null, yields -1.
     */
    public static int getDeviceScore(Context context) {
        DeviceUtil.LEVEL level = DeviceUtil.getDeviceLevel(context);
        if (DeviceUtil.LEVEL.HIGH == level) {
            return 90;
        } else if (DeviceUtil.LEVEL.MIDDLE == level) {
            return 50;
        } else if (DeviceUtil.LEVEL.LOW == level) {
            return 10;
        }
        return -1;
    }

    /**
     * Returns total RAM in bytes and caches the first positive reading. Once a value is cached the
     * context is no longer checked, so a later call with null still returns the cached value
     * rather than -2.
     */
    public static long getTotalMemory(Context context) {
        if (totalMemoryCache > 0) {
            return totalMemoryCache;
        }
        if (null == context)
            return -2l;
        try {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(info);
            // The cache is written only on a successful query. The -2 and -3 paths leave it at -1,
            // so a later call retries.
            totalMemoryCache = info.totalMem;
            return totalMemoryCache;
        } catch (Exception e) {
            return -3l;
        }
    }

    /**
     * Reflectively gets the floating-feature singleton and reads the string for key. It returns
     * true only when the value is exactly "TRUE" (case-sensitive), and false for any other string
     * or a non-string result. Class.forName throws if the class is absent, and the declared
     * Exception is caught by both callers in isFoldDevice.
     */
    public static boolean getSamsungFeature(String key) throws Exception {
        Class<?> cls = Class.forName("com.samsung.android.feature.SemFloatingFeature");
        Object floatingFeature = ReflectUtils2.invokeMethod(cls, "getInstance", null, null, null);
        Object result = ReflectUtils2.invokeMethod(cls, "getString", floatingFeature, new Class[]{String.class}, new Object[]{key});
        return result instanceof String && TextUtils.equals((String) result, "TRUE");
    }

    /**
     * 按各厂商的方式判断折叠屏，并排除翻盖屏
     *
     * @param context 应用上下文
     * @return 是否是折叠屏设备
     */
    public static boolean isFoldDevice(Context context) {
        if (context == null) {
            MsiLog.info("isFoldDevice: context is null");
            return false;
        }

        // 手机device list
        List<String> phoneList = MsiConfig.getConfig().phoneDeviceList;
        // The model lists are checked before the cache and on every call, so a remote config
        // update applies at once. The phone list comes first, so a MODEL that appears in both the
        // phone and fold lists returns false.
        if (phoneList != null && phoneList.contains(Build.MODEL)) {
            return false;
        }

        // 翻盖机device list
        List<String> flipList = MsiConfig.getConfig().flipDeviceList;
        // The flip list also beats the fold list: a model on both gets false.
        if (flipList != null && flipList.contains(Build.MODEL)) {
            return false;
        }

        // 折叠屏device list
        List<String> foldList = MsiConfig.getConfig().foldDeviceList;
        if (foldList != null && foldList.contains(Build.MODEL)) {
            return true;
        }

        // 使用缓存结果
        if (foldCache != null) {
            return foldCache;
        }
        boolean isFoldEnable = false;
        // MANUFACTURER is lower-cased so the branch literals match whatever its case. A
        // manufacturer that matches no branch leaves isFoldEnable false.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        try {
            if ("huawei".equals(manufacturer)) {
                // The property default "NONE" gives a non-matching string when the key is unset.
                // This match ignores case, while the matching flip check below is case-sensitive.
                isFoldEnable = "foldPhone".equalsIgnoreCase((String) ReflectUtils2.invokeStatic(
                        "android.os.SystemProperties",
                        "get",
                        new Class[]{String.class, String.class},
                        new Object[]{"hw_sc.build.os.phonetype", "NONE"}));
            } else if ("xiaomi".equals(manufacturer) || "redmi".equals(manufacturer)) {
                Object ret = ReflectUtils2.invokeStatic(
                        "android.os.SystemProperties",
                        "getInt",
                        new Class[]{String.class, int.class},
                        new Object[]{"persist.sys.muiltdisplay_type", 0});
                // Only an Integer equal to 2 counts. The default 0, a null, or a non-Integer
                // result all leave the flag false.
                if (ret instanceof Integer && (int) ret == 2) {
                    isFoldEnable = true;
                }
            } else if ("vivo".equals(manufacturer)) {
                String type = (String) ReflectUtils2.invokeStatic("android.util.FtDeviceInfo", "getDeviceType", null, null);
                isFoldEnable = "foldable".equals(type);
            } else if ("honor".equals(manufacturer)) {
                PackageManager packageManager;
                // A null PackageManager leaves the flag false.
                if ((packageManager = context.getPackageManager()) != null) {
                    isFoldEnable = packageManager.hasSystemFeature("com.hihonor.hardware.sensor.posture");
                }
            } else if ("samsung".equals(manufacturer)) {
                isFoldEnable = getSamsungFeature("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD");
            } else if ("oppo".equals(manufacturer)) {
                // 欧加真
                Class<?> cls = Class.forName("com.oplus.content.OplusFeatureConfigManager");
                Object obj = ReflectUtils2.invokeMethod(cls, "getInstance", null, null, null);
                Object ret = ReflectUtils2.invokeMethod(cls, "hasFeature", obj, new Class[]{String.class}, new Object[]{"oplus.hardware.type.fold"});
                if (ret instanceof Boolean && (boolean) ret) {
                    isFoldEnable = true;
                }
            }
        } catch (Exception e) {
            // Any reflection failure in the fold probes lands here and leaves isFoldEnable false,
            // and that false is cached below.
            androidx.core.graphics.LogSteps.logError(e, new StringBuilder("isFolderEnableByExt:"));
        }

        // The flip probes run only after a positive fold result, since their only effect is to
        // clear it.
        if (isFoldEnable) {
            String manufacturerFlip = Build.MANUFACTURER.toLowerCase();
            try {
                boolean isFlipEnable = false;
                if ("huawei".equals(manufacturerFlip)) {
                    isFlipEnable = "flipPhone".equals((String) ReflectUtils2.invokeStatic("android.os.SystemProperties", "get",
                            new Class[]{String.class, String.class}, new Object[]{"hw_sc.build.os.phonetype", "NONE"}));
                } else if ("xiaomi".equals(manufacturerFlip)) {
                    Object ret = ReflectUtils2.invokeStatic("miui.util.MiuiMultiDisplayTypeInfo", "isFlipDevice", null, null);
                    if (ret instanceof Boolean && (boolean) ret) {
                        isFlipEnable = true;
                    }
                } else if ("vivo".equals(manufacturerFlip)) {
                    String type2 = (String) ReflectUtils2.invokeStatic("android.util.FtDeviceInfo", "getDeviceType", null, null);
                    isFlipEnable = "filp".equals(type2);
                } else if ("samsung".equals(manufacturerFlip)) {
                    isFlipEnable = getSamsungFeature("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FLIP");
                } else if ("oppo".equals(manufacturerFlip)) {
                    // 欧加真--------翻盖屏
                    Class<?> cls = Class.forName("com.oplus.content.OplusFeatureConfigManager");
                    Object obj = ReflectUtils2.invokeMethod(cls, "getInstance", null, null, null);
                    Object ret = ReflectUtils2.invokeMethod(cls, "hasFeature", obj, new Class[]{String.class}, new Object[]{"oplus.software.fold_remap_display_disabled"});
                    if (ret instanceof Boolean && (boolean) ret) {
                        isFlipEnable = true;
                    }
                } else if ("honor".equals(manufacturerFlip)) {
                    PackageManager packageManager2;
                    if ((packageManager2 = context.getPackageManager()) != null) {
                        isFlipEnable = packageManager2.hasSystemFeature("com.hihonor.hardware.sensor.flip");
                    }
                }

                // A flip device is not counted as foldable: fold probe true plus flip probe true
                // gives false.
                if (isFlipEnable) {
                    isFoldEnable = false;
                }
            } catch (Exception e) {
                // This catch is separate from the fold probes, so an exception during a flip probe
                // keeps a positive fold result.
                androidx.core.graphics.LogSteps.logError(e, new StringBuilder("isFlipEnableByExt: "));
            }
        }
        // The probe result is stored for later calls. Model-list hits return earlier and never
        // reach this line, so they are never cached.
        foldCache = isFoldEnable;
        return foldCache;
    }
}

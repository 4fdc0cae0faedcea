/*
 * Decides whether a crash thrown on the activity thread should be caught. shouldCatchCrash gets
 * the rule list from CrashConfigManager and walks it in order. A rule matches only when brand,
 * model, OS version, exception class name and stack-trace fragment all match, and empty fields act
 * as wildcards. The first matching rule logs a warning, reports an event and the exception, and
 * returns true. An empty list, no matching rule, or an exception during checking returns false. A
 * matching trace can also report the declared methods of the classes the rule lists.
 */
package com.sankuai.sailor.infra.base.crash.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.base.crash.CrashConfigManager;
import com.sankuai.sailor.infra.base.crash.bean.CrashInfoBean;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.infra.provider.ProviderRegistry;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public final class CrashCatchUtils {

    // An empty or missing list matches everything
    public static <T> boolean containsOrEmpty(List<T> list, T value) {
        // List.contains compares with equals, so strings are case-sensitive and boxed integers
        // compare by value: the list [28, 29] on SDK 30 gives false, while a null list gives true.
        return list == null || list.isEmpty() || list.contains(value);
    }

    public static boolean matchesDeviceBrand(@NonNull CrashInfoBean crashInfoBean) {
        // Build.BRAND is lower-cased before the lookup, so a mixed-case entry in the list never
        // matches.
        return containsOrEmpty(crashInfoBean.deviceBrandList, Build.BRAND.toLowerCase());
    }

    public static boolean matchesDeviceModel(@NonNull CrashInfoBean crashInfoBean) {
        // Unlike the brand, the model is not lower-cased before comparison.
        return containsOrEmpty(crashInfoBean.deviceTypeList, Build.MODEL);
    }

    public static boolean matchesStackTrace(@NonNull CrashInfoBean crashInfoBean, @NonNull Throwable throwable) {
        // With no trace fragment configured, the check passes without rendering the stack.
        if (TextUtils.isEmpty(crashInfoBean.exceptionTrace)) {
            return true;
        }
        // The fragment is matched as a substring of the full printed trace, causes included.
        // Log.getStackTraceString returns an empty string when the chain holds an
        // UnknownHostException, so such throwables never match a non-empty fragment.
        boolean containsTrace = Log.getStackTraceString(throwable).contains(crashInfoBean.exceptionTrace);
        // Class reporting runs only after the trace matched, and it never changes the returned
        // value.
        if (containsTrace && crashInfoBean.exceptionTraceClsName != null && !crashInfoBean.exceptionTraceClsName.isEmpty()) {
            for (String clsName : crashInfoBean.exceptionTraceClsName) {
                if (clsName != null && !clsName.isEmpty()) {
                    try {
                        // If a name cannot be loaded, Class.forName throws, the catch below skips
                        // that name, and the loop moves on to the next one.
                        Class<?> cls = Class.forName(clsName);
                        // 上报被hook的class的名称及其声明的所有方法
                        HashMap<String, String> dimensions = new HashMap<>();
                        dimensions.put("hookClass", clsName);
                        ProviderRegistry.getInstance().getMonitorReporter().reportTags("HookClassReport", dimensions);
                        Method[] methods = cls.getDeclaredMethods();
                        // The message is built as the class name plus a colon and newline, then
                        // one declared method signature per line. It is sent as the message of an
                        // IllegalStateException.
                        StringBuilder sb = new StringBuilder();
                        sb.append(clsName);
                        sb.append(":\n");
                        for (Method method : methods) {
                            sb.append(method.toString());
                            sb.append("\n");
                        }
                        ExceptionReporter.reportException(CrashCatchUtils.class, new IllegalStateException(sb.toString()));
                    } catch (Exception ignore) {
                        // ignore
                    }
                }
            }
        }
        return containsTrace;
    }


    public static boolean matchesOsVersion(@NonNull CrashInfoBean crashInfoBean) {
        // SDK_INT autoboxes to Integer so it can be looked up in the Integer list.
        return containsOrEmpty(crashInfoBean.osVersionList, Build.VERSION.SDK_INT);
    }

    public static boolean shouldCatchCrash(Throwable throwable) {
        try {
            List<CrashInfoBean> crashInfoBeans = CrashConfigManager.Holder.instance.getActivityThreadCrashCatchList();
            // With no rules, the method returns false before any device or exception check runs.
            if (crashInfoBeans == null || crashInfoBeans.isEmpty()) {
                return false;
            }

            for (CrashInfoBean crashInfoBean : crashInfoBeans) {
                // The && chain short-circuits left to right, so the costly stack-trace check and
                // its class reporting run only after the device and exception-name checks pass.
                if (matchesDeviceBrand(crashInfoBean) && matchesDeviceModel(crashInfoBean) &&
                        matchesOsVersion(crashInfoBean) &&
                        (TextUtils.isEmpty(crashInfoBean.exceptionName) || crashInfoBean.exceptionName.equals(throwable.getClass().getName())) &&
                        matchesStackTrace(crashInfoBean, throwable)) {
                    // The first match wins, and later rules are not evaluated.
                    SailorUtils.logWarnThrowable("catch crash on the activity thread", throwable);
                    ProviderRegistry.getInstance().getMonitorReporter().reportEvent("catchExceptionInActivityThread");
                    ExceptionReporter.reportException(CrashCatchUtils.class, throwable);
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure while reading config or matching is logged and treated as no match.
            SailorUtils.logWarnThrowable("throw exception when check exception need catch", e);
        }

        return false;
    }
}

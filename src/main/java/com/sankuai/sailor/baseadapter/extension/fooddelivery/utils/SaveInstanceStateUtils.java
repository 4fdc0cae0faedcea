/*
 * Keeps the first non-null saved-state Bundle in a static field, but only while the HornConfig
 * app-restart switch is on. It logs each key of that Bundle and reports whether a Bundle was
 * present. When state is saved, restoreSavedState writes primitive values into the outgoing
 * Bundle: they come from the page's SLSaveStateModule when a render delegate exists, and otherwise
 * the cached Bundle is nested in. clearSavedBundle empties the cache so that a later
 * cacheInstanceState can store a new Bundle.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.utils;

import android.os.Bundle;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.horn.HornConfig;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module.MPSaveInstanceStateModule;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.FoodDeliveryMonitor;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.container.AbstractRenderDelegate;
import com.sankuai.waimai.machpro.module.MPModule;

import java.util.List;
import java.util.Map;

public final class SaveInstanceStateUtils {
    /**
     * Shared by every caller in the process. It is set only by cacheInstanceState, and only while
     * it is null; clearSavedBundle sets it back to null.
     */
    public static Bundle savedBundle;

    public static Bundle getSavedBundle() {
        return savedBundle;
    }

    /**
     * 拷贝 Bundle 中基本类型的值到 Map 中
     *
     * @param key Bundle 中的key值
     * @param machMap 目标Map
     * @param value Bundle 中的value值
     */
    public static void putPrimitiveValue(String key, MachMap machMap, Object value) {
        // Keys in this list are skipped, whatever their values.
        if ("android:lastAutofillId".equals(key) ||
                " android:viewHierarchyState".equals(key) ||
                "android:fragments".equals(key) ||
                "com.google.app_measurement.screen_service".equals(key)) {
            return;
        }

        // Only these six boxed types are copied. Any other value, such as a nested Bundle, an
        // array or a Parcelable, is dropped.
        if (value instanceof Integer || value instanceof String || value instanceof Boolean ||
                value instanceof Float || value instanceof Long || value instanceof Double) {
            machMap.put(key, value);
        }
    }

    /**
     * 缓存非空的bundle并上报
     *
     * @param bundle 待缓存的bundle
     * @param source 调用来源
     */
    public static void cacheInstanceState(Bundle bundle, String source) {
        // The switch is read on every call, so turning it off stops caching at once.
        boolean appRestart = HornConfig.getInstance().isAppRestart();
        if (!appRestart) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Once a Bundle is cached, later calls only log its contents and return, so the first one
        // stays until clearSavedBundle. A null argument caches nothing, so a later call can still
        // cache.
        if (SaveInstanceStateUtils.savedBundle != null) {
            SailorUtils.logWarnTagged(
                    "SaveInstanceState",
                    "销毁重建时创建了多个页面，导致缓存的数据，被后一个页面覆盖了："
                            + SaveInstanceStateUtils.savedBundle.toString());
            return;
        }

        builder.append("appRestartSwitch = ")
                .append(appRestart)
                .append("\n");
        // Reports 1 when a Bundle arrives and 0 when it is null. The log lists one line per key,
        // for example "appRestartSwitch = true", then "count = 3".
        if (bundle != null) {
            SaveInstanceStateUtils.savedBundle = bundle;
            MachMap machMap = new MachMap();
            for (String bundleKey : bundle.keySet()) {
                putPrimitiveValue(bundleKey, machMap, bundle.get(bundleKey));
                builder.append(bundleKey);
                builder.append(" = ");
                builder.append(bundle.get(bundleKey));
                builder.append("\n");
            }
            FoodDeliveryMonitor.getInstance().reportPageDestroy(1, source);
            SailorUtils.logWarnTagged("SaveInstanceState", builder.toString());
        } else {
            FoodDeliveryMonitor.getInstance().reportPageDestroy(0, source);
            SailorUtils.logWarnTagged("SaveInstanceState", builder.toString());
        }
    }

    /** 清除缓存的 Bundle */
    public static void clearSavedBundle() {
        SaveInstanceStateUtils.savedBundle = null;
    }

    /**
     * 将MachPro中保存的数据写入bundle
     *
     * @param bundle 待写入的bundle
     * @param delegate mach的delegate
     */
    public static void restoreSavedState(Bundle bundle, AbstractRenderDelegate delegate) {
        // Nothing is written for a null Bundle or while the switch is off.
        if (bundle == null) {
            return;
        }

        if (!HornConfig.getInstance().isAppRestart()) {
            return;
        }

        // With a delegate, values come only from the module registered as SLSaveStateModule. If
        // that module is absent or of another type, nothing is written and the cache is not used.
        if (delegate != null) {
            MPModule mpModule = delegate.getModule("SLSaveStateModule");
            if (mpModule instanceof MPSaveInstanceStateModule) {
                MPSaveInstanceStateModule saveStateModule = (MPSaveInstanceStateModule) mpModule;
                List<MachMap> machMapList = saveStateModule.getDataFromDaltaVo();
                // Maps are applied in list order, so a key present in two maps ends with the later
                // value.
                for (MachMap machMap : machMapList) {
                    Map<String, Object> javaMap = machMap.getJavaMap();

                    for (Map.Entry<String, Object> stringObjectEntry : javaMap.entrySet()) {
                        Object entry = stringObjectEntry.getValue();
                        String key = stringObjectEntry.getKey();
                        // The same six types as putPrimitiveValue are written; entries of any
                        // other type are skipped.
                        if (entry instanceof Integer) {
                            bundle.putInt(key, (Integer) entry);
                        } else if (entry instanceof String) {
                            bundle.putString(key, (String) entry);
                        } else if (entry instanceof Boolean) {
                            bundle.putBoolean(key, (Boolean) entry);
                        } else if (entry instanceof Float) {
                            bundle.putFloat(key, (Float) entry);
                        } else if (entry instanceof Long) {
                            bundle.putLong(key, (Long) entry);
                        } else if (entry instanceof Double) {
                            bundle.putDouble(key, (Double) entry);
                        }
                    }
                }
            }
        } else {
            // With no delegate, the cached Bundle, if any, is nested whole under lastBundleData.
            if (SaveInstanceStateUtils.savedBundle != null) {
                bundle.putBundle("lastBundleData", SaveInstanceStateUtils.savedBundle);
                SailorUtils.logWarnTagged(
                        "SaveInstanceState",
                        "出现了连续销毁多次的场景，当前缓存中的 Bundle 数据："
                                + SaveInstanceStateUtils.savedBundle.toString());
            }
        }
    }
}

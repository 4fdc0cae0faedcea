/*
 * Fills the global tables in SchemeRouteMaps from two sources. First every path registered in a
 * UriMapRecord becomes a native route; then every annotated field of a supplied object becomes a
 * route built from its annotations and field value. checkValid settles id collisions by priority
 * through schemePriorityMap. Because the native pass runs first, an annotated field replaces a
 * native id only with a priority above 0. Rejected entries are logged and, in debug builds, shown
 * as a toast.
 */
package com.meituan.banma.router.base.define;

import android.content.Context;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.AppUtils;
import com.meituan.banma.base.common.utils.BmToast;
import com.meituan.banma.router.base.UriMapRecord;
import com.meituan.banma.router.base.annotation.NativeClass;
import com.meituan.banma.router.base.annotation.SchemeId;
import com.meituan.banma.router.base.annotation.SchemePriority;
import com.meituan.banma.router.base.annotation.SchemeRouteType;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * 分析scheme标准化
 */

public class SchemeDefineInitializer {

    /**
     * Returns true for a new id, or for a strictly higher priority, in which case that priority is
     * stored. Returns false on equal priority (with a toast in debug builds) and on lower
     * priority. A missing stored priority counts as 0, and a priority is stored for a new id and
     * when an override happens.
     */
    private static boolean checkValid(Context context, String schemeId, int schemePriority) {
        // A collision is detected from schemeRouteMap, so an id counts as new until a route is
        // actually stored for it.
        if (SchemeRouteMaps.schemeRouteMap.containsKey(schemeId)) {
            int originPriority = SchemeRouteMaps.schemePriorityMap.containsKey(schemeId) ? SchemeRouteMaps.schemePriorityMap.get(schemeId) : 0;
            if (schemePriority == originPriority) {
                LogUtils.e("SchemeDefineInitializer", "routeId conflict on " + schemeId);
                if (AppUtils.isDebug(context)) {
                    BmToast.show("出错啦！！！统一路由Id冲突！" + schemeId, false);
                }
                return false;
            } else if (schemePriority > originPriority) {
                SchemeRouteMaps.schemePriorityMap.put(schemeId, schemePriority);
                LogUtils.d("SchemeDefineInitializer", "routeId override on " + schemeId + "，matched new priority: " + schemePriority);
                return true;
            }

            LogUtils.d("SchemeDefineInitializer", "routeId won't override on " + schemeId + "，new priority: " + schemePriority + " old priority: " + originPriority);
            return false;
        }
        SchemeRouteMaps.schemePriorityMap.put(schemeId, schemePriority);
        return true;
    }

    /**
     * 从传入对象里解析所有annotation标识的scheme
     */
    public static void parseAllSchemeDefines(Context context, Object bmH5SchemeInfo, UriMapRecord record) {
        Class<?> bmH5SchemeInfoClass = bmH5SchemeInfo.getClass();

        // Only fields declared directly on this object's class are read; inherited fields are
        // skipped.
        Field[] fields = bmH5SchemeInfoClass.getDeclaredFields();
        LogUtils.d("SchemeDefineInitializer", "route init parsing Scheme from " + bmH5SchemeInfoClass.getCanonicalName());

        Map<String, String> activityMap = record.getActivityMap();
        for (String key : activityMap.keySet()) {
            if ("h5".equals(key)) {
                continue;
            }
            checkValid(context, key, 0);
            SchemeRouteMaps.schemeRouteMap.put(key, String.format(record.getNativeScheme(), key));
            SchemeRouteMaps.schemeClassRouteMap.put(activityMap.get(key), record.getSchemePrefix() + "/" + key);
        }

        for (Field field : fields) {
            SchemePageInfo pageInfo = new SchemePageInfo();
            // Set when any of the four annotations is present; fields without them are ignored.
            boolean filledFlag = false;
            if (field.isAnnotationPresent(SchemeId.class)) {
                pageInfo.schemeID = field.getAnnotation(SchemeId.class).value();
                filledFlag = true;
            }
            if (field.isAnnotationPresent(SchemeRouteType.class)) {
                pageInfo.schemeRouteType = field.getAnnotation(SchemeRouteType.class).value();
                filledFlag = true;
            }
            if (field.isAnnotationPresent(NativeClass.class)) {
                pageInfo.nativeClass = field.getAnnotation(NativeClass.class).value();
                filledFlag = true;
            }
            if (field.isAnnotationPresent(SchemePriority.class)) {
                pageInfo.schemePriority = field.getAnnotation(SchemePriority.class).value();
                filledFlag = true;
            }
            if (filledFlag) {
                try {
                    // If the field cannot be read, the exception is swallowed and schemeRoute
                    // keeps "UNDEFINED".
                    pageInfo.schemeRoute = field.get(bmH5SchemeInfo).toString();
                } catch (IllegalAccessException e) {
                }

                // Types 2 and 10 discard the field value for the fixed H5 or Flutter template, and
                // type 9 wraps the value as the MRN url. Any other type, including the default 1,
                // keeps the raw field string as the route.
                switch(pageInfo.schemeRouteType) {
                    case 2:
                        pageInfo.schemeRoute = record.getH5Scheme();
                        break;
                    case 9:
                        pageInfo.schemeRoute = String.format(record.getMRNScheme(), pageInfo.schemeRoute);
                        break;
                    case 10:
                        pageInfo.schemeRoute = record.getFlutterScheme();
                        break;
                }

                // An id with the same priority as a stored one is rejected, so the first
                // definition wins; a higher priority replaces it.
                if (checkValid(context, pageInfo.schemeID, pageInfo.schemePriority)) {
                    SchemeRouteMaps.schemeRouteMap.put(pageInfo.schemeID, pageInfo.schemeRoute);
                    // Keyed by route string rather than id, so all type-2 ids share a single
                    // entry, the H5 template mapped to 2.
                    SchemeRouteMaps.schemeRouteTypesMap.put(pageInfo.schemeRoute, pageInfo.schemeRouteType);
                }
            }
        }
    }

}

/*
 * Builds the route map that BanmaRouter.init registers, by loading scanner classes through
 * reflection and calling their static getRouteClassMap and getRouteParamsMap methods. Scanner
 * simple names come from the file names in the "routeconfig" asset folder and from the classes of
 * IRouteConfigCollector services found by ServiceLoader, and each name is prefixed with a fixed
 * package. Route maps are merged into the returned map, and params maps are merged into the static
 * SchemeRouteMaps.schemeParamsMap. In debug apps every route entry is also kept in listForCheck,
 * so an entry found twice throws an Error after collection.
 */
package com.meituan.banma.router.base;

import android.content.Context;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.AppUtils;
import com.meituan.banma.base.common.utils.BmToast;
import com.meituan.banma.matrix.base.cmdcenter.util.ReflectUtil;
import com.meituan.banma.router.base.define.SchemeRouteMaps;
import com.meituan.banma.routerconfig.SafeKeyCheckMap;
import com.meituan.banma.routerconfig.processor.IRouteConfigCollector;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RouteConfigReader {
    private static String TAG = "RouteConfigReader";

    /**
     * Cleared at the start of each readRouteConfigs and then filled by collectKeyInDebug. Unlike
     * the merged map, it keeps entries that share a key, which is what lets duplicates be seen.
     */
    private static List<SafeKeyCheckMap.MapItem<String, String>> listForCheck = new ArrayList<SafeKeyCheckMap.MapItem<String, String>>();

    /*
    debug下，检测重复注册的routerId
     */
    public static void checkDuplicateKeyInDebug() {
        // Skips the check when there is no application or the app is not a debug build.
        if (CommonAgent.getApplication() == null || CommonAgent.getApplication().getApplicationInfo() == null) {
            return;
        }
        if (!AppUtils.isDebug(CommonAgent.getApplication())) {
            return;
        }
        // Walks listForCheck once and keeps each seen item in respList. List.contains relies on
        // MapItem's equals, and the first repeat shows a toast and throws an Error that propagates
        // out of readRouteConfigs.
        List<SafeKeyCheckMap.MapItem<String, String>> respList = new ArrayList<SafeKeyCheckMap.MapItem<String, String>>();

        Iterator iterator = listForCheck.iterator();
        while (iterator.hasNext()) {
            SafeKeyCheckMap.MapItem<String, String> item = (SafeKeyCheckMap.MapItem<String, String>) iterator.next();
            if (respList.contains(item)) {
                LogUtils.e("TAG", "路由ID 出错了 RouterId 不允许重复" + item.key);
                BmToast.show("路由ID 出错了 RouterId 不允许重复" + item.key + "已经注册过了！！！！！！！！！！", false);
                throw new Error("RouterId 不允许重复 key = " + item.key + " value= " + item.value);
            } else {
                respList.add(item);
            }
        }

    }

    /*
    debug下，收集注册好的routerId
     */
    public static void collectKeyInDebug(Map routerTmpMap) {
        // Same guard as the duplicate check, so nothing is collected outside debug apps.
        if (CommonAgent.getApplication() == null || CommonAgent.getApplication().getApplicationInfo() == null) {
            return;
        }
        if (!AppUtils.isDebug(CommonAgent.getApplication())) {
            return;
        }
        // A SafeKeyCheckMap contributes its original item list. A plain HashMap contributes one
        // item per entry, so its keys are already unique within it and can only collide with other
        // scanners' maps. Other Map types add nothing.
        if (routerTmpMap instanceof SafeKeyCheckMap) {
            List<SafeKeyCheckMap.MapItem<String, String>> list = ((SafeKeyCheckMap) routerTmpMap).getOriginData();
            listForCheck.addAll(list);

        } else if (routerTmpMap instanceof HashMap) {
            Iterator iterator = ((HashMap) routerTmpMap).entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> item = (Map.Entry<String, String>) iterator.next();
                listForCheck.add(new SafeKeyCheckMap.MapItem(item.getKey(), item.getValue()));
            }
        }

    }

    public static Map readRouteConfigs(Context context) {
        // Resets the debug list so the duplicate check covers only this call.
        listForCheck.clear();
        Map routeTmpMap = new HashMap();
        long start = System.currentTimeMillis();
        ArrayList<String> routerCollectorClassNameList = new ArrayList<>();
        String ROUTE_CLASS_PATH = "com.meituan.banma.routeconfig.scanner.";
        // Starts empty so a failed asset listing leaves no names.
        String[] assetRouteCollectorClassNameList = new String[0];
        try {
            assetRouteCollectorClassNameList = context.getResources().getAssets().list("routeconfig");
        } catch (Exception ignore) {
            LogUtils.et(TAG, ignore);
        }
        // An empty or null listing is only logged; the ServiceLoader source can still supply
        // names.
        if (assetRouteCollectorClassNameList == null || assetRouteCollectorClassNameList.length == 0) {
            LogUtils.e(TAG, "assetRouteCollectorClassNameList is empty");
        } else {
            routerCollectorClassNameList.addAll(Arrays.asList(assetRouteCollectorClassNameList));
        }

        List<IRouteConfigCollector> iRouteCollectorList = ServiceLoader.loadAll(
                IRouteConfigCollector.class, "");
        if (iRouteCollectorList != null && iRouteCollectorList.size() > 0) {
            for (IRouteConfigCollector iRouteCollector : iRouteCollectorList) {
                String classNameIRouteCollector = iRouteCollector.getClass().getSimpleName();
                // Asset names are added first, and a service's simple class name is added only if
                // no earlier entry has it, so each name is scanned once.
                if (!routerCollectorClassNameList.contains(classNameIRouteCollector)) {
                    routerCollectorClassNameList.add(classNameIRouteCollector);
                } else {
                    LogUtils.e(TAG, "serviceLoaderRouterCollectorClassList has duplicate class :" + classNameIRouteCollector);
                }
            }
        }
        // With no names, the empty map is returned and schemeParamsMap keeps its previous
        // contents.
        if (routerCollectorClassNameList.isEmpty()) {
            LogUtils.e(TAG, "RouteConfigCenter init no route registered");
            return routeTmpMap;
        }
        // Cleared only when there is something to scan, then refilled from every scanner.
        SchemeRouteMaps.schemeParamsMap.clear();
        for (String className : routerCollectorClassNameList) {
            // A name "Foo" becomes "com.meituan.banma.routeconfig.scanner.Foo". Classes that do
            // not load are skipped.
            className = ROUTE_CLASS_PATH + className;
            Class scanner = ReflectUtil.classForName(className);
            if (scanner == null) {
                continue;
            }
            Object doCollect = ReflectUtil.invokeStaticMethod(scanner, "getRouteClassMap");
            // A result that is not a Map, including null, is ignored. putAll lets a later scanner
            // replace a route key set by an earlier one, which is why collectKeyInDebug records
            // the raw entries.
            if (doCollect instanceof Map) {
                Map doCollectResult = ((Map) doCollect);
                routeTmpMap.putAll(doCollectResult);
                collectKeyInDebug(doCollectResult);
            }

            Object doCollectRouteParamsMap = ReflectUtil.invokeStaticMethod(scanner, "getRouteParamsMap");
            if (doCollectRouteParamsMap instanceof Map) {
                Map doCollectParamsMapResult = ((Map) doCollectRouteParamsMap);
                SchemeRouteMaps.schemeParamsMap.putAll(doCollectParamsMapResult);
            }
        }
        LogUtils.d(TAG, " register " + routeTmpMap.size() + " route take " + (System.currentTimeMillis() - start));
        // Runs after every scanner has been collected, so duplicates across scanners are caught.
        checkDuplicateKeyInDebug();
        return routeTmpMap;
    }
}

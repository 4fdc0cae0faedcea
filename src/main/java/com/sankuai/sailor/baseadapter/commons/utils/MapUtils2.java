/*
 * Static entry points for listing and opening installed map apps, plus a check for whether a
 * package is installed. Listing and opening look up an IMapUtilMediator in ServiceLocator on every
 * call and forward to it. MediatorRegistry.registerMediators registers MapMediatorImpl for that
 * type; before that registration these calls only log a warning. openMapByName turns a map name
 * into the integer type that openMap takes.
 */
package com.sankuai.sailor.baseadapter.commons.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.commons.api.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public final class MapUtils2 {

    private static final String TAG = "MapUtil";

    public static List<MapInfo> getInstalledMapList(Context context) {
        final IMapUtilMediator mediator =
                (IMapUtilMediator) ServiceLocator.getInstance().get(IMapUtilMediator.class);
        // With no mediator the caller gets a new empty list, never null.
        if (mediator != null) {
            return mediator.getInstalledMaps(context);
        }
        SailorUtils.logWarnWithTag(TAG, "getInstalledMapList IMapUtilMediator is null");
        return new ArrayList<>();
    }

    public static void openMap(
            Context context, double lat, double lng, String name, int locateType, int mapType) {
        final IMapUtilMediator mediator =
                (IMapUtilMediator) ServiceLocator.getInstance().get(IMapUtilMediator.class);
        if (mediator != null) {
            mediator.openMap(context, lat, lng, name, locateType, mapType);
            return;
        }
        SailorUtils.logWarnWithTag(TAG, "getInstalledMapList IMapUtilMediator is null");
    }

    public static void openMapByName(
            Context context,
            double lat,
            double lng,
            String name,
            int locateType,
            String navigationMap) {
        // Each name maps to a fixed code, and any other name leaves type at 0. For example,
        // "baidu" gives 3 and "unknown" gives 0. navigationMap must be non-null, because a switch
        // on a null String throws NullPointerException.
        int type = 0;
        switch (navigationMap) {
            case "gaode":
                type = 1;
                break;
            case "baidu":
                type = 3;
                break;
            case "kuwait":
                type = 5;
                break;
            case "waze":
                type = 4;
                break;
            case "dublgis":
                type = 6;
                break;
        }
        openMap(context, lat, lng, name, locateType, type);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        // getApplicationInfo throws NameNotFoundException for a package it does not know, and that
        // becomes false. Flags 0 asks for no extra data.
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * MapMediatorImpl implements this and forwards both calls to MapHelper.
     */
    public abstract static class IMapUtilMediator {
        public abstract ArrayList getInstalledMaps(Context context);

        public abstract void openMap(
                Context context, double lat, double lng, String name, int locateType, int mapType);
    }

    /**
     * Immutable pair of a map type code and its package name.
     */
    public static final class MapInfo {
        public final int type;
        public final String packageName;
        public MapInfo(int type, String packageName) {
            this.type = type;
            this.packageName = packageName;
        }
    }
}

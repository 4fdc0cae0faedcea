/*
 * Lists the map apps installed on the device and opens turn-by-turn navigation in the one the user
 * picks. getAvailableMapApps probes fixed package names through isAppInstalled and returns MapInfo
 * entries whose numeric ids are the same mapType values that openMapNavigation branches on.
 * openMapNavigation builds an app-specific URI from the destination, the travel mode and, for two
 * of the apps, the courier's current location. It then fires an ACTION_VIEW intent, logs launch
 * failures instead of throwing, and reports every attempt that reached the launch step to
 * CourierMonitor.
 */
package com.sankuai.sailor.baseadapter.extension.courier.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.commons.utils.MapUtils2;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 地图辅助类，用于管理和打开各种地图应用
 */
public final class MapHelper {

    /**
     * 获取设备上可用的地图应用列表
     *
     * @param context 上下文
     * @return 可用地图应用列表
     */
    public static ArrayList<MapUtils2.MapInfo> getAvailableMapApps(Context context) {
        // A null context yields an empty list rather than null, so callers can always iterate the
        // result.
        ArrayList<MapUtils2.MapInfo> mapInfoList = new ArrayList<>();
        if (context == null) {
            return mapInfoList;
        }
        // Each label is translated by key, and the English text passed as the default is used when
        // no translation is found.
        TextPackageManager tpm = new TextPackageManager("7", "YOUR_I18N_PROJECT_KEY");

        // 检查Google Map是否可用
        if (isAppInstalled(context, "com.google.android.apps.maps")) {
            // The id given here must match the mapType branch in openMapNavigation. Ids are 0, 1,
            // 3, 4, 5 and 6 in check order, so the list's position and the id differ after the
            // second entry.
            mapInfoList.add(new MapUtils2.MapInfo(0,
                    tpm.translateOrDefault("map_preference_Google_map", "Google Map")));
        }

        // 检查高德地图是否可用
        if (isAppInstalled(context, "com.autonavi.minimap")) {
            mapInfoList.add(new MapUtils2.MapInfo(1,
                    tpm.translateOrDefault("map_preference_Gaode_map", "Gaode Map")));
        }

        // 检查百度地图是否可用
        if (isAppInstalled(context, "com.baidu.BaiduMap")) {
            mapInfoList.add(new MapUtils2.MapInfo(3,
                    tpm.translateOrDefault("map_preference_Baidu_map", "Baidu Map")));

        }

        // 检查Waze是否可用
        if (isAppInstalled(context, "com.waze")) {
            mapInfoList.add(new MapUtils2.MapInfo(4,
                    tpm.translateOrDefault("map_preference_waze_map", "Waze Map")));
        }

        // 检查Kuwait Finder是否可用
        if (isAppInstalled(context, "kw.gov.paci.kuwaitfinderandroid")) {
            mapInfoList.add(new MapUtils2.MapInfo(5,
                    tpm.translateOrDefault("map_preference_kuwait_finder", "Kuwait Finder")));
        }

        // 检查2GIS Map是否可用
        if (isAppInstalled(context, "ru.dublgis.dgismobile")) {
            mapInfoList.add(new MapUtils2.MapInfo(6,
                    tpm.translateOrDefault("map_preference_dublgis_map", "2GIS Map")));
        }

        return mapInfoList;
    }

    /**
     * 检查应用是否已安装
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 是否已安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // Returns false for bad input without touching PackageManager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            // Flags 0 only asks whether the package exists. A missing package throws
            // NameNotFoundException, which is the only exception caught here.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 根据地图类型打开指定的地图应用进行导航
     *
     * @param context 上下文
     * @param lat     目的地纬度
     * @param lng     目的地经度
     * @param name    目的地名称
     * @param travelMode     导航模式
     * @param mapType 地图类型
     */
    public static void openMapNavigation(Context context, double lat, double lng, String name, int travelMode, int mapType) {
        if (context == null) {
            return;
        }

        // mapUri stays empty for any mapType without a branch below, which makes the method return
        // before building an intent.
        String mapUri = ""; // 地图URI
        String packageName; // 当前应用包名

        if (mapType == 1) {
            // 高德地图
            packageName = context.getPackageName();
            String destinationName = Uri.encode(name);
            int amapTravelMode; // 高德出行方式参数 t

            // travelMode 1 maps to t=0 and 3 maps to t=3. Any other value, including 2, maps to
            // t=2.
            if (travelMode == 1) {
                amapTravelMode = 0;
            } else if (travelMode == 3) {
                amapTravelMode = 3;
            } else {
                amapTravelMode = 2;
            }
            // The origin fields are sent blank and only the destination is filled. For example,
            // lat 29.37, lng 47.98 and travelMode 1 give dlat=29.37&dlon=47.98&t=0, with dname
            // URL-encoded.
            mapUri =
                    "amapuri://route/plan/?sourceApplication=" + packageName + "&slat="
                            + "&slon=" + "&sname=" + "&dlat=" + lat
                            + "&dlon=" + lng
                            + "&dname=" + destinationName
                            + "&dev=1"
                            + "&m=0"
                            + "&t=" + amapTravelMode;
        } else if (mapType == 0) {
            // Google 地图
            String navigationFlag = "w"; //步行导航flag
            // Walking ("w") is the default; travelMode 1 selects driving ("d") and 3 selects
            // bicycling ("b").
            if (travelMode == 1) {
                navigationFlag = "d";
            } else if (travelMode == 3) {
                navigationFlag = "b";
            }
            // For example, lat 29.37, lng 47.98 and travelMode 3 produce
            // google.navigation:q=29.37,47.98&mode=b.
            mapUri = "google.navigation:q=" + lat + "," + lng + "&mode=" + navigationFlag;
        } else if (mapType == 3) {
            // 百度地图
            String destinationParam = lat + "," + lng;
            // The location decides between two URI shapes: with a location, an origin is added,
            // and without one, only the destination is sent.
            LocationInfo locationInfo = CourierLocationService.getInstance().getLocationOrCached();
            String originParam = "";
            if (locationInfo != null) {
                // 起点：当前位置的纬度、经度
                originParam = locationInfo.getLatitude() + "," + locationInfo.getLongitude();
                packageName = context.getPackageName();
                final double startLat = locationInfo.getLatitude();
                final double startLng = locationInfo.getLongitude();
                String navigationFlag;
                // Mode mapping: 1 is driving, 3 is riding, and anything else is walking. The same
                // mapping repeats in the no-location branch.
                if (travelMode == 1) {
                    navigationFlag = "driving";
                } else if (travelMode == 3) {
                    navigationFlag = "riding";
                } else {
                    navigationFlag = "walking";
                }
                // Both the origin and destination are sent as name plus latlng pairs, and the
                // coordinates are declared as wgs84.
                mapUri =
                        "baidumap://map/direction?src=" + packageName +
                                "&origin=name:" + originParam + "|latlng:" + startLat + "," + startLng +
                                "&destination=name:" + destinationParam +"|latlng:" + lat + "," + lng
                                + "&coord_type=wgs84"
                                + "&mode=" + navigationFlag;
            } else {
                // 无位置信息时不传起点
                packageName = context.getPackageName();
                String navigationFlag;
                if (travelMode == 1) {
                    navigationFlag = "driving";
                } else if (travelMode == 3) {
                    navigationFlag = "riding";
                } else {
                    navigationFlag = "walking";
                }
                // Same URI as above with the origin segment left out.
                mapUri =
                        "baidumap://map/direction?src=" + packageName +
                                "&destination=name:" + destinationParam +"|latlng:" + lat + "," + lng
                                + "&coord_type=wgs84"
                                + "&mode=" + navigationFlag;
            }
        } else if (mapType == 4) {
            // The destination goes in the ll parameter, and the intent is tied to the Waze package
            // further down.
            mapUri = "https://www.waze.com/ul?ll=" + lat + "," + lng + "&navigate=yes" +
                    "&zoom=17";
        } else if (mapType == 5) {
            // Only the coordinates are passed, as a text query, and travelMode is ignored for this
            // app.
            mapUri = "kuwaitfinder://" + "?text=" + lat + "," + lng;
        } else if (mapType == 6) {
            // Mode mapping: 1 is car, 3 is bicycle, and anything else is pedestrian. The route
            // runs from the current location to the destination.
            LocationInfo locationInfo = CourierLocationService.getInstance().getLocationOrCached();
            String navigationFlag;
            if (travelMode == 1) {
                navigationFlag = "car";
            } else if (travelMode == 3) {
                navigationFlag = "bicycle";
            } else {
                navigationFlag = "pedestrian";
            }
            // 2GIS 坐标顺序为经度在前、纬度在后
            mapUri = "dgis://2gis.ru/routeSearch/rsType/" + navigationFlag + "/from/" + locationInfo.getLongitude() + "," + locationInfo.getLatitude() + "/to/" + lng + "," + lat;
        }


        // An unsupported mapType such as 2 ends here, so nothing is launched and nothing is
        // recorded to the monitor.
        if (mapUri.isEmpty()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(mapUri));

        // Only types 0 and 4 are pinned to a package. The other types rely on their custom scheme
        // to reach the matching app, or the system chooser if several apps can handle it.
        if (mapType == 1) {
            intent.addCategory(Intent.CATEGORY_DEFAULT);
        } else if (mapType == 0) {
            intent.setPackage("com.google.android.apps.maps");
        } else if (mapType == 4) {
            intent.setPackage("com.waze");
        }

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or the
        // platform throws instead of launching.
        if (!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Launch failures are only logged, and the caller gets no signal that navigation did not
        // open.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SailorUtils.logWarnWithTag("MapHelper","activity not found" + e.getLocalizedMessage());
        } catch (SecurityException e) {
            SailorUtils.logWarnWithTag("MapHelper","activity no Permission " + e.getLocalizedMessage());
        } catch (Exception e) {
            SailorUtils.logWarnWithTag("MapHelper","startActivity with exception: " + e.getLocalizedMessage());
        }

        // This runs after the launch attempt whatever its outcome, so the openMapByType count
        // includes failed launches, tagged with the type and URI.
        Map<String,String> map = new HashMap<>();
        map.put("mapType", String.valueOf(mapType));
        map.put("mapUri", mapUri);
        CourierMonitor.getInstance().recordValue("openMapByType", 1.0f, map);

    }
}

/*
 * Map geometry and parsing helpers. The polygon helpers compare rings while ignoring a repeated
 * closing point, the starting vertex and the winding direction. isSameRegionData builds on them to
 * compare sort order, outline and holes, and isPointInPolygon tests containment by ray casting.
 * checkPointInLimitBounds reports a metric saying whether a location lies inside the current limit
 * bounds, when isLimitBoundsEnabled allows it. The remaining helpers convert H3 points, normalize
 * longitudes, parse color&alpha strings and decode Base64 gzip JSON into an Rx stream.
 */
package com.sankuai.sailor.homepage.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.cipstorage.CipStorage;
import com.sankuai.meituan.mapsdk.maps.model.HoleOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.homepage.api.bean.AreaPolygon;
import com.sankuai.sailor.homepage.api.bean.HomepageAreaInfo;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.infra.commons.utils.CustomLatLngBounds;
import com.sankuai.waimai.mach.utils.GsonUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public final class MapUtils2 {
    private static final Random random = new Random();

    public static boolean containsEquivalentHole(HoleOptions holeOptions, ArrayList<HoleOptions> currentHolesList) {
        // Equivalence means isSamePolygon on the two point lists, and that call may trim a closing
        // point from either list.
        if (holeOptions == null || currentHolesList == null || currentHolesList.isEmpty()) {
            return false;
        }
        for (HoleOptions hole : currentHolesList) {
            if (hole != null && isSamePolygon(holeOptions.getPoints(), hole.getPoints())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断点是否在区域内部
     */
    public static boolean isPointInPolygon(List<HomepageAreaInfo.LatLngPoint2> polygon, double latitude, double longitude) {
        // Fewer than three vertices cannot enclose an area, so the answer is false.
        if (polygon == null || polygon.size() < 3) {
            return false;
        }
        //射线与多边形边的交点个数
        int intersectCount = 0;
        // j trails i by one, starting at the last vertex. So each pass checks the edge from the
        // previous vertex to the current one, including the closing edge.
        int j = polygon.size() - 1;
        for (int i = 0; i < polygon.size(); i++) {
            HomepageAreaInfo.LatLngPoint2 c1 = polygon.get(i);
            HomepageAreaInfo.LatLngPoint2 c2 = polygon.get(j);
            if (c1 == null || c2 == null) {
                return false;
            }
            // 判断该点引出的射线是否与边 (c1, c2) 相交
            if (((c1.lat > latitude) != (c2.lat > latitude)) && (longitude < (c2.lng - c1.lng) * (latitude - c1.lat)
                    / (c2.lat - c1.lat) + c1.lng)) {
                // Counts edges that straddle the point's latitude and cross it east of the point.
                // The straddle test also keeps c2.lat - c1.lat from being zero. For the square
                // (0,0),(0,2),(2,2),(2,0) and point (1,1), only the edge at longitude 2 counts, so
                // the count is 1 and the point is inside.
                intersectCount += 1;
            }
            j = i;
        }
        return intersectCount % 2 != 0;
    }

    /***
     * 判断两个多边形是否相等（顺时针逆时针效果一致）
     *
     * @param polygon1 待校验
     */
    public static boolean isSamePolygon(List<LatLng> polygon1, List<LatLng> polygon2) {
        if (polygon1 == null || polygon2 == null){
            return false;
        }
        if (polygon1.isEmpty() && polygon2.isEmpty()) {
            return true;
        }
        if (polygon1.isEmpty() || polygon2.isEmpty()) {
            return false;
        }

        // When the last point repeats the first, it is removed from the caller's list in place, so
        // either input may be shortened by this call.
        if (polygon1.size() > 1 && polygon1.get(0)!= null && polygon1.get(0).equals(polygon1.get(polygon1.size() - 1))) {
            polygon1.remove(polygon1.size() - 1);
        }
        if (polygon2.size() > 1 && polygon2.get(0) != null && polygon2.get(0).equals(polygon2.get(polygon2.size() - 1))) {
            polygon2.remove(polygon2.size() - 1);
        }

        if (polygon1.size() != polygon2.size()) {
            return false;
        }

        // Finds where polygon1's first point occurs in polygon2; if it is absent, the shapes
        // differ.
        int startIndex2 = -1;
        int size2 = polygon2.size();
        for (int i = 0; i < size2; i++) {
            if (polygon2.get(i) != null && polygon2.get(i).equals(polygon1.get(0))) {
                startIndex2 = i;
                break;
            }
        }
        if (startIndex2 < 0) {
            return false;
        }

        int count = polygon1.size();
        int i;
        int j;
        // The first pass walks polygon2 forward from that start and wraps with modulo, so the same
        // ring rotated still matches.
        for (i = 0, j = startIndex2; i < count; i++, j = (j + 1) % size2) {
            if (polygon1.get(i) != null && !polygon1.get(i).equals(polygon2.get(j))) {
                break;
            }
        }

        if (i >= count) {
            return true;
        }

        // The second pass walks backward, so the opposite winding also matches. For [A,B,C]
        // against [C,B,A], the start is 2. The forward pass fails at B vs C, while the backward
        // pass compares A=A, B=B, C=C and returns true.
        for (i = 0, j = startIndex2; i < count; i++, j = (j - 1 + size2) % size2) {
            if (polygon1.get(i) != null &&!polygon1.get(i).equals(polygon2.get(j))) {
                break;
            }
        }

        return i >= count;
    }


    /**
     * Copies each H3 point into a map SDK LatLng. Null or empty input gives an empty list, never
     * null.
     */
    public static ArrayList<LatLng> toMapLatLngs(List<com.uber.h3core.util.LatLng> h3LatLngs) {
        ArrayList<LatLng> mapLatLngs = new ArrayList<>();
        if (h3LatLngs == null || h3LatLngs.isEmpty()) {
            return mapLatLngs;
        }
        for (com.uber.h3core.util.LatLng h3LatLng : h3LatLngs) {
            mapLatLngs.add(new LatLng(h3LatLng.lat, h3LatLng.lng));
        }
        return mapLatLngs;
    }

    public static boolean isSameRegionData(AreaPolygon old, AreaPolygon newPolygon) {
        // Only the new polygon is null-checked. old must be non-null, because its sortOrder is
        // read directly.
        if (newPolygon == null) {
            return false;
        }
        if (old.sortOrder != newPolygon.sortOrder) {
            return false;
        }
        if (!isSamePolygon(old.points, newPolygon.points)) {
            return false;
        }

        ArrayList<HoleOptions> old1Holes = old.holes;
        ArrayList<HoleOptions> newHoles = newPolygon.holes;
        // Both hole lists must be present and the same size. Then each hole must have an
        // equivalent in the other list, checked in both directions and regardless of order.
        if (old1Holes == null || newHoles == null || old1Holes.size() != newHoles.size()) {
            return false;
        }
        for (HoleOptions hole1 : old1Holes) {
            if (!containsEquivalentHole(hole1, newHoles)) {
                return false;
            }
        }
        for (HoleOptions hole1 : newHoles) {
            if (!containsEquivalentHole(hole1, old1Holes)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 经纬度归一化到[-180, 180]区间
     * @param lng 经度
     * @return 归一化后的经度 范围[-180, +180]
     */
    public static double normalizeLongitude(double lng) {
        // Shifts by whole turns until the value lies in range. 190 becomes -170 and 540 becomes
        // 180, while exactly 180 or -180 is left as is.
        while (lng > 180.0) {
            lng -= 360.0;
        }
        while (lng < -180.0) {
            lng += 360.0;
        }
        return lng;
    }

    public static void checkPointInLimitBounds(double lat, double lng) {
        try {
            // Does nothing when limit bounds are disabled or none are available. Any failure is
            // logged and not thrown.
            if (!isLimitBoundsEnabled()) {
                return;
            }
            CustomLatLngBounds dto = com.bumptech.glide.manager.d.currentMapLimitBounds();
            if (dto == null) {
                return;
            }

            LatLngBounds latLngBounds = dto.toLatLngBounds();
            // 提取边界坐标
            double south = latLngBounds.southwest.latitude; // 最小纬度（下左点纬度）
            double west = latLngBounds.southwest.longitude;  // 最小经度（下左点经度）
            double north = latLngBounds.northeast.latitude;  // 最大纬度（上右点纬度）
            double east = latLngBounds.northeast.longitude;  // 最大经度（上右点经度）

            // 经度归一化
            west = normalizeLongitude(west);
            east = normalizeLongitude(east);
            double pointLng = normalizeLongitude(lng);

            /* 纬度判断：检查点纬度是否在[south, north]区间 */
            boolean isLatInRange = lat >= south && lat <= north;
            boolean isLngInRange = false;
            // When west is greater than east, the box crosses the 180 meridian, so the point only
            // needs to be at or east of west, or at or west of east. With west 170 and east -170,
            // longitude 175 is inside.
            if (west <= east) {
                isLngInRange = pointLng >= west && pointLng <= east;
            } else {
                isLngInRange = pointLng >= west || pointLng <= east;
            }
            boolean isInBounds = isLatInRange && isLngInRange;

            // The metric carries the raw, not normalized, coordinates along with the bounds text.
            HashMap<String, String> customMap = new HashMap<>();
            customMap.put("lat", String.valueOf(lat));
            customMap.put("lng", String.valueOf(lng));
            customMap.put("limitBounds", latLngBounds.toString());
            if (isInBounds) {
                CourierMonitor.getInstance().trackMetric("location_in_limit_bounds", customMap);
            } else {
                CourierMonitor.getInstance().trackMetric("location_out_limit_bounds", customMap);
            }
        } catch (Exception e) {
            SailorUtils.logError("checkIsPointInBounds failed", e);
        }
    }

    public static boolean isLimitBoundsEnabled() {
        // The check is on unless the current user id is in the mapBoundsWhiteList config or the
        // stored maplimitSwitch value equals "true"; either one turns it off.
        List<String> whiteList = CourierConfig.getInstance().getStringList("mapConfig/mapBoundsWhiteList");
        Context context = PushLogger.getContext();
        String switchStr = CipStorage.getStorage(context, 1, "mach").getString("maplimitSwitch", "");
        if (whiteList != null) {
            if (whiteList.contains(LoginManager.getInstance().getUserId())) {
                return false;
            }
        }
        if (TextUtils.equals(switchStr, "true")) {
            return false;
        }
        return true;
    }

    /**
     * 解析颜色与透明度
     * @param colorStr 例如 1AD104&0.2
     * @return 对应颜色值
     */
    public static Integer parseColorWithAlpha(final String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            return null;
        }

        // The input must have the form color&alpha; any parts after the second are ignored.
        String[] split = colorStr.split("&");
        if (split.length < 2) {
            return null;
        }

        if (split[0] == null || split[0].length() < 7) {
            return null;
        }
        String mainColor = split[0];
        String padding = split[1];
        double percent = 0d;
        try {
            // An unparseable alpha stays 0. Like any value outside (0,1), it leaves hex empty, so
            // no alpha digits are added.
            percent = Double.parseDouble(padding);
        } catch (Exception ignored) {
        }
        String hex = "";
        if (!(percent >= 1) && !(percent <= 0.0)) {
            // Alpha becomes two lowercase hex digits. For example, 0.2 gives round(51) = 51, which
            // is "33", and 0.02 gives 5, padded to "05".
            hex = Long.toHexString(Math.round(percent * 255));
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            hex = hex.toLowerCase();
        }
        String colorAlpha = com.bumptech.glide.load.engine.b.appendTail(new StringBuilder("#").append(hex), mainColor, 1);
        int color = 0;
        try {
            // If the assembled string is not a colour that Color.parseColor accepts, the result is
            // null instead of an exception.
            color = Color.parseColor(colorAlpha);
        } catch (Exception e) {
            return null;
        }
        return color;
    }

    /**
     * Decoding runs on the io scheduler for each subscription, and results are delivered on the
     * main thread.
     */
    public static <T> Observable<T> decodeGzipJson(String data, Type type) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                Subscriber subscriber = (Subscriber) o;
                // Empty input completes without emitting any item.
                if (TextUtils.isEmpty(data)) {
                    SailorUtils.logInfo("MapUtils","data is empty");
                    subscriber.onCompleted();
                    return;
                }

                try {
                    // base64解码
                    byte[] decode = Base64.decode(data, Base64.DEFAULT);

                    // The Base64 bytes are gunzipped and read as UTF-8 lines. The lines are joined
                    // without their line breaks before Gson parses the text into the given type.
                    StringBuilder jsonBuilder = new StringBuilder();
                    // Gzip解压
                    try (GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(decode));
                         BufferedReader reader = new BufferedReader(
                                 new InputStreamReader(gzipInputStream, StandardCharsets.UTF_8))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            jsonBuilder.append(line);
                        }
                    }

                    // Json 解析
                    final T t = GsonUtils.newGson().fromJson(jsonBuilder.toString(), type);
                    subscriber.onNext(t);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // On any decoding or parsing failure, the error is logged and reported. The
                    // subscriber then receives neither onNext, onCompleted nor onError.
                    SailorUtils.logError("decode failed", e);
                    ExceptionReporter.reportException(MapUtils2.class, e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

/*
 * Static helpers shared by the bridge code: they zip a file or directory tree recursively, hold
 * one process-wide application Context, compare dotted version strings, wrap tagged logging,
 * encode tokens, read ReadableMap values while tolerating missing keys, parse GeoJSON into map
 * markers and check collections. Most helpers stand alone. compareVersions relies on
 * extractVersionNumber to strip the text around the number, and getAppContext returns only what
 * initAppContext stored. Instances serve as an Action1 callback whose call clears the cached rider
 * state when a user value arrives.
 */
package com.obdarel.sdk.pri_mini;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.codelog.CodeLog;
import com.dianping.codelog.Utils.SailorUtils;
import com.facebook.react.bridge.NoSuchKeyException;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.meituan.android.edfu.mbar.view.ScanCallbackHolder;
import com.meituan.android.mrn.engine.MrnEngineHelper;
import com.meituan.android.yoda.xxtea.Base64Encoder;
import com.meituan.banma.matrix.iotengine.cache.CacheManager;
import com.meituan.passport.pojo.User;
import com.sankuai.andytools.DebugLogger;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.xm.log.Logger2;
import com.rallavik.android.i18n.util.I18nConfigUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BridgeUtils implements rx.functions.Action1 {

    /**
     * Holds the application Context, not the Context that was passed in; it stays null until
     * initAppContext succeeds.
     */
    public static Context appContext;

    //非默认构造方法
    public BridgeUtils(com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixCacheManager cacheManager) {
    }

    /**
     * Writes srcPath/fileDirPathName into zos and names each entry by its path relative to
     * srcPath, so callers pass the root folder plus one child name. A file becomes one entry,
     * copied in 4096-byte chunks, and a directory recurses into each child. Each exception is
     * logged and swallowed inside that call, so one unreadable file does not stop its siblings.
     * The caller still owns zos and must close it.
     */
    public static void addToZip(String srcPath, String fileDirPathName, ZipOutputStream zos, ScanCallbackHolder callBack) {
        try {
            File file = new File(srcPath + File.separator + fileDirPathName);
            DebugLogger.logMessage("----开始压缩" + (file.isDirectory() ? "目录" : "文件") + "：" + file.getAbsolutePath());
            if (!file.isDirectory()) {
                ZipEntry zipEntry = new ZipEntry(fileDirPathName);
                // The try-with-resources closes the input stream before closeEntry finishes the
                // entry.
                try (FileInputStream fis = new FileInputStream(file)) {
                    zos.putNextEntry(zipEntry);
                    byte[] bytes = new byte[4096];
                    int len;
                    while ((len = fis.read(bytes)) != -1) {
                        zos.write(bytes, 0, len);
                    }
                }
                zos.closeEntry();
            } else {
                // list() returns null when the directory cannot be read, and the check below
                // treats that case the same as an empty folder.
                String fileList[] = file.list();
                //若是文件夹为空，则创建空文件夹到压缩文件中
                if (fileList == null || fileList.length <= 0) {
                    // The trailing separator marks the entry as a directory in the archive, so
                    // empty folders survive extraction.
                    zos.putNextEntry(new ZipEntry(fileDirPathName + File.separator));
                    zos.closeEntry();
                    DebugLogger.logMessage("压缩exception：" + file.getName() + " 为空文件夹");
                    return;
                }
                //若是文件夹非空，则递归调用
                for (String s : fileList) {
                    // The child's path relative to srcPath becomes fileDirPathName, so its entry
                    // name keeps its parent directory.
                    addToZip(srcPath, fileDirPathName + File.separator + s, zos, callBack);
                }
            }
        } catch (Exception e) {
            DebugLogger.logMessage("压缩exception：" + e.getMessage());
        }
    }

    public static synchronized Context getAppContext() {
        return appContext;
    }

    /**
     * The first non-null application Context wins, and later calls return without replacing it.
     * Storing getApplicationContext rather than the caller's Context keeps a short-lived Activity
     * from being held.
     */
    public static synchronized void initAppContext(Context context) {
        if (null != appContext) {
            return;
        }
        if (null == context) {
            return;
        }
        context = context.getApplicationContext();
        if (null == context) {
            return;
        }
        appContext = context;
    }

    /**
     * Returns -1, 0 or 1 after extractVersionNumber strips the surrounding text; a null version,
     * or one with no digits, sorts lowest unless both are like that. Example: "v1.10" vs "1.9"
     * extract to "1.10" and "1.9", and the second segment gives 10-9>0, so the result is 1.
     */
    public static int compareVersions(String version1, String version2) {
        if (TextUtils.equals(version1, version2)) {
            return 0;
        }
        version1 = extractVersionNumber(version1);
        version2 = extractVersionNumber(version2);
        if (TextUtils.equals(version1, version2)) {
            return 0;
        }
        if (TextUtils.isEmpty(version1)) {
            return -1;
        }
        if (TextUtils.isEmpty(version2)) {
            return 1;
        }
        String[] leftVersionNumberStringArray = version1.split("\\.");
        String[] rightVersionNumberStringArray = version2.split("\\.");
        int vMinLength = Math.min(leftVersionNumberStringArray.length, rightVersionNumberStringArray.length);
        for (int i = 0; i < vMinLength; i++) {
            // Segments are parsed as ints, so the comparison is numeric rather than lexical.
            int diff = Integer.parseInt(leftVersionNumberStringArray[i]) - Integer.parseInt(rightVersionNumberStringArray[i]);
            if (0 != diff) {
                return (diff > 0) ? 1 : -1;
            }
        }
        // Extra trailing segments count only when non-zero, so "1.2.0" equals "1.2" while "1.2.1"
        // is greater.
        for (int i = vMinLength; i < leftVersionNumberStringArray.length; i++) {
            if (Integer.parseInt(leftVersionNumberStringArray[i]) > 0) {
                return 1;
            }
        }
        for (int i = vMinLength; i < rightVersionNumberStringArray.length; i++) {
            if (Integer.parseInt(rightVersionNumberStringArray[i]) > 0) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * The log helpers send to one of two fixed tags, "Video" or "IMBridgeLog", and pass the
     * message and values through unchanged.
     */
    public static void logVideoDebug(String message, Object... values) {
        Logger2.debug("Video", message, values);
    }

    public static void flushLog() {
        SailorUtils.flush(CodeLog.getContext());
    }

    public static void logImBridgeException(Exception exception) {
        Logger2.exception("IMBridgeLog", exception);
    }

    public static void logVideoThrowable(String message, Throwable throwable, Object... values) {
        Logger2.error("Video", throwable, message, values);
    }

    public static void logImBridgeDebug(String message, Object... values) {
        Logger2.info("IMBridgeLog", message, values);
    }

    public static void logVideoInfo(String message, Object... values) {
        Logger2.info("Video", message, values);
    }

    /**
     * Base64-encodes data, swaps its '=' and '+' for other characters, encrypts the result with
     * key, rewrites '/' and '+' in the output, then reverses the whole string. Any failure,
     * including null data, returns null.
     */
    public static String encodeToken(String key, String data) {
        try {
            String content = Base64Encoder.encode(data.getBytes());
            content = MrnEngineHelper.encryptToString(new String(content.getBytes()).replace("=", ")").replace("+", "("), key)
                    .replace("/", "(").replace("+", ")");
            return new StringBuffer(content).reverse().toString();
        } catch (Throwable t) {
            return null;
        }
    }

    public static String withEdfuPrefix(String key) {
        return "EdfuCore-".concat(key);
    }


    /**
     * Only NoSuchKeyException yields defaultValue; other exceptions, such as one from a null map,
     * propagate.
     */
    public static ReadableArray getArrayOrDefault(ReadableMap map, String key, WritableArray defaultValue) {
        try {
            return map.getArray(key);
        } catch (NoSuchKeyException e) {
            e.toString();
            return defaultValue;
        }
    }

    /**
     * A NoSuchKeyException or a NullPointerException (as from a null map) gives -1, so a stored -1
     * cannot be told apart from absence.
     */
    public static int getIntOrNegOne(ReadableMap map, String key) {
        try {
            return map.getInt(key);
        } catch (NoSuchKeyException | NullPointerException e) {
            return -1;
        }
    }

    /**
     * Any exception, including one from a null map, yields null, so callers must null-check the
     * result.
     */
    public static ReadableMap getProps(ReadableMap map) {
        try {
            return map.getMap("props");
        } catch (Exception e) {
            e.toString();
            return null;
        }
    }

    /**
     * The argument order is key, default, then map, unlike the other getters. Only
     * NoSuchKeyException yields defaultValue.
     */
    public static String getStringOrDefault(String key, String defaultValue, ReadableMap map) {
        try {
            return map.getString(key);
        } catch (NoSuchKeyException e) {
            e.toString();
            return defaultValue;
        }
    }

    public static String getI18nString(int cityId) {
        return I18nConfigUtil.getTimeZoneByCityId(cityId);
    }


    /**
     * Returns the substring from the first digit up to, but not including, the first later
     * character that is neither a digit nor a dot, or null when there is no digit. Example:
     * "v2.3.1-beta" gives "2.3.1", and "2.3." keeps its trailing dot.
     */
    public static String extractVersionNumber(String source) {
        if (null == source) {
            return null;
        }
        int vBeginIndex = -1;
        int vEndIndex = source.length();
        for (int i = 0, vLength = source.length(); i < vLength; i++) {
            if (Character.isDigit(source.charAt(i))) {
                vBeginIndex = i;
                break;
            }
        }
        if (vBeginIndex < 0) {
            return null;
        }
        for (int i = vBeginIndex + 1, vLength = source.length(); i < vLength; i++) {
            if (!Character.isDigit(source.charAt(i)) && !('.' == source.charAt(i))) {
                vEndIndex = i;
                break;
            }
        }
        return source.substring(vBeginIndex, vEndIndex);
    }


    public static void logImBridgeWarn(String message, Object... values) {
        Logger2.warn("IMBridgeLog", message, values);
    }

    public static void logVideoWarn(String message, Object... values) {
        Logger2.warn("Video", message, values);
    }

    /**
     * 是否为空
     */
    public static boolean isNullOrEmpty(Collection collection) {
        if (collection == null || collection.isEmpty()) {
            return true;
        }
        return false;
    }


    /**
     * 是否非空
     */
    public static boolean isNotEmpty(List list) {
        // Null is accepted and returns false.
        return !isNullOrEmpty(list);
    }

    /**
     * Runs when a value is emitted. It sets online status 0 and removes the cached
     * "currentRiderId". The argument is cast to User, so a value of any other type throws.
     */
    @Override
    public void call(Object o) {
        User user = (User) o;
        com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixCacheManager.updateOnlineStatus(0);
        CacheManager.getInstance().remove("currentRiderId");
    }

    /**
     * 解析成 MarkerOptions
     *
     * @return null 解析失败
     */
    public static ArrayList parseMarkerOptions(String geoJson) {
        // Reads a GeoJSON FeatureCollection, where coordinates are ordered longitude first, so
        // index 1 becomes latitude and index 0 longitude. Every feature needs geometry,
        // coordinates and properties, otherwise the catch returns null for the whole collection. A
        // missing id becomes an empty string.
        try {
            JSONArray features = new JSONObject(geoJson).getJSONArray("features");
            if (features != null) {
                ArrayList mMarkerList = new ArrayList();
                for (int i = 0; i < features.length(); i++) {
                    JSONObject feature = features.getJSONObject(i);
                    String id = feature.optString("id");
                    JSONObject geometry = feature.getJSONObject("geometry");
                    JSONArray coordinates = geometry.getJSONArray("coordinates");
                    JSONObject properties = feature.getJSONObject("properties");
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.id(id).position(new LatLng(coordinates.getDouble(1), coordinates.getDouble(0))).allowOverlap(false).ignorePlacement(false);
                    mMarkerList.add(markerOptions);
                }
                return mMarkerList;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public static int sizeOf(Collection collection) {
        // Treats null as size 0.
        return collection == null ? 0 : collection.size();
    }

    public static void logImBridgeVerbose(String message, Object... values) {
        Logger2.verbose("IMBridgeLog", message, values);
    }

    public static void logVideoVerbose(String message, Object... values) {
        Logger2.verbose("Video", message, values);
    }
}

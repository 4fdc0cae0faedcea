/*
 * Mixes stateless static helpers (input checks for strings, lists, JSON, map coordinates and
 * versions; MD5 hex; file creation and deletion under CipStorage areas; JSON success/fail
 * envelopes) with two roles played by instances. As the callback that UpdateHelper.checkUpgrade
 * passes to UpgradeManager.requestUpgrade, an instance caches a forced update's VersionInfo in
 * CipStorage, shows it through UpdateHelper.showUpgradeDialog on the top activity, and can replay
 * the cached info later. Both upgrade paths reset UpdateHelper.isUpgrading, which checkUpgrade
 * sets to stop overlapping requests. As a DbOpenCallback it creates the VCard table and rebuilds
 * it when upgrading from schema version 1.
 */
package com.sankuai.sailor.infra.middleware.upgrade;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.base.push.pushservice.PushSdkInfo;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.dataservice.mapi.utils.MapiUtils;
import com.dianping.logreportswitcher.LogSwitcherHolder;
import com.dianping.titans.js.JsBean;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.cipstorage.Scope;
import com.meituan.android.cipstorage.SharedPreferencesImpl;
import com.meituan.android.upgrade.UpgradeStatus;
import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.passport.UserCenter;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.infra.provider.ProviderRegistry;
import com.sankuai.sailor.oversea.im.ImSdkManager;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.monitor.ImMonitor;
import com.sankuai.sailor.oversea.im.push.IntentSchemeParser;
import com.sankuai.sailor.oversea.im.push.NotificationHelper;
import com.sankuai.waimai.mach.utils.GsonUtils;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.db.DbOpenCallback;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.base.util.ReflectionUtils;
import com.sankuai.xm.im.vcard.db.VCard;
import com.sankuai.xm.log.Logger2;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils2 implements com.meituan.android.upgrade.UpgradeCallback, DbOpenCallback {

    public CommonUtils2() {
    }

    /**
     * The int argument is ignored; newInstance and UpdateHelper.checkUpgrade build their callbacks
     * through this constructor.
     */
    public CommonUtils2(int ignored) {
    }

    /**
     * The result is computed once, by reflectively instantiating android.content.Intent, and
     * cached in intentAvailable; later calls return the cached value.
     */
    public static boolean isIntentAvailable() {
        if (CommonUtils2.intentAvailable == null) {
            CommonUtils2.intentAvailable = (ReflectionUtils.instantiate("android.content.Intent") != null);
        }
        return CommonUtils2.intentAvailable;
    }

    /**
     * null and empty lists both count as empty; isListNotEmpty is its exact negation.
     */
    public static boolean isListEmpty(final List list) {
        return list == null || list.size() <= 0;
    }

    /**
     * Surrounding whitespace is ignored, so " 42 " is true; values outside int range such as
     * "2147483648" fail parseInt and return false, as do decimals like "1.5".
     */
    public static boolean isInteger(String trim) {
        if (trim == null || trim.trim().isEmpty()) {
            return false;
        }
        trim = trim.trim();
        try {
            Integer.parseInt(trim);
            return true;
        }
        catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * Only text whose trimmed form is wrapped in {} or [] is parsed, so a bare value such as "42"
     * returns false even though it is valid JSON. A parse failure such as "{x}" also returns
     * false.
     */
    public static boolean isJsonString(String text) {
        if (text != null && !text.trim().isEmpty()) {
            final String trimmed = text.trim();
            try {
                if (trimmed.startsWith("{") && trimmed.endsWith("}")) {
                    new JSONObject(text);
                    return true;
                }
                if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                    new JSONArray(text);
                    return true;
                }
            }
            catch (Exception ex) {
                // not parsable as JSON
            }
        }
        return false;
    }

    /**
     * Hex-encodes the MD5 digest of text's bytes in the platform default charset as 32 lowercase
     * characters; text must not be null. The empty string comes back only if MD5 is unavailable.
     */
    public static String md5(final String text) {
        String result = "";
        try {
            final byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            if (digest != null) {
                final StringBuilder sb = new StringBuilder();
                for (final byte b : digest) {
                    // Masking with 0xFF stops sign extension: byte -1 becomes 255 and is written
                    // "ff" instead of "ffffffff"; single digits are padded, so 0x0A is written
                    // "0a".
                    final String hexString = Integer.toHexString(b & 0xFF);
                    if (hexString.length() == 1) {
                        sb.append('0');
                    }
                    sb.append(hexString);
                }
                result = sb.toString();
            }
        }
        catch (final NoSuchAlgorithmException ex) {
        }
        return result;
    }

    /**
     * Expects pushmsgid, pushchannel, title, content and url in jsonObject; any missing key or a
     * non-numeric pushchannel throws inside the try, so nothing is shown or recorded and a -1
     * notification result is reported instead.
     */
    public static void showPushNotification(final Context context, final JSONObject jsonObject) {
        try {
            final String msgId = jsonObject.getString("pushmsgid");
            final String channel = jsonObject.getString("pushchannel");
            final String title = jsonObject.getString("title");
            final String content = jsonObject.getString("content");
            final String url = jsonObject.getString("url");
            final short messageType = Short.parseShort(channel);
            // A zero channel type means the IM SDK has none yet, so the push's channel is adopted
            // and the push token set; an existing channel type is left alone.
            if (ImSdkManager.getInstance().getChannelType() == 0) {
                ImSdkManager.getInstance().setChannelType(messageType);
                ImSdkManager.getInstance().setPushToken("2");
            }
            ImMonitor.getInstance();
            ImMonitor.reportConcreteMessage();
            // The parser, built from the url with the full payload as extras, feeds the pending
            // intent that the notification opens.
            final IntentSchemeParser parser = new IntentSchemeParser();
            parser.parseUri(url);
            parser.setExtras(jsonObject);
            // Channel 1172 opens through an order pending intent and every other channel through a
            // message pending intent; both branches otherwise build, show and report the
            // notification the same way, using NotificationHelper.getSdkVersion() as the
            // notification id.
            if (messageType == 1172) {
                final NotificationHelper helper = NotificationHelper.instance;
                final int notificationId = NotificationHelper.getSdkVersion();
                helper.showNotification(helper.buildNotification(NotificationHelper.createOrderPendingIntent(context, parser, notificationId), title, content), notificationId);
                ImMonitor.getInstance();
                ImMonitor.reportConcreteNotification(0);
                final String logTag = ImChannelConfig.callLogTag;
                SailorUtils.logWarnWithTagCopy("SailorImSdk", "receiver Concrete message show notification success");
            }
            else {
                final NotificationHelper helper = NotificationHelper.instance;
                final int notificationId = NotificationHelper.getSdkVersion();
                helper.showNotification(helper.buildNotification(NotificationHelper.createMessagePendingIntent(context, parser, notificationId), title, content), notificationId);
                ImMonitor.getInstance();
                ImMonitor.reportConcreteNotification(0);
                final String logTag = ImChannelConfig.callLogTag;
                SailorUtils.logWarnWithTagCopy("SailorImSdk", "receiver Concrete message show notification success");
            }
            // Reached only when the notification was shown without an exception; records the raw
            // payload and reports the show keyed by message id and channel.
            PushSdkInfo.recordPushMessage(context, jsonObject.toString());
            ImMonitor.getInstance();
            ImMonitor.reportMsgShow(msgId, channel);
        }
        catch (final Exception ex) {
            final String logTag = ImChannelConfig.callLogTag;
            SailorUtils.logWarnFormattedThrowable("SailorImSdk", "receiver Concrete message show notification fail", ex);
            ImMonitor.getInstance();
            ImMonitor.reportConcreteNotification(-1);
        }
    }

    /**
     * Returns null when MapiUtils has no app context. The channel's cache directory is created if
     * absent, but the returned file itself is not created.
     */
    public static File getCacheFile(final String channel, final String fileName) {
        if (MapiUtils.getAppContext() == null) {
            return null;
        }
        final File dir = CipStorage.getCacheDirectory(MapiUtils.getAppContext(), channel, "");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    /**
     * Missing parents of relativePath are created too, so relativePath may be a relative path such as "a/b.txt".
     */
    public static File getFileInDir(final String channel, final String relativePath) {
        // Null here means getSubDir found no app context.
        final File subDir = getSubDir(channel);
        if (subDir == null) {
            return null;
        }
        final File file = new File(subDir, relativePath);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    /**
     * Returns the directory itself, taken from the files area (not the cache area), with name as its
     * sub-name.
     */
    public static File getCacheDir(final String channel, final String name) {
        // Returns null without an app context; otherwise the directory is created when absent
        // before being returned.
        if (MapiUtils.getAppContext() == null) {
            return null;
        }
        final File dir = CipStorage.getFilesDirectory(MapiUtils.getAppContext(), channel, name, Scope.DEFAULT);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Writes the volatile flag that isEnabled reads.
     */
    public static void setEnabled(final boolean enabled) {
        CommonUtils2.enabled = enabled;
    }

    /**
     * Valid only with a non-null bean, non-empty args text and a non-null argsJson.
     */
    public static boolean isValidJsBean(final JsBean jsBean) {
        return jsBean != null && !TextUtils.isEmpty(jsBean.args) && jsBean.argsJson != null;
    }

    public static boolean isPointValid(final PointF pointF) {
        return pointF != null;
    }

    public static boolean isValidCameraPosition(final CameraPosition cameraPosition) {
        // Only the target, checked by isValidLatLng, and a finite zoom are required.
        return cameraPosition != null && isValidLatLng(cameraPosition.target) && !Float.isNaN(cameraPosition.zoom) && !Float.isInfinite(cameraPosition.zoom) && !Float.isNaN(cameraPosition.zoom) && !Float.isInfinite(cameraPosition.zoom) && !Float.isNaN(cameraPosition.zoom) && !Float.isInfinite(cameraPosition.zoom);
    }

    public static boolean isValidLatLng(final LatLng latLng) {
        // Ranges are inclusive: longitude -180..180, latitude -90..90. The explicit NaN checks
        // matter because every comparison with NaN is false, so !(NaN < -180) alone would let NaN
        // pass.
        return latLng != null && !(latLng.longitude < -180.0) && !(latLng.longitude > 180.0) && !Double.isNaN(latLng.longitude) && !Double.isInfinite(latLng.longitude) && !(latLng.latitude < -90.0) && !(latLng.latitude > 90.0) && !Double.isNaN(latLng.latitude) && !Double.isInfinite(latLng.latitude);
    }

    public static boolean isValidLatLngBounds(final LatLngBounds latLngBounds) {
        // Both corners must be valid coordinates; their relative order is not compared, so a
        // southwest corner north of the northeast one still passes.
        return latLngBounds != null && isValidLatLng(latLngBounds.southwest) && isValidLatLng(latLngBounds.northeast);
    }

    public static boolean isListNotEmpty(final List list) {
        return list != null && list.size() > 0;
    }

    public static boolean isNonZero(final long n) {
        return n != 0L;
    }

    public static boolean isZeroLatLng(final LatLng latLng) {
        // True when either coordinate is exactly zero, not only both, so (0.0, 116.4) counts; a
        // null LatLng returns false.
        return latLng != null && (Math.abs(latLng.latitude) == 0.0 || Math.abs(latLng.longitude) == 0.0);
    }

    public static String appendIndex(final String prefix, final int index) {
        return prefix + index;
    }

    /**
     * Compares dot-separated versions segment by segment; null sorts before any non-null and two
     * nulls are equal. Only the sign carries meaning, since the result is a length difference or a
     * String.compareTo difference rather than just -1, 0 or 1.
     */
    public static int compareVersion(final String version1, final String version2) {
        if (version1 == null && version2 == null) {
            return 0;
        }
        if (version1 == null) {
            return -1;
        }
        if (version2 == null) {
            return 1;
        }
        final String[] parts1 = version1.split("\\.");
        final String[] parts2 = version2.split("\\.");
        final int min = Math.min(parts1.length, parts2.length);
        int result = 0;
        // For "1.10" vs "1.9" the first segments match, then "10" is longer than "9", so the
        // result is 2 - 1 = 1. Segments are compared as text, so "01" counts as greater than "1"
        // by length.
        for (int i = 0; i < min; ++i) {
            // shorter segment is the smaller number, equal lengths compare lexically
            result = parts1[i].length() - parts2[i].length();
            if (result != 0) {
                break;
            }
            result = parts1[i].compareTo(parts2[i]);
            if (result != 0) {
                break;
            }
        }
        // When all shared segments are equal, the version with more segments is greater: "1.2" vs
        // "1.2.0" gives 2 - 3 = -1.
        if (result == 0) {
            result = parts1.length - parts2.length;
        }
        return result;
    }

    /**
     * Replays a forced update cached by saveAndShowUpdate: clears isUpgrading so a new check may
     * start, reads the JSON under key_force_update_version_info and shows it on the top activity.
     * currentVersion must be non-null because toString is called on it.
     */
    public void checkCachedUpdate(UpgradeStatus currentVersion) {
        currentVersion.toString();
        UpdateHelper.isUpgrading = false;
        VersionInfo versionInfo = null;
        final String cachedInfo = ProviderRegistry.getInstance().getCipStorageProvider().getCipStorage().getString("key_force_update_version_info", "");
        if (!TextUtils.isEmpty(cachedInfo) && versionInfo == null) {
            try {
                // Unparsable cached JSON is logged and reported, and counts as no cached update.
                versionInfo = GsonUtils.newGson().fromJson(cachedInfo, VersionInfo.class);
            }
            catch (Exception ex) {
                SailorUtils.logWarnThrowable("get cache version info failed", ex);
                ExceptionReporter.reportException(UpdateHelper.class, ex);
                versionInfo = null;
            }
        }
        final Activity activity = ProviderRegistry.getInstance().getActivityProvider().getTopActivity();
        // Nothing is shown without cached info or a live top activity; the cached entry is kept
        // either way.
        if (versionInfo == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        UpdateHelper.showUpgradeDialog(activity, versionInfo);
    }

    /**
     * Clears isUpgrading first, so even a null result lets checkUpgrade issue the next request.
     */
    public void saveAndShowUpdate(final VersionInfo versionInfo) {
        UpdateHelper.isUpgrading = false;
        if (versionInfo == null) {
            return;
        }
        // A forced update (forceupdate == 1) is stored as JSON so checkCachedUpdate can show it
        // again; any other result removes the entry so a stale forced update is not replayed.
        // Storage failures are only logged and do not stop the dialog.
        if (versionInfo.forceupdate == 1) {
            try {
                ProviderRegistry.getInstance().getCipStorageProvider().getCipStorage().putString("key_force_update_version_info", GsonUtils.newGson().toJson(versionInfo));
            }
            catch (Exception ex) {
                SailorUtils.logWarnThrowable("cache version info failed", ex);
                ExceptionReporter.reportException(CommonUtils2.class, ex);
            }
        }
        else {
            try {
                ProviderRegistry.getInstance().getCipStorageProvider().getCipStorage().remove("key_force_update_version_info");
            }
            catch (Exception ex2) {
                SailorUtils.logWarnThrowable("remove version info failed", ex2);
            }
        }
        // The dialog needs a top activity that is neither finishing nor destroyed; otherwise the
        // result is dropped, though a forced update stays cached.
        final Activity activity = ProviderRegistry.getInstance().getActivityProvider().getTopActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        UpdateHelper.showUpgradeDialog(activity, versionInfo);
    }

    public static CommonUtils2 newInstance() {
        return new CommonUtils2(0);
    }

    public static void flushReportLog() {
        LogSwitcherHolder.getInstance().isLogEnabled();
    }

    public static void flushLogSwitch() {
        LogSwitcherHolder.getInstance().isLogEnabled();
    }

    /**
     * Shifts every letter of {@code s} back by {@code n} places in the alphabet, keeping case.
     */
    public static String rotateLetters(final int n, final String s) {
        // Adding 26 - n and taking mod 26 moves a letter back n places while keeping the sum
        // non-negative for n from 0 to 26: with n = 3, 'd' becomes (3 + 23) % 26 = 0, that is 'a',
        // and 'A' wraps to 'X'. Non-letters are copied unchanged.
        final int n2 = 26 - n;
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); ++i) {
            char c = s.charAt(i);
            if (Character.isLetter(c)) {
                char base;
                if (Character.isUpperCase(c)) {
                    base = 'A';
                }
                else {
                    base = 'a';
                }
                c = (char)((c - base + n2) % 26 + base);
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public static void deleteFile(final File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns true when file is already absent. Otherwise children are handled first, since
     * File.delete fails on a non-empty directory, and the result is false if any child or file
     * itself could not be deleted.
     */
    public static boolean deleteRecursively(final File file) {
        if (!file.exists()) {
            return true;
        }
        final File[] listFiles = file.listFiles();
        boolean allDeleted = true;
        if (listFiles != null) {
            final int length = listFiles.length;
            int i = 0;
            while (i < length) {
                final File child = listFiles[i];
                boolean deleted;
                if (child.isDirectory()) {
                    deleted = (allDeleted & deleteRecursively(child));
                }
                else {
                    deleted = allDeleted;
                }
                if (!child.delete()) {
                    deleted = false;
                }
                ++i;
                allDeleted = deleted;
            }
        }
        // The non-short-circuit & makes file.delete() run even after a child failed.
        return file.delete() & allDeleted;
    }

    /**
     * Empty or missing paths are ignored; directories go through deleteRecursively and plain files
     * are deleted directly, with neither outcome reported.
     */
    public static void deletePath(final String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        final File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            deleteRecursively(file);
        }
        else {
            file.delete();
        }
    }

    public static void flushLogCache() {
        LogSwitcherHolder.getInstance().isLogEnabled();
    }

    public static void logStackTrace(final Throwable throwable) {
        if (LogSwitcherHolder.getInstance().isLogEnabled()) {
            Log.getStackTraceString(throwable);
        }
    }

    /**
     * Two nulls are equal, a null against a non-null is not, and otherwise o.equals(o2) decides.
     */
    public static boolean equalsSafe(final Object o, final Object o2) {
        return o == o2 || o != null && o.equals(o2);
    }

    public static boolean isEnabled() {
        return CommonUtils2.enabled;
    }

    /**
     * An httpStatusCode in jsonObject overrides defaultErrorCode, and a non-empty httpStatusMessage overrides the
     * throwable's message. jsonObject and t must not be null.
     */
    public static JSONObject buildErrorResponse(final String defaultErrorCode, final Throwable t, final JSONObject jsonObject) {
        final JSONObject response = new JSONObject();
        try {
            response.put("status", "fail");
            String errorCode;
            // opt returns null for an absent key, so only a present httpStatusCode replaces the
            // default; a number 404 becomes the string "404".
            if (jsonObject.opt("httpStatusCode") != null) {
                errorCode = String.valueOf(jsonObject.opt("httpStatusCode"));
            }
            else {
                errorCode = defaultErrorCode;
            }
            String message = t.getMessage();
            if (!TextUtils.isEmpty(jsonObject.optString("httpStatusMessage"))) {
                message = jsonObject.optString("httpStatusMessage");
            }
            // The same message is written under both errMsg and errorMsg.
            response.put("errorCode", errorCode);
            response.put("errMsg", message);
            response.put("errorMsg", message);
        }
        catch (JSONException ex) {}
        return response;
    }

    public static UserCenter getUserCenter() {
        return UserCenter.getInstance(PushLogger.getContext());
    }

    /**
     * Files-area directory for channel with an empty sub-name, created when absent, or null
     * without an app context; getFileInDir resolves paths under it.
     */
    public static File getSubDir(final String channel) {
        if (MapiUtils.getAppContext() == null) {
            return null;
        }
        final File dir = CipStorage.getFilesDirectory(MapiUtils.getAppContext(), channel, "", Scope.DEFAULT);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static SharedPreferencesImpl getMapCache() {
        if (MapiUtils.getAppContext() == null) {
            return null;
        }
        return SharedPreferencesImpl.getInstance(CipStorage.open(MapiUtils.getAppContext(), 2, "map_sdk"));
    }

    public static SharedPreferencesImpl getMapCacheOf(final int mode, final String name) {
        if (MapiUtils.getAppContext() == null) {
            return null;
        }
        // mode 1 is passed through; every other mode, including 0, falls back to 2, the same value
        // getMapCache uses for "map_sdk".
        int openMode = 2;
        if (mode == 1) {
            openMode = 1;
        }
        return SharedPreferencesImpl.getInstance(CipStorage.open(MapiUtils.getAppContext(), openMode, name));
    }

    /**
     * Returns "" for null and for any throwable whose cause chain holds an UnknownHostException;
     * otherwise the full printed stack trace, causes included.
     */
    public static String stackTraceToString(final Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        // network lookups failing offline are not worth a stack trace
        for (Throwable cause = throwable; cause != null; cause = cause.getCause()) {
            if (cause instanceof UnknownHostException) {
                return "";
            }
        }
        final StringWriter out = new StringWriter();
        final PrintWriter writer = new PrintWriter(out);
        throwable.printStackTrace(writer);
        writer.flush();
        return out.toString();
    }

    public static JSONObject successResponse(final String dataJson) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", "success");
            // dataJson must be JSON object text. Otherwise the exception is swallowed and the result
            // holds only "status".
            jsonObject.put("data", new JSONObject(dataJson));
        }
        catch (JSONException ex) {}
        return jsonObject;
    }

    /**
     * Same status/data envelope as successResponse, but the value is stored as given; org.json's
     * put removes the key for a null value, so a null argument leaves data absent.
     */
    public static JSONObject successArrayResponse(final JSONArray jsonArray) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", "success");
            jsonObject.put("data", jsonArray);
        }
        catch (JSONException ex) {}
        return jsonObject;
    }

    public static JSONObject successObjectResponse(final JSONObject jsonObject) {
        final JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2.put("status", "success");
            jsonObject2.put("data", jsonObject);
        }
        catch (JSONException ex) {}
        return jsonObject2;
    }

    public static JSONObject successStringResponse(final String data) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", "success");
            jsonObject.put("data", data);
        }
        catch (JSONException ex) {}
        return jsonObject;
    }

    /**
     * Order-sensitive hash of the arguments via Arrays.hashCode; null elements contribute 0 and
     * calling with no arguments gives 1.
     */
    public static int hashAll(final Object... values) {
        return Arrays.hashCode(values);
    }

    @Override
    public void onCreate(final DatabaseHandle sysDBDatabase) {
        sysDBDatabase.beginTransaction();
        TinyOrmMapper.getInstance().createTable(sysDBDatabase, VCard.class);
        sysDBDatabase.setTransactionSuccessful();
        sysDBDatabase.endTransaction();
    }

    /**
     * Downgrades leave the schema unchanged.
     */
    @Override
    public void onDowngrade(final DatabaseHandle sysDBDatabase, final int n, final int n2) {
    }

    /**
     * Only an upgrade from version 1 rebuilds the vcard table, dropping its rows; upgrades from
     * any other version only log old version, new version and path.
     */
    @Override
    public void onUpgrade(final DatabaseHandle sysDBDatabase, final int n, final int n2) {
        final StringBuilder sb = new StringBuilder();
        sb.append("CommonSQLiteHelper::onUpgrade, oldVersion:");
        sb.append(n);
        sb.append(",newVersion:");
        sb.append(n2);
        sb.append(" ,path:");
        sb.append(sysDBDatabase.getPath());
        Logger2.info("CommonSQLiteHelper", sb.toString());
        if (n == 1) {
            sysDBDatabase.execSql("drop table vcard");
            TinyOrmMapper.getInstance().createTable(sysDBDatabase, VCard.class);
        }
    }

    /**
     * Set through setEnabled and read by isEnabled.
     */
    public static volatile boolean enabled;
    /**
     * Boxed so that null means not yet computed; filled on the first isIntentAvailable call.
     */
    public static volatile Boolean intentAvailable;
}

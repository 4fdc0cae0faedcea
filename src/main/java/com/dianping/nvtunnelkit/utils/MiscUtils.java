/*
 * Independent static helpers for an Android app: buffer-free parsing and formatting (MD5 hex,
 * string hashing, newline trimming, number parsing), screen and density queries, reflective reads
 * of framework internals, and construction of log-upload tasks from file names. None of them share
 * fields; each works only from its arguments and from singletons reached through getInstance
 * calls. The two instance methods form the one related pair: both set the current biz to
 * "Sailor_IM" before reading compass info, so that step must stay ahead of the getCompassInfo
 * call. Reflection and parsing failures are mostly swallowed and turned into defaults.
 */
package com.dianping.nvtunnelkit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import com.bumptech.glide.load.engine.f;
import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.common.pos.utils.LocatePosEngineUtil;
import com.meituan.android.common.pos.utils.RaptorUtil;
import com.meituan.metrics.Metrics;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLog;
import com.meituan.uploadfile.AppInfo2;
import com.meituan.uploadfile.UploadFileControl;
import com.meituan.uploadfile.receiver.UploadTaskState;
import com.meituan.uploadfile.utils.BabelReporter;
import com.meituan.uploadfile.utils.LogFolderNameUtil;
import com.meituan.uploadfile.utils.UploadLogPrefs;
import com.sankuai.sailor.compass.CompassManager;
import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.contianer.knb.titans.TitansInitializer;
import com.meituan.android.common.metricx.helpers.ContextProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MiscUtils {

    /**
     * Both constructors do nothing; an instance is needed only for the non-static compass lookups
     * near the end.
     */
    public MiscUtils() {
    }

    public MiscUtils(int ignored) {
    }

    public static void fillTraceDefaults(StatisticLog statisticLog) {
        if (statisticLog == null)
            return;

        // The params object is cast straight to LinkedHashMap, so a params map of any other type
        // throws ClassCastException here.
        LinkedHashMap<String, Object> statisticParams = (LinkedHashMap<String, Object>) statisticLog.getParams();

        // get returns null both for a missing key and for one mapped to null, so each call leaves
        // both keys present, with the request key always holding null.
        if (statisticParams.get("common_trace_info_main_route") == null) {
            statisticParams.put("common_trace_info_main_route", "");
        }
        if (statisticParams.get("common_trace_info_request") == null) {
            // 请求追踪字段以 null 占位
            statisticParams.put("common_trace_info_request", null);
        }
    }

    public static String buildPayload(String cmd, String data) {
        // cmd decides only whether a payload is built at all; the JSON carries the fixed "f" value
        // and data under "d", never cmd itself.
        if (f.isEmpty(cmd)) {
            return "";
        }
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("f", "ab");
        params.put("d", data);
        return new JSONObject(params).toString();
    }

    public static void closeStream(InputStream inputStream) {
        try {
            if (null != inputStream) {
                inputStream.close();
            }
        } catch (IOException unused) {
        }
    }

    public static String md5Hex(String input) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, and %02x prints each byte, negative ones
            // included, as exactly two lowercase hex digits, giving a 32-character result.
            byte[] digestBytes = messageDigest.digest(input.getBytes());
            StringBuffer digestStringBuffer = new StringBuffer();
            for (byte digestByte : digestBytes) {
                digestStringBuffer.append(String.format("%02x", digestByte));
            }
            return digestStringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this wrapper turns a checked exception into
            // an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    public static void deleteFile(String path) {
        File deleteFile = new File(path);
        if (deleteFile.exists()) {
            // The boolean result of delete is ignored, so a file that cannot be removed stays
            // without any signal to the caller.
            deleteFile.delete();
        }
    }

    public static int dpToPx(float dps) {
        Context ctx = ContextProvider.getInstance().getContext();
        float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest; e.g. 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dps * scale + 0.5f);
    }

    /**
     * Plain recursive Fibonacci with 0 for any non-positive input: 1 and 2 give 1, 5 gives 5, 6
     * gives 8.
     */
    public static int fibonacci(int bizId) {
        if (bizId <= 0) return 0;
        if (bizId == 1) return 1;
        if (bizId == 2) return 1;
        return fibonacci(bizId -1) + fibonacci(bizId-2);
    }

    public static void resetOrientation(Activity baseActivity) {
        try {
            // Reads Activity's private mActivityInfo by reflection and clears its requested
            // orientation; any failure, such as the field not existing, leaves the activity
            // unchanged because exceptions are swallowed.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field
                    .get(baseActivity);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
        } catch (Exception e) {
        }
    }

    public static String getHostAddress(SocketAddress remoteAddress) {
        String connectionHostName = "";
        // Returns an empty string for any address that is not an InetSocketAddress or whose
        // getAddress is null, such as an unresolved one.
        if (remoteAddress instanceof InetSocketAddress) {
            InetAddress remoteInetAddress = ((InetSocketAddress) remoteAddress).getAddress();
            if (remoteInetAddress != null) {
                connectionHostName = remoteInetAddress.getHostAddress();
            }
        }
        return connectionHostName;
    }

    public static UploadTaskState buildUploadInfo(Context context, String filePath, String pushToken) {

        String appTag = AppInfo2.getInstance(context).getUploadTag();

        String fileName;
        String createTime;
        String timeString;
        boolean isGzipFile;

        try {
            // The file name is taken from the first "pos_" onward and timeString is the text
            // between its first two underscores; no "pos_", no second underscore or a timeString
            // under 8 characters throws and lands in the catch below.
            fileName = filePath.substring(filePath.indexOf("pos_"));
            int beginIndex = fileName.indexOf("_") + 1;
            int endIndex = fileName.indexOf("_", beginIndex);
            timeString = fileName.substring(beginIndex, endIndex);
            // Characters 0-3, 4-5 and 6-7 are joined as "xxxx-xx/xx", so "12345678" becomes
            // "1234-56/78", which adds two folder levels to the upload path.
            createTime = timeString.substring(0, 4)
                    + "-"
                    + timeString.substring(4, 6)
                    + "/"
                    + timeString.substring(6, 8);
            isGzipFile = fileName.contains("zip");
        } catch (Exception e) {
            BabelReporter.reportUploadLog("exception traversefile" + ":" + "file:" + filePath, "");
            RaptorUtil.getInstance().sendNotFormatLog();
            LocatePosEngineUtil.deleteFile(filePath);
            return null;
        }

        final StringBuilder uploadPathBuilder = new StringBuilder();
        // The "Test/" prefix is added only when the upload control's isUploadEnabled returns true.
        if (UploadFileControl.getInstance().isUploadEnabled()) {
            uploadPathBuilder.append("Test/");
        }

        // Resulting path: [Test/]Android/token/logFolder/versionName/createTime/appTag/fileName.
        uploadPathBuilder.append("Android/")
                .append(pushToken)
                .append("/")
                .append(LogFolderNameUtil.getLogFolderName(context, fileName))
                .append("/")
                .append(AppInfo2.getInstance(context).getVersionName())
                .append("/")
                .append(createTime)
                .append("/")
                .append(appTag)
                .append("/")
                .append(fileName);
        final UploadTaskState uploadTaskState =
                new UploadTaskState(fileName, filePath, uploadPathBuilder.toString());
        uploadTaskState.setUploadedBytes(UploadLogPrefs.parseTimestamp(timeString));
        uploadTaskState.setTotalBytes(UploadLogPrefs.parseDate(timeString));

        // Names containing "zip" start with retry count 0, every other file with 1.
        uploadTaskState.setRetryCount(isGzipFile ? 0:1);

        return uploadTaskState;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getMetrics reports the default display's metrics, which can leave out system decoration
        // areas, so the values may be smaller than the physical panel.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static String getMimeType(String url) {
        String type = null;
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);

        // Returns null when the URL has no extension or the extension has no known MIME type.
        if(!TextUtils.isEmpty(extension)){
            type = mime.getMimeTypeFromExtension(extension);
        }

        return type;
    }

    public static void initKnbContainer(Context context){
        if (context == null){
            throw new RuntimeException("KNBInit init error: context can not be null");
        }

        // Uses the application context when one is available and falls back to the given context
        // when getApplicationContext returns null.
        Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        TitansInitializer.getInstance().init(applicationContext);
    }

    public static int hashString(String requestId) {
        // Inputs for which f.isEmpty is true map to the fixed value 1000 instead of being hashed.
        if (f.isEmpty(requestId)) {
            return 1000;
        }
        long hash = 0;
        for (int i = 0; i < requestId.length(); i++) {
            // A polynomial rolling hash with base 131 in a long, which wraps silently on long
            // inputs; e.g. "ab" gives 131 * 97 + 98 = 12805.
            hash = 131 * hash + requestId.charAt(i);
        }
        // Masking keeps the low 31 bits, so the result is never negative.
        return (int) (hash & 0x7FFFFFFF);
    }

    public static boolean isDigits(String text) {
        // An empty string returns true, and Character.isDigit also accepts non-ASCII Unicode
        // digits.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isActivityTranslucent(Activity baseActivity) {
        boolean flag = false;
        TypedArray typedArray = null;
        try {
            // Loads the framework's internal Window styleable array by class name and reads the
            // activity theme's values for those attributes.
            typedArray = baseActivity
                            .obtainStyledAttributes((int[]) Class
                                    .forName("com.android.internal.R$styleable")
                                    .getField("Window").get(null));
            Object[] objects = {
                    typedArray
            };
            Class[] params = {TypedArray.class};
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", params);
            method.setAccessible(true);
            // The target is static, hence the null receiver; any reflective failure leaves flag
            // false.
            flag = (Boolean) method.invoke(null, objects);
            method.setAccessible(false);
        } catch (Exception e) {
        } finally {
            // Recycling runs in finally so the TypedArray is released even when reflection throws
            // after obtaining it.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        return flag;
    }

    public static void disableLaunchSpeedMeter2() {
        Metrics.getInstance().disableLaunchSpeedMeter();
    }

    public static long parseLongOrDefault(String value, long defaultValue) {
        try {
            // Null, blank, non-numeric or out-of-range text all throw inside valueOf and yield
            // defaultValue.
            return Long.valueOf(value).longValue();
        } catch (Exception unused) {
            return defaultValue;
        }
    }

    public static boolean isHttpUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://") || url.startsWith("Http://") || url.startsWith("Https://");
    }

    public static long nowMillis() {
        // nanoTime is monotonic but has an arbitrary origin, so only differences between two
        // results are meaningful, not wall-clock time.
        return System.nanoTime() / 1000000;
    }

    public static String trimTrailingNewlines(String ptfText) {
        if (TextUtils.isEmpty(ptfText)) {
            return ptfText;
        }
        int stringLength = ptfText.length();
        char[] ptfTextCharArray = ptfText.toCharArray();

        // Only '\n' is stripped, not '\r'; "ab\n\n" shrinks from 4 to 2 characters, and text made
        // only of newlines becomes "".
        while (stringLength > 0 && ptfTextCharArray[stringLength - 1] == '\n') {
            stringLength--;
        }
        if (stringLength < ptfText.length()) {
            ptfText = ptfText.substring(0, stringLength);
        }

        return ptfText;
    }

    /**
     * 获取当前罗盘信息中配置的 IM 域名
     *
     * @return IM 域名，获取不到时为空串
     */
    public String getCompassHost() {
        String hostUrl = "";

        // Setting the biz first means the getCompassInfo call below runs with "Sailor_IM" as the
        // current biz.
        I18nBiz.setCurrentBiz("Sailor_IM");
        I18nCompassInfo activeBiz = I18nManager.getInstance().getCompassInfo();
        if (activeBiz != null) {
            SailorUtils.logWarnFormattedWithTag("SailorCompass", "[罗盘]信息获取, compassBiz: {0}, region: {1}, cityId: {2}",
                    "Sailor_IM", activeBiz.getRegion(), activeBiz.getCityId());

            if (activeBiz.getConfig() != null) {
                String platform = "IM.URL";
                // The host comes from the "IM.URL" entry of the platform hosts map and stays ""
                // when there is no config.
                hostUrl = activeBiz.getConfig().getPlatformtHostsMap().get(platform);
            }
        } else {
            SailorUtils.logWarnFormattedWithTag("SailorCompass", "[罗盘]信息获取, 获取罗盘信息为空, compassBiz: {0}",
                    "Sailor_IM");

        }

        SailorUtils.logWarnFormattedWithTag("SailorCompass", "[罗盘]信息获取, compassBiz: {0}, compassHost: {1}",
                "Sailor_IM", hostUrl);
        return hostUrl;
    }

    /**
     * 获取当前罗盘地区
     *
     * @return 当前地区，不在地区列表中时为空串
     */
    public String getCompassRegion() {
        String region = "";
        I18nBiz.setCurrentBiz("Sailor_IM");
        I18nCompassInfo activeBiz = I18nManager.getInstance().getCompassInfo();
        if (activeBiz != null) {
            String activeRegion = activeBiz.getRegion();

            // The active region is returned only when it equals some entry of the compass region
            // list; otherwise, or with no compass info, the result is "".
            JSONArray regionArray = CompassManager.getInstance().getRegionList();
            for (int i = 0; i < regionArray.length(); i++) {
                if (activeRegion.equals(regionArray.optString(i))) {
                    region = activeRegion;
                    break;
                }
            }
        }
        return region;
    }
}

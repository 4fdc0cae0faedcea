/*
 * Static helpers shared by the MApi layer: Base64 conversion, package signature and network
 * lookups, MSI storage directories, host rewriting of mapi URLs, Yoda theme and behaviour state,
 * and the request signature map built through MTGuard. getAppContext returns null until
 * initAppContext or initAppContextWithLevel has stored a context. getYodaThemeId caches its
 * resource check in static fields shared by all callers. Instances also act as callback objects
 * for tilt events and for outline downloads; a successful download replaces GeoAreaCalculator's
 * static outline and saves it to disk.
 */
package com.dianping.dataservice.mapi.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.dianping.nvnetwork.Request;
import com.facebook.react.uimanager.TiltListener;
import com.google.gson.Gson;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.cipstorage.Scope;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.httpdns.HttpDnsUtils;
import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.android.mtplayer.video.proxy.sourcestorage.SourceStorage;
import com.meituan.android.risk.mapi.monitor.log.RiskLogger;
import com.meituan.android.yoda.model.behavior.collection.BehaviorCollector;
import com.meituan.android.yoda.model.behavior.entry.ClickEntry;
import com.meituan.android.yoda.model.behavior.entry.InputEntry;
import com.meituan.android.yoda.model.behavior.entry.MoveEntry;
import com.meituan.android.yoda.model.behavior.entry.SensorEntry;
import com.meituan.android.yoda.model.behavior.tool.ActivityTracker;
import com.meituan.android.yoda.model.behavior.tool.TouchRecorder;
import com.meituan.msi.util.file.FileUtils2;
import com.meituan.passport.oversea.library.ResourceAttrIds;
import com.meituan.passport.oversea.library.ResourceStyleIds;
import com.meituan.passport.oversea.utils.RollbackHornUtils;
import com.meituan.passport.oversea.utils.YodaSafeHornUtils;
import com.dianping.nvnetwork.tunnel.tool.TunnelUtil;
import com.sankuai.meituan.mapfoundation.datacollector.StatisticsHelper;
import com.sankuai.meituan.mapsdk.internal.GeoAreaCalculator;
import com.sankuai.meituan.mapsdk.outlinecore.outline.Geometry;
import com.sankuai.sailor.infra.middleware.upgrade.CommonUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * MApi util class
 * 
 */
public final class MapiUtils implements TiltListener {
    /**
     * Stored only by initAppContextWithLevel while still null; null until then.
     */
    public static Context appContext;
    public static long initTime = -1;

    /**
     * 对二进制数据进行base64编码
     * 
     * @return base64编码之后的字符串
     */
    public static String encodeBase64(byte[] b) {
        // Base64.DEFAULT wraps long output with line breaks and pads with '='; decodeBase64 uses
        // the same flag, so the two round-trip.
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * just a noop function
     */
    public static void noop() {
        try {
            String unused = null;
            int len = unused.length();
        } catch (Exception e) {
        }
    }

    /**
     * decode base64 string to byte array
     */
    public static byte[] decodeBase64(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }

    /**
     * 获取Signature
     * 
     * @return Signature[]
     */
    public static Signature[] getSignatures(Context context, String pkgName) {
        // Any failure of the lookup, such as an unknown package name, is swallowed, and the method
        // then returns null.
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
        } catch (Throwable e) {
        }
        if (pInfo != null) {
            return pInfo.signatures;
        }
        return null;
    }

    /**
     * 清除source的缓存
     */
    public static void clearSourceStorage() {
        SourceStorage.clear();
    }

    /**
     * 获得临时文件目录
     */
    public static File getMsiTempDir(Context context) {
        File msiTempDir = CipStorage.getDir(context, "mtplatform_msi", "temp", Scope.TEMP);
        FileUtils2.createDirIfAbsent(msiTempDir);
        return msiTempDir;
    }

    /**
     * 获得路径
     */
    public static File getMsiDir(Context context) {
        File msiDir = CipStorage.getDir(context, "mtplatform_msi", "msi", Scope.MSI);
        FileUtils2.createDirIfAbsent(msiDir);
        return msiDir;
    }

    /**
     * 获得缓存目录
     */
    public static File getMsiCacheDir(Context context) {
        // Shares the name "msi" with getMsiDir and differs only in using Scope.MSI_CACHE.
        File msiCacheDir = CipStorage.getDir(context, "mtplatform_msi", "msi", Scope.MSI_CACHE);
        FileUtils2.createDirIfAbsent(msiCacheDir);
        return msiCacheDir;
    }

    /**
     * 获取SourceStorage
     */
    public static SourceStorage getSourceStorage(Context context) {
        return SourceStorage.getInstance(context.getApplicationContext());
    }

    public static String getGroupTag(int groupId) {
        String groupTag = android.support.v4.media.ResetAndJoinSteps.join("AgroupBgroupC0",
                groupId > 0 ? android.support.v4.media.RandomAndTextSteps.prefixed(groupId, "D") : "", "E0");
        String s = null;
        if (!TextUtils.isEmpty(s)) {
            groupTag += "G" + s;
        }
        String s2 = "";
        if (!TextUtils.isEmpty(s2)) {
            groupTag += "H" + s2;
        }
        return groupTag;
    }

    public static Integer cachedCode = null;

    /**
     * Written after hasYodaTheme. Because it is volatile, a thread that reads it as true also sees
     * the hasYodaTheme value stored before it.
     */
    public static volatile boolean themeChecked = false;
    public static boolean hasYodaTheme = false;

    public static int getYodaThemeId(Context context) {
        // Both config switches are checked on every call, ahead of the cache, so turning either
        // off returns -1 even after a successful theme check.
        if (RollbackHornUtils.isAppGlobalConfigDisabled() || !YodaSafeHornUtils.isYodaConfigEnabled()) {
            return -1;
        }
        boolean hasTheme;
        if (!themeChecked) {
            int textResource = ResourceStyleIds.PassportOverseaYodaTheme;
            int[] attrSet = new int[]{
                    ResourceAttrIds.yodaButtonTextColor,
                    ResourceAttrIds.yodaCommonThemeColor
            };
            // 主题中需包含全部属性才视为可用
            hasTheme = true;
            // A null context or any exception counts as no theme. That negative result is cached
            // like a positive one, so a later call with a valid context still gets -1.
            try {
                if (context != null) {
                    TypedArray typedArray = context.obtainStyledAttributes(textResource, attrSet);
                    // hasValue(i) refers to position i of attrSet. For example, if
                    // yodaButtonTextColor is set but yodaCommonThemeColor is not, i=1 fails and
                    // hasTheme becomes false.
                    for (int i = 0; i < attrSet.length; i++) {
                        if (!typedArray.hasValue(i)) {
                            hasTheme = false;
                            break;
                        }
                    }
                    typedArray.recycle();
                } else {
                    hasTheme = false;
                }
            } catch (Throwable e) {
                MrnUtils.logPassportEvent("Utils.hasAttribute", "Error checking attribute =", e.getMessage());
                hasTheme = false;
            }
            hasYodaTheme = hasTheme;
            themeChecked = true;
        } else {
            hasTheme = hasYodaTheme;
        }
        if (hasTheme) {
            return ResourceStyleIds.PassportOverseaYodaTheme;
        }
        return -1;
    }

    @Override
    public void onTilt(float degreeX, float degreeY) {
    }

    public static void initAppContext(Context context) {
        initAppContextWithLevel(context, -1000);
    }

    /**
     * Only a call made while appContext is null stores a context, preferring the application
     * context and falling back to the given one. If both are null, appContext stays null and the
     * next call tries again. HttpDnsUtils.ensureUuid runs with each such attempt.
     */
    public static void initAppContextWithLevel(Context context, int sourceId) {
        if (appContext == null) {
            if (context != null && context.getApplicationContext() != null) {
                appContext = context.getApplicationContext();
            } else {
                appContext = context;
            }
            HttpDnsUtils.ensureUuid();

        }

        // -1000 is the value initAppContext passes, and it skips this step. Any other value is
        // forwarded to StatisticsHelper on every call, even after appContext is set.
        if(sourceId != -1000) {
            StatisticsHelper.setSourceId(sourceId);
        }


    }

    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager manager = ((ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkInfo info = manager.getActiveNetworkInfo();
            // Reports connected only when an active network exists and says it is connected. A
            // null context or service throws inside the try and yields false.
            return !(info == null || !info.isConnected());
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * @return the application context
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * @param sUrl original mapi url
     * @return changed url
     */
    public static String rewriteMapiUrl(String sUrl) {

        // These defaults remain if parsing fails part-way. With host left as "?", no token can
        // match, so the URL comes back unchanged.
        String protocol = "http";
        String host = "?";
        String path = "";

        try {
            int iPos = sUrl.indexOf("://");
            int startPos = iPos + 3;
            int endPos = sUrl.indexOf('/', startPos);

            protocol = sUrl.substring(0, iPos);
            host = sUrl.substring(startPos, endPos);
            path = sUrl.substring(endPos + 1);
        } catch (Exception e) {
        }

        // Each token has the form host>prefix, so appending '>' turns startsWith into an exact
        // host match; a shorter host cannot match a token for a longer one.
        String hostMatchedKey = host + ">";

        StringTokenizer tokens = new StringTokenizer(
                "m.api.dianping.com>mapi|app.t.dianping.com>tuan" + "|l.api.dianping.com>locate"
                        + "|waimai.api.dianping.com>waimai" + "|mc.api.dianping.com>mc" + "|rs.api.dianping.com>rs"
                        + "|hui.api.dianping.com>hui" + "|menu.api.dianping.com>menu" + "|beauty.api.dianping.com>beauty"
                        + "|app.movie.dianping.com>movie" + "|api.p.dianping.com>pay", "|");

        while (tokens.hasMoreTokens()) {

            String mapitoken = tokens.nextToken();

            if (mapitoken.startsWith(hostMatchedKey)) {
                sUrl = protocol + "://mapi.dianping.com/" + mapitoken.substring(hostMatchedKey.length()) + '/' + path;
                break;
            }
        }
        return sUrl;
    }

    public static void initYodaBehavior() {
        BehaviorCollector.getInstance().reset();
        TunnelUtil.resetTouchFields();
        TouchRecorder.reset();
        ActivityTracker.release();
        ClickEntry.releasePool();
        InputEntry.releasePool();
        MoveEntry.releasePool();
        SensorEntry.releasePool();
    }

    /**
     * 构建风控签名需要的 map
     */
    public static Map buildSignatureMap(Request tunnelRequest) {
        // Returns null both for a null request and when MTGuard throws; in the second case the
        // exception is only logged.
        if (tunnelRequest == null) {
            return null;
        }
        String url = tunnelRequest.url();
        String method = tunnelRequest.method();
        String ua = null;
        String ct = null;
        String enc = null;
        if (tunnelRequest.headers() != null) {
            ua = (String) tunnelRequest.headers().get("User-Agent");
            enc = (String) tunnelRequest.headers().get("Content-Encoding");
            ct = (String) tunnelRequest.headers().get("Content-Type");
        }
        // Headers are normalised before signing: an empty encoding becomes "" and an empty content
        // type becomes "text/html". The User-Agent is passed as it is and may be null.
        if (TextUtils.isEmpty(enc)) {
            enc = "";
        }
        if (TextUtils.isEmpty(ct)) {
            ct = "text/html";
        }

        byte[] task = null;
        InputStream taskRawDataStream = tunnelRequest.input();
        if (!(taskRawDataStream == null)) {

            ByteArrayOutputStream bos = null;


            // A read failure is swallowed, leaving task null, and signing still goes ahead with a
            // null body.
            try {
                // Marking before the full read and resetting afterwards lets the same body stream
                // be read again later. If mark is unsupported, the stream is left consumed.
                if (taskRawDataStream.markSupported()) {
                    taskRawDataStream.mark(Integer.MAX_VALUE);
                }
                // available() only sizes the initial buffer. A stream reporting 0 starts at 4096
                // bytes, and the output grows as more data is read.
                int bufferSize = taskRawDataStream.available();
                if (bufferSize <= 0) {
                    bufferSize = 4096;
                }
                bos = new ByteArrayOutputStream(bufferSize);
                int reads = -1;
                byte[] tempBuff = new byte[4096];
                while ((reads = taskRawDataStream.read(tempBuff)) != -1) {
                    bos.write(tempBuff, 0, reads);
                }
                if (taskRawDataStream.markSupported()) {
                    taskRawDataStream.reset();
                }
                task = bos.toByteArray();
            } catch (Exception ignore) {

            }
        } else {
            // A request without a body stream is signed with ten zero bytes rather than an empty
            // array.
            task = new byte[10];
        }


        Map fixedArgs = null;

        try {
            fixedArgs = MTGuard.requestSignatureForBabelV4(url, method, ua, enc, ct, task);
        } catch (Exception e) {
            RiskLogger.logWarning("signature-nv", "exception = " + e.getMessage());
        }
        return fixedArgs;
    }

    public void onOutlineDownloadFailed(Exception e) {
        GeoAreaCalculator.logError("Area downloadOutlineConfigFile onFailed:" + e);
    }

    public void onOutlineDownloadSuccess(Object out) {
        String content = (String) out;
        GeoAreaCalculator.logAt(4, "Area downloadOutlineConfigFile onSuccess.");
        // An empty download is logged and ignored, keeping the current outline.
        if (TextUtils.isEmpty(content)) {
            GeoAreaCalculator.logAt(5, "Area downloadOutlineConfigFile return null, return.");
            return;
        }
        Gson gson = new Gson();
        Geometry newGeometry = null;
        try {
            // If Gson throws, GeoAreaCalculator's own string parser is tried on the same content
            // before validation.
            newGeometry = (Geometry) gson.fromJson(content, Geometry.class);
        } catch (Exception e) {
            GeoAreaCalculator.logError("Area downloadOutlineConfigFile error: parse json error.");
            newGeometry = GeoAreaCalculator.parseGeometryFromString(content);
        }
        // A geometry missing its version, mainlands or Taiwan part is rejected, and the existing
        // outlineInfo stays in place.
        if (newGeometry == null || newGeometry.getVersion() == null || newGeometry.getMainlands() == null || newGeometry.getTaiwan() == null) {
            GeoAreaCalculator.logError("Area downloadOutlineConfigFile error: outline info invalidate.");
            return;
        }
        // The in-memory outline is replaced before the file save is started.
        GeoAreaCalculator.outlineInfo = newGeometry;
        GeoAreaCalculator.logAt(4, "Area downloadOutlineConfigFile() outLineInfo update to version: " + newGeometry.getVersion());
        String outlinePath = CommonUtils2.getFileInDir("map_sdk", "map_config/outline/outline.json").getAbsolutePath();
        // The save task receives the raw downloaded text and the target path, and it is started
        // while the GeoAreaCalculator class lock is held.
        synchronized (GeoAreaCalculator.class) {
            new GeoAreaCalculator.SaveOutlineTask().execute(new String[]{content, outlinePath});
        }
    }


}

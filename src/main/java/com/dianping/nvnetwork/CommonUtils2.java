/*
 * Static helpers used across the app: lenient number parsing, lookup of a passport
 * LoginPageCallback through ServiceLoader, copying a zip entry to a file, string and list checks,
 * log wrappers, React text layout metrics and a SQL column type mapping. Each passport method
 * looks the provider up again through getOauthProvider and does nothing, or returns null, when
 * none is registered. Instances serve as a MonitorService and MonitorCallback whose reporting
 * calls all have empty bodies, so anything reported through them is dropped.
 */
package com.dianping.nvnetwork;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import androidx.fragment.app.FragmentActivity;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.monitor.MonitorService;
import com.dianping.networklog.Logan;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.passport.oversea.interfaces.LoginPageCallback;
import com.meituan.sankuai.navisdk.infrastructure.report.NaviRaptor;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.sailor.infra.contianer.knb.compress.CompressUtils;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.sankuai.xm.log.XmLog;
import com.rallavik.android.i18n.monitor.MonitorCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.zip.ZipInputStream;

/**
 * 公共辅助类.
 */
public final class CommonUtils2 implements MonitorService, MonitorCallback {

    public static boolean enabled = true;

    public CommonUtils2() {
    }

    public CommonUtils2(int unused) {
    }

    /**
     * Any failure, including null or text like "4x", yields 0, so a failure cannot be told apart
     * from a parsed "0"; "42" gives 42.
     */
    public static long parseLongOrZero(String str) {
        long result = 0;
        try {
            result = Long.valueOf(str);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns null instead of 0 on failure, so callers can tell a bad string from "0".
     */
    public static Long parseLongOrNull(String str) {
        try {
            return Long.valueOf(str);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Copies the elements one by one, in array order, into a new MachArray.
     */
    public static MachArray toMachArray(Object[] arr) {
        MachArray machArray = new MachArray();
        for (Object item : arr) {
            machArray.add(item);
        }
        return machArray;
    }

    /**
     * True when getOauthProvider finds at least one registered LoginPageCallback.
     */
    public static boolean hasOauthProvider() {
        return (LoginPageCallback) getOauthProvider() != null;
    }

    /**
     * 手动触发 LoginPageCallback 接口的 onPageFinish 方法
     *
     * @param context 上下文
     */
    public static void triggerPassportAction(Context context,
                                             boolean isLogin, boolean protocolChecked) {
        // With no provider registered, the call does nothing.
        LoginPageCallback instance = (LoginPageCallback) getOauthProvider();
        if (instance != null) {
            instance.onPageFinish();
        }
    }

    /**
     * 手动触发 LoginPageCallback 接口的 onPageStart 方法
     *
     * @param activity 上下文
     */
    public static void handleActivityResult(FragmentActivity activity,
                                            int requestCode, int resultCode, Intent data) {
        LoginPageCallback instance = (LoginPageCallback) getOauthProvider();
        if (instance != null) {
            instance.onPageStart();
        }
    }

    /**
     * 通过 LoginPageCallback 获取登录页 Intent，没有实现时返回 null
     */
    public static Intent getPassportIntent(Context context, String source) {
        LoginPageCallback instance = (LoginPageCallback) getOauthProvider();
        if (instance != null) {
            return instance.createResultIntent();
        }
        return null;
    }

    /**
     * Creates missing parent directories and deletes any existing file first, then copies in 4 KB
     * chunks. Returns true only after the stream reaches end-of-data and false on any exception;
     * both buffered wrappers are closed in either case.
     */
    public static boolean copyStreamToFile(ZipInputStream inputStream,
                                           File outputFile) {
        if (!outputFile.getParentFile().exists()) {
            outputFile.getParentFile().mkdirs();
        }
        if (outputFile.exists()) {
            outputFile.delete();
        }

        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(inputStream);
            out = new BufferedOutputStream(new FileOutputStream(outputFile));

            int n;
            int size = 4 * 1024;
            byte[] buffer = new byte[size];

            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }

            return true;
        } catch (Exception e) {
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return false;
    }

    /**
     * Null is ignored and any IOException from close is swallowed, so callers in finally blocks
     * never fail here.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 用逗号拼接集合中的字符串，quoted 为 true 时每项加单引号；集合为空时返回 null
     */
    public static String joinToString(Collection collection, boolean quoted) {
        if (com.sankuai.common.utils.CollectionUtils.isEmpty(collection)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        Iterator iterator = collection.iterator();
        // Null items become empty strings, and every item must be a String or a ClassCastException
        // is thrown. For example, [a, null, b] gives 'a','','b' when quoted and a,,b when not.
        while (iterator.hasNext()) {
            String item = (String) iterator.next();
            if (item == null) {
                item = "";
            }
            if (quoted) {
                builder.append("'").append(item).append("'");
            } else {
                builder.append(item);
            }
            if (iterator.hasNext()) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * The info, debug, error, exception and offline-result helpers all log to XmLog under the tag
     * imcoredata; only logWarning goes to Logan instead, with type 6.
     */
    public static void logInfo(String text, Object... args) {
        XmLog.getLogger().info("imcoredata", text, args);
    }

    public static void logWarning(String text) {
        Logan.w(text, 6);
    }

    public static void logDebug(String text, Object... args) {
        XmLog.getLogger().debug("imcoredata", text, args);
    }

    public static void logError(String text, Object... args) {
        XmLog.getLogger().error("imcoredata", text, args);
    }

    public static void logException(Exception e, Object... args) {
        // Every exception is logged under the same fixed location string, whatever the caller.
        String mTag = "DataMessageProcessor::onData";
        XmLog.getLogger().exception("imcoredata", e, mTag, args);
    }

    public static void logOfflineResult(Object... args) {
        XmLog.getLogger().warn("imcoredata",
                "DataOfflineController::OfflineJsonCallback, Res = " + 0, args);
    }

    /**
     * Null gives null. Otherwise the trace is printed into an in-memory buffer and decoded with
     * the platform default charset. Closing a ByteArrayOutputStream has no effect, so the buffer
     * can still be read afterwards.
     */
    public static String stackTraceToString(Throwable e) {
        if (e == null) {
            return null;
        }

        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            e.printStackTrace(new PrintStream(bytes));
        } catch (Throwable ignore) {
        }

        try {
            bytes.close();
        } catch (Throwable ignore) {
        }

        String stacktrace = bytes.toString();
        return stacktrace;
    }

    public static void reportRouteFailure(int travelType,
                                          int engineType, int errorCode) {
        // All three ints are sent as decimal strings next to a fixed errCode; for example,
        // travelType 1 becomes "1" under routeType.
        HashMap<String, String> map = new HashMap<>();
        map.put("errCode", "11102");
        map.put("routeType", String.valueOf(travelType));
        map.put("engineType", String.valueOf(engineType));
        map.put("statusCode", String.valueOf(errorCode));
        NaviRaptor.getInstance().reportCustom("mt_navi_calculate_route_failure", map, "");
    }

    /**
     * Always returns null in this implementation.
     */
    public String getCommand(String key) {
        return null;
    }

    /**
     * 获取 Passport 的 Oauth 相关功能
     *
     * @return LoginPageCallback 接口的实现
     */
    public static Object getOauthProvider() {
        // ServiceLoader failures are swallowed and treated as no provider. When several
        // implementations are registered under the key, only the first in the returned list is
        // used.
        List<LoginPageCallback> tempList = null;
        try {
            tempList = ServiceLoader.loadAll(LoginPageCallback.class, "key_service_loader_passport_oauth_provider");
        } catch (Exception e) {
        }

        if (CollectionUtils.isEmpty(tempList)) {
            return null;
        } else {
            return tempList.get(0);
        }
    }

    /**
     * 获取 knb 临时目录，保证返回时目录存在
     */
    public static File getKnbTempDir(Context context) {
        // Whatever sits at the path after CompressUtils.cleanUp is handled so that a directory is
        // left: a plain file there is deleted, and the directory tree is created when missing.
        File dir = CipStorage.getStorageFile(context, "knb", "temp");
        CompressUtils.cleanUp(dir);
        if (dir.isFile()) {
            dir.delete();
        }
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean isSailorOpen() {
        Context context = PushLogger.getContext();
        // Only a stored first_open value of 2 means closed. A missing value reads as 0, so a fresh
        // install reports true.
        if (CipStorage.instance(context, "sailor_open")
                .getInteger("first_open", 0) == 2) {
            return false;
        }
        return true;
    }

    /**
     * 处理文本是否为空
     */
    public static boolean isEmpty(String strValue) {
        if (strValue == null || strValue.length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 比较两个可能为 null 的字符序列内容是否相同
     */
    public static boolean contentEquals(CharSequence contentA, CharSequence contentB) {
        // Identical references, including two nulls, are equal, but a single null is not. Strings
        // use String.equals and other pairs compare char by char, so "ab" equals a StringBuilder
        // holding ab.
        if (contentA == contentB) {
            return true;
        } else if (contentA == null || contentB == null) {
            return false;
        }

        final int length = contentA.length();
        if (length != contentB.length()) {
            return false;
        } else if (contentA instanceof String && contentB instanceof String) {
            return contentA.equals(contentB);
        } else {
            for (int i = 0; i < length; i++) {
                if (contentA.charAt(i) != contentB.charAt(i)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * An empty candidate list gives false, and a null cs1 matches a null candidate through
     * contentEquals.
     */
    public static boolean equalsAny(String cs1, CharSequence... cs2) {
        if (cs2.length == 0) {
            return false;
        }

        for (CharSequence seq : cs2) {
            if (contentEquals(cs1, seq)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isNumeric(String str) {
        if (isEmpty(str)) {
            return false;
        }

        int sz = str.length();
        // Steps by code point so that supplementary characters are tested whole. Character.isDigit
        // also accepts non-ASCII digits, while signs, dots and spaces fail, so "-1" and "1.5" give
        // false.
        for (int i = 0; i < sz; i = i + Character.charCount(Character.codePointAt(str, i))) {
            if (!Character.isDigit(Character.codePointAt(str, i))) {
                return false;
            }
        }

        return true;
    }

    public static int sizeOf(List paramList) {
        return paramList == null ? 0 : paramList.size();
    }

    public static boolean isListEmpty(ArrayList<String> list) {
        // A null list counts as empty because sizeOf maps null to 0.
        return sizeOf(list) <= 0;
    }

    public static WritableArray buildTextLayoutMetrics(
            SpannableStringBuilder spanned,
            Layout layout,
            TextPaint paint,
            ThemedReactContext context)
    {
        // Builds one map per laid-out line with position, size and font metrics. Every length is
        // converted from pixels to density-independent units by dividing by metrics.density.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        WritableArray result = Arguments.createArray();

        TextPaint capHeightPaint = new TextPaint(paint);
        // Cap and x heights are measured at 100 times the text size and divided by 100 afterwards,
        // because Rect bounds are whole pixels. For example, a T that is 1400 px tall at that size
        // with density 2 gives 1400 / 100 / 2 = 7.0.
        capHeightPaint.setTextSize(capHeightPaint.getTextSize() * 100f);
        Rect capHeightBounds = new Rect();
        capHeightPaint.getTextBounds("T", 0, 1, capHeightBounds);
        double capHeight = capHeightBounds.height() / 100f / metrics.density;

        Rect xHeightBounds = new Rect();
        capHeightPaint.getTextBounds("x", 0, 1, xHeightBounds);
        double xHeight = xHeightBounds.height() / 100f / metrics.density;

        for (int i = 0; i < layout.getLineCount(); i++) {
            Rect rawBounds = new Rect();
            layout.getLineBounds(i, rawBounds);

            WritableMap o = Arguments.createMap();
            double x = layout.getLineLeft(i) / metrics.density;
            // Layout reports ascent as a negative offset above the baseline, so it is negated to
            // give a positive ascender.
            double ascender = -layout.getLineAscent(i) / metrics.density;
            double descender = layout.getLineDescent(i) / metrics.density;
            o.putDouble("x", x);
            o.putDouble("y", rawBounds.top / metrics.density);
            o.putDouble("width", layout.getLineWidth(i) / metrics.density);
            o.putDouble("height", rawBounds.height() / metrics.density);
            o.putDouble("descender", descender);
            o.putDouble("ascender", ascender);
            o.putDouble("baseline", layout.getLineBaseline(i) / metrics.density);
            o.putDouble("capHeight", capHeight);
            o.putDouble("xHeight", xHeight);

            // The line's text is cut from the spanned string using the layout's start and end
            // offsets for that line.
            String lineText = spanned.subSequence(
                    layout.getLineStart(i),
                    layout.getLineEnd(i)).toString();
            o.putString("text", lineText);
            result.pushMap(o);
        }

        return result;
    }

    public static <T> T getOrNull(int index, List<T> list) {
        // Null, empty and out-of-range inputs all give null, as does a stored null element, so a
        // null result does not prove the index was invalid.
        if (list == null || list.isEmpty()) {
            return null;
        } else if (index < 0 || index >= list.size()) {
            return null;
        } else {
            return list.get(index);
        }
    }

    /**
     * Only Strings and MachMaps produce text; null and every other type, numbers included, give an
     * empty string.
     */
    public static String toStringSafe(Object object) {
        if (object == null) {
            return "";
        } else if (object instanceof String) {
            return (String) object;
        } else if (object instanceof MachMap) {
            return ConvertUtils.toJson((MachMap) object).toString();
        } else {
            return "";
        }
    }

    /**
     * Codes not listed fall to BLOB: for example, 3 gives " REAL " and 9 gives " BLOB ". Each name
     * carries a leading and trailing space so it can be joined into a column definition directly.
     */
    public static String sqlTypeName(int type) {
        String name = null;
        switch (type) {
            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
            case 11:
                name = " INTEGER ";
                break;
            case 3:
            case 4:
                name = " REAL ";
                break;
            case 1:
            case 10:
                name = " TEXT ";
                break;
            default:
                name = " BLOB ";
                break;
        }
        return name;
    }

    /**
     * This method and the other overridden monitor calls down to flush have empty bodies, so
     * whatever they receive is discarded.
     */
    @Override
    public void report(HashMap tags, HashMap values) {
    }

    @Override
    public void pv(long dur, String api, int result, int code, int bytesRecv,
                   int bytesSend, int connectionType, int type) {
    }

    @Override
    public void pv3(long dur, String bid, int result, int code, int bytesRecv, int bytesSend, int payload, int type, String seq, int msgPriority) {
    }

    /**
     * Returns whatever JarvisExecutors.createExecutor yields for the name mt-httpdns on each call;
     * nothing here keeps or reuses it.
     */
    public ExecutorService getHttpDnsExecutor() {
        return JarvisExecutors.createExecutor("mt-httpdns");
    }

    @Override
    public void pv4(long dur, String bid, int result, int code, int bytesRecv, int bytesSend, int payload, int type, String seq, String extraInfo, int msgPriority) {
    }

    @Override
    public void pvCat(long lag, String bid, int result, int code, int payload, int bytesRecv, int bytesSend, int network_quality, int connectionType, String cins, String cuip, int type, String errMsg, String host, String networkType, HashMap extras, HashMap tags, String seq, String extra) {
    }

    @Override
    public void pv3( long dur, String api, int result, int code, int bytesRecv, int bytesSend, int connectionType, int type, String seq ) {
    }

    @Override
    public void pv4( long dur, String api, int result, int code, int bytesRecv, int bytesSend, int connectionType, int type, String seq, String extraInfo ) {
    }

    @Override
    public void flush() {
    }

    /** The i18n SDK's reports go to report(), like this monitor's others. */
    @Override
    public void onReport(HashMap result, HashMap meta) {
        // Since report has an empty body, these reports end up discarded as well.
        report(result, meta);
    }
}

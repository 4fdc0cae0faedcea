/*
 * Static helpers that send many logging entry points into Logan.w. Most alias methods, including
 * the error-named ones, delegate to logWarnTagged, logTagged or logWarnFormattedThrowable, which
 * write at level 3 with a one-element tag array; logTransition writes at level 4 with no tag. A
 * one-time registration stores an A/B test provider in shared static fields, and getAbTestProvider
 * and getAbStrategies check these fields, so initAbTestProvider must run first. The remaining
 * members scan string ranges, normalize hosts, compare values, set bits, read request bodies and
 * APK channel data, and list configured hosts and image URLs.
 */
package com.dianping.codelog.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.dianping.nvnetwork.tnold.secure.SecureUtils;
import com.meituan.android.mrn.horn.MrnHornConfig;
import com.meituan.android.walle.ApkUtil;
import com.meituan.android.walle.SignatureNotFoundException;
import com.sankuai.meituan.retrofit2.RequestBody2;
import com.sankuai.sailor.abtest.ABStrategyCallback;
import com.sankuai.sailor.abtest.ABStrategyManager;
import com.sankuai.sailor.infra.base.config.ServerUrls;
import com.sankuai.sailor.infra.base.network.cat.CatReporter;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.launcher.task.InfraTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.IDN;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

/**
 * Sailor项目工具类
 */
public final class SailorUtils {

    /**
     * Set only by initAbTestProvider and returned by getAbTestProvider; it stays null until
     * registration.
     */
    public static InfraTask.AbTestListenerImpl abTestProvider;
    /**
     * Guards registration: it flips from false to true once and is never reset in this class.
     */
    public static boolean initialized = false;


    /**
     * Only the side effect of getInstance matters here, which creates the instance ahead of later
     * use; warmUpHornCopy does the same.
     */
    public static void warmUpHorn() {
        // 获取 Horn 配置实例，结果不使用
        MrnHornConfig.getInstance();
    }

    public static void warmUpHornCopy() {
        // 获取 Horn 配置实例，结果不使用
        MrnHornConfig.getInstance();
    }

    public SailorUtils() {
    }

    public SailorUtils(int i) {
    }

    public static void logException(Exception e) {
        // The "LB" prefix goes through logThrowable, so a logged line reads "LB -> " followed by
        // the stack trace at level 4.
        logThrowable("LB", e);
    }

    public static void logWarn(String content) {
        logWarnTagged(null, content);
    }

    /**
     * Log message without MessageFormat processing.
     *
     * @param content message.
     * @param tag log tag, "SLLogger" when empty.
     */
    public static void logWarnTagged(String tag, String content) {
        // Null and "" both fall back to the default tag; logTagged, by contrast, passes its tag
        // through unchanged, even when it is null.
        String logTag = TextUtils.isEmpty(tag) ? "SLLogger" : tag;
        Logan.w(content, 3, new String[]{logTag});
    }

    public static void logWarn(String tag, String content) {
        logWarnTagged(tag, content);
    }

    public static void logWarnWithTag(String tag, String content) {
        logWarnTagged(tag, content);
    }

    public static void logWarnWithTagCopy(String tag, String content) {
        logWarnTagged(tag, content);
    }

    public static void logWarnWithTag(String tag, String content, Throwable cause) {
        logWarnFormattedThrowable(tag, content, cause);
    }

    public static void uploadLoganWithTag(String tag, String content) {
        logWarnTagged(tag, content);
    }

    public static void uploadExceptionWithTag(String tag, String content, Throwable cause) {
        logWarnFormattedThrowable(tag, content, cause);
    }

    public static void log(String tag, String content) {
        logTagged(tag, content);
    }

    public static void logWithTag(String tag, String content) {
        logTagged(tag, content);
    }

    public static void info(String tag, String content) {
        logTagged(tag, content);
    }

    public static void logInfo(String tag, String content) {
        logTagged(tag, content);
    }

    public static void logInfoWithTag(String tag, String content) {
        logTagged(tag, content);
    }

    public static void logError(String content) {
        logWarnTagged(null, content);
    }

    public static void logError(String content, Throwable cause) {
        logWarnFormattedThrowable("SLLogger", content, cause);
    }

    public static void logError(String tag, String content, Throwable cause) {
        logWarnFormattedThrowable(tag, content, cause);
    }

    public static void error(String tag, String content) {
        logWarnTagged(tag, content);
    }

    public static void error(String tag, String content, Throwable cause) {
        logWarnFormattedThrowable(tag, content, cause);
    }

    public static void logErrorTagged(String tag, String content) {
        logWarnTagged(tag, content);
    }

    public static void logErrorWithTag(String tag, String content) {
        logWarnTagged(tag, content);
    }

    public static void logErrorWithTag(String tag, String content, Throwable cause) {
        logWarnFormattedThrowable(tag, content, cause);
    }

    public static void logErrorWithThrowable(String tag, String content, Throwable cause) {
        logWarnFormattedThrowable(tag, content, cause);
    }

    public static void logTaggedError(String tag, String content, Throwable cause) {
        logWarnFormattedThrowable(tag, content, cause);
    }

    public static void logErrorFormattedThrowable(String tag, String content, Throwable cause) {
        logWarnFormattedThrowable(tag, content, cause);
    }

    public static void logErrorThrowable(String tag, Throwable cause, String content) {
        // Unlike the other throwable aliases, this one replaces an empty tag with the default
        // before delegating, and it takes the cause before the content.
        logWarnFormattedThrowable(TextUtils.isEmpty(tag) ? "SLLogger" : tag, content, cause);
    }

    /**
     * Writes what the log buffer holds; the context is not needed by Logan.
     */
    public static void flush(Context context) {
        // Forces buffered Logan entries to be written out; the context argument is ignored.
        Logan.appenderFlush();
    }

    public static void logTagged(String tag, String content) {
        Logan.w(content, 3, new String[]{tag});
    }

    public static void writeTagged(String tag, String content) {
        Logan.w(content, 3, new String[]{tag});
    }

    public static void logTransition(String transition, String message) {
        // Produces "transition -> message", so logTransition("A", "B") writes "A -> B" at level 4
        // with no tag array.
        Logan.w(transition + " -> " + message, 4);
    }

    public static void logThrowable(String transition, Throwable throwable) {
        StringWriter sw = null;
        PrintWriter pw = null;
        String stackTrace = "";

        // A null throwable leaves stackTrace empty, so only "transition -> " is logged.
        if (throwable != null) {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            try {
                throwable.printStackTrace(pw);
                pw.flush();
                stackTrace = sw.toString();
            } catch (Throwable ignored) {
                // ignore
            } finally {
                // Closing the PrintWriter in finally releases it even if printStackTrace throws,
                // which the empty catch swallows.
                pw.close();
            }
        }
        logTransition(transition, stackTrace);
    }

    public static int indexOfFirstNonWhitespace(int length, String line) {
        int i, char_;
        // Scans from index 0 up to, but not including, length; a length above line.length() makes
        // charAt throw. For example, " \tx" with length 3 returns 2.
        for (i = 0; i < length; i++) {
            char_ = line.charAt(i);
            if ((char_ != '\t') && (char_ != '\n') && (char_ != '\f') && (char_ != '\r') && (char_ != ' ')) {
                // i - index of first found non-whitespace symbol
                break;
            }
        }
        // If i == length, the checked range is empty or
        // contains whitespace characters only;
        // in this case length is returned.
        // Otherwise i is an index of found non-whitespace character.
        return i;
    }

    /**
     * Returns the exclusive end of the trimmed range [startIdx, endIdx). For example, "ab  " with
     * range 0..4 steps back past indices 3 and 2 and returns 2; a range of only whitespace returns
     * startIdx.
     */
    public static int lastNonWhitespaceEnd(String line, int startIdx, int endIdx) {
        int i = endIdx - 1;
        char char_;
        for (; i >= startIdx; i--) {
            char_ = line.charAt(i);
            if ((char_ != '\t') && (char_ != '\n') && (char_ != '\f') && (char_ != '\r') && (char_ != ' ')) {
                return i + 1;
            }
        }

        return startIdx;
    }

    public static void logWarnThrowable(String message, Throwable cause, Object... args) {
        logWarnFormattedThrowable("SLLogger", message, cause, args);
    }

    public static void logWarnFormattedThrowable(String tag, String pattern, Throwable cause, Object... args) {
        String formatted = formatMessage(pattern, args);
        // A cause appends ", errMsg: " plus its full stack trace text, and a null cause adds
        // nothing; the tag goes to Logan as given, without the default fallback.
        String throwableMessage = cause == null ? "" : ", errMsg: " + Log.getStackTraceString(cause);
        Logan.w(formatted + throwableMessage, 3, new String[]{tag});
    }

    public static void logWarnFormatted(String pattern, Object... args) {
        logWarnFormattedTagged("SLLogger", pattern, args);
    }

    public static void logWarnFormattedTagged(String tag, String pattern, Object... args) {
        String formatted = formatMessage(pattern, args);
        // Same level-3 write as writeFormattedTagged; both exist only as entry points over
        // formatMessage.
        Logan.w(formatted, 3, new String[]{tag});
    }

    public static void logWarnFormattedDefault(String pattern, Object... args) {
        logWarnFormattedTagged("SLLogger", pattern, args);
    }

    public static void logWarnFormattedWithTag(String tag, String pattern, Object... args) {
        logWarnFormattedTagged(tag, pattern, args);
    }

    public static void logFormat(String tag, String pattern, Object... args) {
        logWarnFormattedTagged(tag, pattern, args);
    }

    public static void logWarnThrowableWithFlag(String message, Throwable cause, Object... args) {
        logWarnThrowable(message, cause, args);
    }

    public static void writeFormatted(String pattern, Object... args) {
        writeFormattedTagged("SLLogger", pattern, args);
    }

    public static void writeFormattedTagged(String tag, String pattern, Object... args) {
        String formatted = formatMessage(pattern, args);
        Logan.w(formatted, 3, new String[]{tag});
    }


    public static String formatMessage(String customMessage, Object... args) {
        // A null or empty pattern yields "" even when arguments are supplied.
        if (TextUtils.isEmpty(customMessage)) {
            return "";
        }
        // 处理动态消息参数
        if (args.length == 0) {
            // With no arguments the pattern is returned verbatim, so braces and single quotes stay
            // literal; MessageFormat rules apply only once arguments are present.
            return customMessage;
        } else {
            // For example, "{0} failed" with "load" gives "load failed".
            return MessageFormat.format(customMessage, args);
        }
    }

    public static int indexOfChar(String text, int startIndex, int endIndex, char character) {
        // Returns the first index in [startIndex, endIndex) holding character, or endIndex when
        // there is none, so callers can use the result directly as a range end.
        for (int i = startIndex; i < endIndex; i++) {
            if (text.charAt(i) == character) {
                return i;
            }
        }
        return endIndex;
    }


    public static int indexOfAnyChar(String input, int start, int end, String charsToFind) {
        for (int i = start; i < end; ++i) {
            // Matches any character contained in charsToFind; for example, "a=b;c" with
            // charsToFind ";=" returns 1.
            if (charsToFind.indexOf(input.charAt(i)) != -1) {
                return i;
            }
        }
        return end;
    }


    public static String bodyToString(RequestBody2 copy) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // A null body skips writing and falls through to the empty-string return.
            if (copy != null) {
                copy.writeTo(outputStream);
                // The written bytes are decoded as UTF-8.
                return outputStream.toString("UTF-8");
            }
        } catch (IOException e) {
            // On a write failure the method calls SecureUtils.warmUpPassport and then returns "".
            SecureUtils.warmUpPassport();
        }
        return "";
    }

    public static void initAbTestProvider(InfraTask.AbTestListenerImpl provider) {
        // A second registration throws IllegalStateException, so the provider can be set only once
        // per process while this class stays loaded.
        if (initialized) {
            throw new IllegalStateException("ABStrategyProvider \u5df2\u7ecf\u521d\u59cb\u5316\uff0c\u4e0d\u80fd\u91cd\u590d\u8c03\u7528 init \u65b9\u6cd5");
        }
        abTestProvider = provider;
        initialized = true;
    }

    public void reportPv(int traceId, int time, long pageNum, String context) {
        // Forwards pageNum, context, traceId and time into fixed positions of pv4, with the
        // remaining arguments held constant; this is an instance method, so it needs a SailorUtils
        // object.
        CatReporter.getInstance().pv4(pageNum, context, 0, 0, traceId, 0, 0, time, null, null, 100);
    }

    public static ABStrategyCallback getAbTestProvider() {
        // Calling this before initAbTestProvider throws IllegalStateException rather than
        // returning null.
        if (!initialized) {
            throw new IllegalStateException("ABStrategyProvider \u672a\u521d\u59cb\u5316\uff0c\u8bf7\u5148\u8c03\u7528 init \u65b9\u6cd5");
        }
        return abTestProvider;
    }


    public static ArrayList getAbStrategies(Context context) {
        // Unlike getAbTestProvider, this returns an empty list before registration instead of
        // throwing.
        return initialized
                ? ABStrategyManager.getInstance(context).getCommonParamStrategies()
                : new ArrayList();
    }

    public static int setBit(int originalValue, int bitPosition, boolean isSet) {
        // Shift binds tighter than OR, so setBit(4, 0, true) gives 4 | 1 = 5; a false flag returns
        // the value unchanged and never clears the bit.
        return isSet ? originalValue | 1 << bitPosition : originalValue;
    }

    public static int compareInts(int first, int second) {
        // Gives the same -1, 0 or 1 ordering as Integer.compare.
        return first == second ? 0 : (first < second ? -1 : 1);
    }

    public static int compareBooleans(Boolean first, Boolean second) {
        // Identical references give 0; otherwise a true first argument ranks higher, so (TRUE,
        // FALSE) gives 1 and (FALSE, TRUE) gives -1, while a null first argument that differs from
        // the second throws on unboxing.
        return first == second ? 0 : (first ? 1 : -1);
    }

    public static boolean isDebuggable(Context context) {
        if (context == null) {
            return false;
        }
        // Reads the FLAG_DEBUGGABLE bit from the manifest-derived flags; a null context returns
        // false.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }


    /**
     * 将主机名转换为小写的 ASCII 形式（非 ASCII 字符经 IDN 编码）。
     * 结果为空或包含被禁止的字符时返回 null。
     */
    public static String normalizeHost(String host) {
        // For example, "Example.COM" becomes "example.com".
        try {
            // 使用 Locale.US 进行小写转换，避免受默认区域设置影响
            String result = IDN.toASCII(host).toLowerCase(Locale.US);
            if (result.isEmpty()) {
                return null;
            }

            // 检查被禁止的字符.
            for (int i = 0; i < result.length(); i++) {
                char c = result.charAt(i);
                // Rejects control characters, DEL and above, space, and the characters # % / : ? @
                // [ \ ], so a value such as "host:80" that reaches this loop returns null.
                if (c <= '\u001F'
                        || c >= '\u007F'
                        || " #%/:?@[\\]".indexOf(c) != -1) {
                    return null;
                }
            }

            return result;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static long elapsedRealtimeMillis() {
        // This clock counts time since boot, including deep sleep, so it suits measuring intervals
        // but not wall-clock time.
        return SystemClock.elapsedRealtime();
    }

    public static String formatUs(String pattern, Object... args) {
        // Locale.US keeps digits and decimal separators stable whatever the device locale is.
        return String.format(Locale.US, pattern, args);
    }


    public static String prefixWithTunnelKit(String tag) {
        return "TunnelKit/".concat(tag);
    }

    public static String buildTunnelKitPath(String group, String subTag) {
        // For example, ("net", "dns") gives "TunnelKit/net/dns".
        return "TunnelKit/" + group + '/' + subTag;
    }
    public String[] getConfigUrls() {
        // Each ServerUrls pair passes its first and second elements in the same positions as the
        // literal key and default strings below; extractHost then reduces the value to a host.
        String p = CompassUtil.getPlatformHost((String) ServerUrls.p0Host.first, (String) ServerUrls.p0Host.second);
        p = CompassUtil.extractHost(p);
        String p1 = CompassUtil.getPlatformHost((String) ServerUrls.p1Host.first, (String) ServerUrls.p1Host.second);
        p1 = CompassUtil.extractHost(p1);
        String dynamicCache = CompassUtil.getPlatformHost((String) ServerUrls.courierProductUrl.first, (String) ServerUrls.courierProductUrl.second);
        dynamicCache = CompassUtil.extractHost(dynamicCache);
        // This entry is the only fixed literal and is not resolved through CompassUtil.
        String google = "play.google.com";
        String i18nInfra = CompassUtil.getPlatformHost((String) ServerUrls.i18nInfraHost.first, (String) ServerUrls.i18nInfraHost.second);
        i18nInfra = CompassUtil.extractHost(i18nInfra);
        // 客服地址
        String customer = "https://cs.example";
        customer = CompassUtil.getPlatformHost("Keeta.CustomerServices.ProdUrl", customer);
        customer = CompassUtil.extractHost(customer);
        String passportHost = "passport.example";
        passportHost = CompassUtil.getPlatformHost("Passport.url", passportHost);
        passportHost = CompassUtil.extractHost(passportHost);
        // 打点
        String lxUrl = "https://hlx.example";
        lxUrl = CompassUtil.getPlatformHost("LX.quickReportUrl", lxUrl);
        lxUrl = CompassUtil.extractHost(lxUrl);
        // 打点
        String lx0Url = "https://lx0.example";
        lx0Url = CompassUtil.getPlatformHost("LX.reportUrl", lx0Url);
        lx0Url = CompassUtil.extractHost(lx0Url);
        String venusUpload = CompassUtil.getPlatformHost((String) ServerUrls.venusUploadUrl.first, (String) ServerUrls.venusUploadUrl.second);
        venusUpload = CompassUtil.extractHost(venusUpload);
        // Returns ten hosts in this fixed order.
        return new String[]{p, p1, dynamicCache, google, i18nInfra, customer, passportHost, lxUrl, lx0Url, venusUpload};
    }

    public String[] getApiTestUrls() {
        // This host is not passed through extractHost, so the API path is appended to whatever
        // getPlatformHost returns.
        String host = CompassUtil.getPlatformHost((String) ServerUrls.customerProductUrl.first, (String) ServerUrls.customerProductUrl.second);
        String apiTest = host + "/api/v1/base/apitest";
        String image1 = "https://img.example/product/small-1.jpg";
        String image2 = "https://img.example/product/small-2.jpg";
        return new String[]{apiTest, image1, image2};
    }


    public String[] getImageUrls() {
        // All four URLs are constants; the two small images also appear in getApiTestUrls.
        String resultImgUrlBg = "https://img.example/product/background.jpg";
        String lcpSmallUrl1 = "https://img.example/product/small-1.jpg";
        String lcpSmallUrl2 = "https://img.example/product/small-2.jpg";
        String imgUrl = "https://img2.example/images/sample.png";
        return new String[]{resultImgUrlBg, lcpSmallUrl1, lcpSmallUrl2, imgUrl};
    }



    /**
     * 读取 APK 签名块中的渠道信息。
     *
     * @param apkFile APK 文件。
     * @return 渠道信息，读取失败时返回 null。
     */
    public static String readChannelFromApk(File apkFile) {
        RandomAccessFile rf = null;
        FileChannel channel = null;
        Map<Integer, ByteBuffer> v2Blocks = null;
        try {
            // The inner try closes the channel and then the file before the outer catch handles
            // SignatureNotFoundException, so both close on every path. Any failure leaves v2Blocks
            // null and the method returns null.
            try {
                rf = new RandomAccessFile(apkFile, "r");
                channel = rf.getChannel();

                v2Blocks = ApkUtil.findIdValues(ApkUtil.findApkSigningBlock(channel).getFirst());
            } catch (IOException ignored) {
            } finally {
                if (channel != null) {
                    try {
                        channel.close();
                    } catch (IOException ignored) {
                    }
                }
                if (rf != null) {
                    try {
                        rf.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } catch (SignatureNotFoundException ignored) {
        }
        byte[] idByteArray = null;
        // A missing ID or a failed read gives a null buffer, and the method then returns null.
        ByteBuffer buffer = v2Blocks == null ? null : v2Blocks.get(0x71777777);
        if (buffer != null) {
            byte[] bytes = buffer.array();
            int offset = buffer.arrayOffset();
            // Copies only the bytes between position and limit, shifted by arrayOffset; for
            // example, offset 0, position 8 and limit 20 copy indices 8 to 19, which is 12 bytes.
            idByteArray = Arrays.copyOfRange(bytes, offset + buffer.position(), offset + buffer.limit());
        }
        if (idByteArray == null) {
            return null;
        }
        try {
            // The copied bytes are decoded as UTF-8 to form the channel string.
            return new String(idByteArray, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return null;
    }
}

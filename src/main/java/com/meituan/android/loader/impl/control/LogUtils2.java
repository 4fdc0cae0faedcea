/*
 * Static helpers used across the loader and other modules. Safety-model arrays become ArrayLists,
 * and strings are parsed leniently into numbers, falling back to zero or a default. Thin logging
 * wrappers sit over Logger2 under the "FileLogUtil::file", "file" and "imui" tags, and others
 * report to the DaltaVo monitor. Process-wide static state holds a version list, written by
 * setVersionList and read by getVersionList and isVersionSet. Instances act as an Action1 whose
 * behaviour is chosen by the type given at construction.
 */
package com.meituan.android.loader.impl.control;

import android.text.TextUtils;

import com.meituan.passport.pojo.User;
import com.meituan.sankuai.map.navi.naviengine.model.safety.CollectEndInfo;
import com.meituan.sankuai.map.navi.naviengine.model.safety.CollectStartInfo;
import com.meituan.sankuai.map.navi.naviengine.model.safety.SafetyEvent;
import com.meituan.sankuai.map.navi.naviengine.model.safety.SafetyLightCountdown;
import com.meituan.sankuai.map.navi.naviengine.model.safety.SafetyWarning;
import com.sankuai.sailor.baseadapter.extension.courier.adjust.AdjustTracker;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.waimai.machpro.monitor.DaltaVoMonitor;
import com.sankuai.waimai.mach.log.LogConstants;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.monitor.Monitor2;
import com.sankuai.xm.base.trace.TraceUtils;
import com.sankuai.xm.log.Logger2;
import com.dianping.dataservice.mapi.utils.DataServiceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

import kotlin.text.MatchResult;
import kotlin.text.Regex;
import rx.functions.Action1;

public class LogUtils2 implements Action1 {
    /**
     * A null list can be stored on purpose, so this value alone cannot tell whether anything was
     * stored.
     */
    public static List versionList;
    /**
     * Set to true by every setVersionList call, including one that stores null; it separates a
     * stored null from the initial unset state.
     */
    public static boolean versionSet;

    /**
     * Selects the branch in call: 3 treats the argument as a User, and any other value treats it
     * as a Throwable.
     */
    public final int type;

    public LogUtils2(int type) {
        this.type = type;
    }

    /**
     * Passes an empty message, so the log entry holds only the throwable under the "imui" tag.
     */
    public static void logThrowable(final Throwable throwable) {
        logImuiThrowable("", throwable);
    }

    /**
     * Goes through logImuiThrowable with a null throwable, so the arguments are formatted into the
     * message by TraceUtils.format.
     */
    public static void logMessage(final String message, Object... arguments) {
        logImuiThrowable(message, null, arguments);
    }

    /**
     * The message is prefixed with the fixed "MsgAdditionWidget" part by Logger2.buildMessage
     * before formatting.
     */
    public static void logMsgAddition(final String string, final String message, Object... arguments) {
        logImuiThrowable(Logger2.buildMessage("MsgAdditionWidget", string, message), null, arguments);
    }

    /**
     * A null array gives null and an empty array gives an empty list; element order is kept in a
     * new list that holds the same element references.
     */
    public static ArrayList toWarningList(SafetyWarning[] s) {
        if (s == null) {
            return null;
        }
        ArrayList list = new ArrayList<>();
        Collections.addAll(list, s);
        return list;
    }

    public static ArrayList toCollectStartInfoList(CollectStartInfo[] s) {
        if (s == null) {
            return null;
        }
        ArrayList list = new ArrayList<>();
        Collections.addAll(list, s);
        return list;
    }

    /**
     * Null, empty or whitespace-only input gives 0.0, since the trimmed string fails the second
     * emptiness check; " 2.5 " gives 2.5, and "abc" throws inside parseDouble, which is caught,
     * giving 0.0.
     */
    public static double parseDoubleOrZero(String s) {
        if (!TextUtils.isEmpty(s)) {
            s = s.trim();

            try {
                if (!TextUtils.isEmpty(s)) {
                    return Double.parseDouble(s);
                }
            } catch (Exception ignored) {
            }
        }
        return 0.0;
    }

    public static ArrayList toCollectEndInfoList(CollectEndInfo[] s) {
        if (s == null) {
            return null;
        }
        ArrayList list = new ArrayList<>();
        Collections.addAll(list, s);
        return list;
    }

    public static ArrayList toSafetyEventList(SafetyEvent[] s) {
        if (s == null) {
            return null;
        }
        ArrayList list = new ArrayList<>();
        Collections.addAll(list, s);
        return list;
    }

    /**
     * "12" gives 12, while "12.0" or a value past Long.MAX_VALUE such as "9223372036854775808"
     * makes parseLong throw, which is caught, giving 0.
     */
    public static long parseLongOrZero(String s) {
        if (!TextUtils.isEmpty(s)) {
            s = s.trim();

            try {
                if (!TextUtils.isEmpty(s)) {
                    return Long.parseLong(s);
                }
            } catch (Exception ignored) {
            }
        }
        return 0L;
    }

    /**
     * Returns the fallback i for null, blank or unparsable input; for example ("42", 7) gives 42,
     * while ("x", 7) and ("3000000000", 7) give 7, the latter because it overflows int.
     */
    public static int parseIntOrDefault(final String s, final int i) {
        String s1;
        if (!TextUtils.isEmpty(s)) {
            s1 = s.trim();
            try {
                if (!TextUtils.isEmpty(s1)) {
                    return Integer.parseInt(s1);
                }
            } catch (Exception ex) {
            }
        }
        return i;
    }

    /**
     * The int literal 0 is widened to 0.0f; otherwise this follows the same trim-and-catch path as
     * parseDoubleOrZero.
     */
    public static float parseFloatOrZero(String s) {
        if (!TextUtils.isEmpty(s)) {
            s = s.trim();

            try {
                if (!TextUtils.isEmpty(s)) {
                    return Float.parseFloat(s);
                }
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    public static ArrayList toCountdownList(SafetyLightCountdown[] s) {
        if (s == null) {
            return null;
        }
        ArrayList list = new ArrayList<>();
        Collections.addAll(list, s);
        return list;
    }

    /**
     * file logger
     */
    public static void logFileMessage(final String message, Object... arguments) {
        Logger2.log("FileLogUtil::file", message, arguments);
    }

    /**
     * Uses the plain "file" tag rather than the "FileLogUtil::file" tag used by the other
     * file-logging methods.
     */
    public static void logFileException(Exception e) {
        Logger2.exception("file", e);
    }

    public static void logFileInfo(final String message, Object... arguments) {
        Logger2.info("FileLogUtil::file", message, arguments);
    }

    public static void logFileError(final String message, Object... arguments) {
        Logger2.error("FileLogUtil::file", message, arguments);
    }

    /**
     * The request id is concatenated into the tag argument, so a null id appears as the text
     * "null".
     */
    public static void logFileExceptionWithId(Exception e, String requestId) {
        Logger2.exception("FileLogUtil::file exception request-Id is: " + requestId, e);
    }

    public static void logFileDebug(final String message, Object... arguments) {
        Logger2.debug("FileLogUtil::file", message, arguments);
    }


    /**
     * imui logger
     */
    public static void logImuiMessage(final String message, Object... arguments) {
        Logger2.log("imui", message, arguments);
    }

    public static void logImuiInfo(final String message, Object... arguments) {
        Logger2.info("imui", message, arguments);
    }

    /**
     * Shared path for logThrowable, logMessage and logMsgAddition: the message is formatted with
     * the arguments first, and the throwable may be null.
     */
    public static void logImuiThrowable(final String message, final Throwable throwable, Object... arguments) {
        Logger2.logThrowable("imui", throwable, TraceUtils.format(message, arguments));
    }

    /**
     * The three parts are joined by Logger2.buildMessage, and the result is used as a format
     * string, with the arguments applied by Logger2.log.
     */
    public static void logImuiFormatted(final String argument1, final String argument2, final String argument3, Object... arguments) {
        final String s = Logger2.buildMessage(argument1, argument2, argument3);
        logImuiMessage(s, arguments);
    }

    public static void logMsgAdditionInfo(final String string, final String s, Object... arguments) {
        final String format = Logger2.buildMessage("MsgAdditionWidget", string, s);
        logImuiInfo(format, arguments);
    }

    public static void logImuiDebug(final String message, Object... arguments) {
        Logger2.debug("imui", message, arguments);
    }

    /**
     * The format "query=%s" has one placeholder, so the first argument fills it.
     */
    public static void logQuery(Object... arguments) {
        final String buildLogMsg = Logger2.buildMessage("MsgAdditionWidget", "getQueryList", "query=%s");
        logImuiDebug(buildLogMsg, arguments);
    }

    /**
     * Callers include HotFixVersionCallback, which passes the fetched list on success and null on
     * an error-code-10 failure; after either call, isVersionSet returns true.
     */
    public static void setVersionList(List fileList) {
        versionSet = true;
        versionList = fileList;
    }

    public static List getVersionList() {
        return versionList;
    }

    public static boolean isVersionSet() {
        return versionSet;
    }

    /**
     * Returns the next match starting at the given index, or null if there is none.
     */
    public static final MatchResult findNext(Matcher matcher, int from, String input) {
        return !matcher.find(from) ? null : new Regex(matcher.pattern()).find(input, from);
    }

    /**
     * With a type other than 3, the object must be a Throwable, or the cast throws
     * ClassCastException.
     */
    @Override
    public void call(Object obj) {
        switch (this.type) {
            case 3:
                User user = (User) obj;
                // The stored "mark_first_login" flag defaults to true when absent, so a first
                // non-null user triggers the event once.
                if (user != null && CourierCipStorage.getInstance().getBoolean("mark_first_login", true)) {

                    AdjustTracker.trackEvent("YOUR_ADJUST_EVENT_TOKEN");
                    // Written after the event is tracked, so later non-null users skip the branch;
                    // if trackEvent throws, the flag stays true.
                    CourierCipStorage.getInstance().putBoolean("mark_first_login", false);
                }
                break;
            default:
                Throwable th = (Throwable) obj;
                // Every non-3 type is logged the same way, as a caching-failure warning carrying
                // the throwable.
                DataServiceUtils.logI18nWarning("缓存失败", th);
                break;
        }
    }

    /**
     * daltavo kit log
     */
    public static void logDaltavo(String s) {
        // This is a no-op when no monitor is registered. A registered monitor must be a
        // DaltaVoMonitor, or the cast throws.
        Monitor2 monitor = DaltaVoManager.getInstance().getMonitor();
        if (monitor != null) {
            int logType = LogConstants.LOG_TYPE;
            ((DaltaVoMonitor) monitor).reportLog(1, "daltavo_log_custom", s);
        }
    }

    /**
     * Unlike logDaltavo, the report uses LogConstants.LOG_TYPE as its type, and the environment
     * info is requested whether or not a monitor is registered.
     */
    public static void logDaltavoSdk(String s) {
        Monitor2 monitor = DaltaVoManager.getInstance().getMonitor();
        if (monitor != null) {
            int logType = LogConstants.LOG_TYPE;
            ((DaltaVoMonitor) monitor).reportLog(logType, "daltavo_log_sdk: ", s);

        }
        DaltaVoManager.getInstance().getEnvInfo();
    }

    public static void flushDaltavoLog(String s, String tag) {
        DaltaVoManager.getInstance().getEnvInfo();
    }

    public static void clearDaltavoLog(String s) {
        DaltaVoManager.getInstance().getEnvInfo();
    }

    /**
     * Reports with type 1 under the "daltavo_log_sdk: " key and does nothing when no monitor is
     * registered.
     */
    public static void logDaltavoSdkDebug(String s) {
        Monitor2 monitor = DaltaVoManager.getInstance().getMonitor();
        if (monitor != null) {
            int logType = LogConstants.LOG_TYPE;
            ((DaltaVoMonitor) monitor).reportLog(1, "daltavo_log_sdk: ", s);

        }
    }

    /**
     * Same report as logDaltavoSdkDebug, followed by an environment-info request that happens even
     * without a monitor.
     */
    public static void logDaltavoSdkMessage(String s) {
        Monitor2 monitor = DaltaVoManager.getInstance().getMonitor();
        if (monitor != null) {
            int logType = LogConstants.LOG_TYPE;
            ((DaltaVoMonitor) monitor).reportLog(1, "daltavo_log_sdk: ", s);

        }
        DaltaVoManager.getInstance().getEnvInfo();
    }
}

/*
 * Wraps the Logan file logger. init adapts the caller's NVLinkerProxy.ILinker to Logan's linker
 * interface, and the t and w helpers write lines tagged with a numeric log type. The one- and
 * two-argument forms prefix the message with the caller's stack frame through LogUtils.build and
 * also print it to standard output. The overloads taking tags or a subType pass the message to
 * Logan unchanged. The int constants are the type codes, and CODE_LOG is the default.
 */
package com.meituan.sankuai.navisdk.shadow.proxy;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.ValueStringAndStackSteps;

import com.dianping.networklog.Logan;
import com.meituan.sankuai.navisdk.shadow.util.LogUtils;

import dianping.com.nvlinker.NVLinker;

@Keep
public class LoganProxy {

    /**
     * Codes run from 1 to 40 without gaps and go to Logan as they are. Changing a value changes
     * which category existing callers write to.
     */
    public static final int INNER_LOG = 1;
    public static final int ACTION_LOG = 2;
    public static final int CODE_LOG = 3;
    public static final int SHARK_LOG = 4;
    public static final int CAT_LOG  = 5;
    public static final int PUSH_LOG = 6;
    public static final int CRASH_LOG = 7;
    public static final int LingXi_LOG = 8;
    public static final int FATCAT_LOG = 9;
    public static final int STREAMMONITOR_LOG = 10;
    public static final int SHARKPUSH_LOG = 11;
    public static final int LUBAN_LOG = 12;
    public static final int SANDBOX_LOG = 13;
    public static final int H5_LOG = 14;
    public static final int OWL_LOG = 15;
    public static final int REDUX = 16;
    public static final int VUEX = 17;
    public static final int CRASH_MAOYAN_LOG = 18;
    public static final int STARMAN_LOG = 19;
    public static final int DXSDK_LOG = 20;
    public static final int XXLY_CRASH_LOG = 21;
    public static final int ZAKU_LOG = 22;
    public static final int LoganTypeEvent = 23;
    public static final int LoganTypeTransaction = 24;
    public static final int ARCHER = 25;
    public static final int USERINTERACTION_LOG = 26;
    public static final int MIDAS_LOG = 27;
    public static final int BBOX_LOG = 28;
    public static final int OVERWATCH_LOG = 29;
    public static final int MT_H5_GAME = 30;
    public static final int H5_TRACKER = 31;
    public static final int MMP_LOG = 32;
    public static final int MRN_LOG = 33;
    public static final int MTFLUTTER_LOG = 34;
    public static final int KNB = 35;
    public static final int MRN_BIZ_LOG = 36;
    public static final int H5_HOTDOG = 37;
    public static final int MT_GAME = 38;
    public static final int ROUTER_LOG = 39;
    public static final int MT_LIVE_LOG = 40;

    public static void init(@NonNull Context context, int appId, String unionId, String build, @NonNull final NVLinkerProxy.ILinker linker) {
        // Each getter calls linker whenever Logan asks, so city and union IDs are read live rather
        // than captured at init.
        NVLinker.ILikner iLinker = new NVLinker.ILikner() {
            @Override
            public String getCityID() {
                return linker.getCityID();
            }

            @Override
            public String getUnionID() {
                return linker.getUnionID();
            }
        };
        Logan.init(context, appId, unionId, build, iLinker);
    }

    //默认写CODE_LOG类型
    public static void t(String message) {
        // Index 1 is treated as the caller's frame. Frames from index 2 onward are appended below
        // it as a trace.
        StackTraceElement[] stackTraceElements = ValueStringAndStackSteps.callerStackTrace();
        StringBuilder stringBuilder = new StringBuilder();

        // With frames present, the output starts with the built message and a separator, then each
        // deeper frame follows. For example: built, tab, three dashes, tab, frame2, tab, three
        // dashes, tab, frame3, and so on.
        if (stackTraceElements.length > 0) {
            String builderBuild = LogUtils.build(message, stackTraceElements[1]);
            stringBuilder.append(builderBuild).append("\t").append("---").append("\t");
        } else {
            stringBuilder.append(message);
        }
        // Starts at 2 because index 1 was already folded into the message by LogUtils.build.
        for (int i = 2; i < stackTraceElements.length; i++) {
            stringBuilder.append(stackTraceElements[i]).append("\t").append("---").append("\t");
        }
        System.out.println(stringBuilder);
        Logan.w(stringBuilder.toString(), CODE_LOG);
    }

    //默认写CODE_LOG类型
    public static void w(String message) {
        StackTraceElement[] stackTraceElements = ValueStringAndStackSteps.callerStackTrace();
        // Keeps only the single caller frame, unlike t, which appends the rest of the stack.
        String line = LogUtils.build(message, stackTraceElements[1]);
        System.out.println(line);
        Logan.w(line, CODE_LOG);
    }

    //写入指定类型的日志
    public static void w(String message, int type) {
        StackTraceElement[] stackTraceElements = ValueStringAndStackSteps.callerStackTrace();
        String line = LogUtils.build(message, stackTraceElements[1]);
        System.out.println(line);
        Logan.w(line, type);
    }

    /**
     * These overloads skip both the stack prefix and the console print, so the message is written
     * exactly as given.
     */
    public static void w(String message, int type, String[] tags) {
        Logan.w(message, type, tags);
    }

    public static void w(String message, int type, int subType) {
        Logan.w(message, type, subType);
    }

    public static void w(String message, int type, int subType, String[] tags) {
        Logan.w(message, type, subType, tags);
    }

}

package com.bumptech.glide;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meituan.android.aurora.Aurora;
import com.meituan.android.aurora.AuroraTask;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's merged static helpers: the start-up task lists of each process and the IM loggers.
 * The task lists name the task classes, as the ServiceLoader table names its services; a class that is not in
 * the build is logged and left out.
 */
public class AppHelpers {

    private static final String TAG = "sailor";
    private static final String LAUNCHER = "com.sankuai.sailor.launcher.task.";
    private static final String INFRA = "com.sankuai.sailor.infra.launcher.task.";

    /** Group -2 of the main process: what every later task reads (providers, storage, i18n, Horn). */
    public static List<AuroraTask> mainEarlyTasks() {
        return tasks(LAUNCHER + "InfraTask", LAUNCHER + "StorageTask", LAUNCHER + "ServiceLoaderTask",
                INFRA + "I18nCompassTask", INFRA + "I18nTask", INFRA + "HornTask",
                LAUNCHER + "MultiProcessNotifyTask");
    }

    /** Group -1 of the ":bluetooth" process: storage, logging and the helmet's Matrix. */
    public static List<AuroraTask> bluetoothTasks() {
        return tasks(LAUNCHER + "StorageTask", INFRA + "LoganTask", INFRA + "RaptorTask", INFRA + "CrashTask",
                LAUNCHER + "MatrixTask");
    }

    /** Group -1 of the ":daemon" process: what DaemonService needs to locate, report and poll. */
    public static List<AuroraTask> daemonTasks() {
        return tasks(LAUNCHER + "StorageTask", INFRA + "LoganTask", INFRA + "RaptorTask", INFRA + "CrashTask",
                INFRA + "RetrofitTask", INFRA + "MapTask", LAUNCHER + "MatrixTask", INFRA + "PushTask");
    }

    /** Group -1 of the main process: every other SDK. */
    public static List<AuroraTask> mainTasks() {
        return tasks(INFRA + "CrashTask", INFRA + "LoganTask", INFRA + "RaptorTask", INFRA + "ExceptionLogTask",
                INFRA + "RetrofitTask", INFRA + "CronetTask", INFRA + "DddTask", INFRA + "SntpTask",
                INFRA + "PikeTask", INFRA + "PushTask", "com.sankuai.sailor.oversea.im.init.ImInitTask",
                INFRA + "StatisticsTask", INFRA + "MapTask",
                INFRA + "CommonInitTask", INFRA + "UpgradeTask", INFRA + "WeaverTask",
                LAUNCHER + "MetricXEnvTask", LAUNCHER + "MetricsTask", LAUNCHER + "LaunchLogTask",
                LAUNCHER + "LaunchDefenderUiTask", LAUNCHER + "DaltaVoTask", LAUNCHER + "KnbTask",
                LAUNCHER + "LocaleChangeTask", LAUNCHER + "MatrixTask", LAUNCHER + "TtsTask",
                LAUNCHER + "AdjustTask", LAUNCHER + "AlvotiaTask", LAUNCHER + "BadgeTask", LAUNCHER + "BatteryTask",
                LAUNCHER + "ClipboardTask", LAUNCHER + "DataAnalysisTask", LAUNCHER + "DataBoardTask",
                LAUNCHER + "DataProtectTask", LAUNCHER + "DiagnoseTask", LAUNCHER + "JarvisTask",
                LAUNCHER + "KoomTask", LAUNCHER + "MarketingTask", LAUNCHER + "PassportTask", LAUNCHER + "ProcessExitTask",
                LAUNCHER + "SkyeyeTask", LAUNCHER + "SnifferTask", LAUNCHER + "TuringShieldTask");
    }

    /** Whether this process (the daemon) is locating now. */
    public static volatile boolean locating;

    public static void setLocating(boolean isLocating) {
        locating = isLocating;
    }

    private static final String DAEMON = "com.sankuai.sailor.baseadapter.extension.courier.locate.courier.daemon.DaemonService";

    /** Starts the ":daemon" process's locating service (DaemonService.start). */
    public static void startDaemon(Context context) {
        daemon(context, "DaemonService.start");
    }

    /** Starts the daemon from the application, as startDaemon does. */
    public static void startDaemonFromApplication() {
        startDaemon(Aurora.getInstance().getApplication());
    }

    /** Stops the daemon's locating and polling (DaemonService.stop). */
    public static void stopDaemon(Context context) {
        daemon(context, "DaemonService.stop");
    }

    /** Bluetooth is usable now: the daemon starts the Matrix's collecting (DaemonService.matrixStart). */
    public static void startDaemonMatrix(Context context) {
        daemon(context, "DaemonService.matrixStart");
    }

    /** The permissions changed: the daemon restarts its locating (DaemonService.restartLocation). */
    public static void restartDaemonLocation(Context context) {
        daemon(context, "DaemonService.restartLocation");
    }

    /** Whether the courier needs the safety shield (needSafetyShield of the stored courier info): the safety monitor runs only then. */
    public static boolean needSafetyShield() {
        try {
            return new JSONObject(CourierCipStorage.getInstance().getString("courier_info_storage_cache", "{}"))
                    .optBoolean("needSafetyShield", false);
        } catch (Exception e) {
            return false;
        }
    }

    /** Seconds between two uploads of the safety monitor's events; 0 uploads each group at once. */
    public static int safetyReportInterval() {
        return CourierConfig.getInstance().getInt(0, "safetyReportInterval");
    }

    /** How many safety event groups wait for the next upload at most. */
    public static int safetyMaxPendingCount() {
        return CourierConfig.getInstance().getInt(20, "safetyMaxPendingCount");
    }

    /** The default text replace rules that ship with the app (assets/text_replace_rules.json), or null. */
    public static String defaultTextReplaceRules(Context context) {
        try (InputStream in = context.getAssets().open("text_replace_rules.json")) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Passport's plain token context for a region (tk_context_plain): {"region":"<region>"}, or "" without a region. */
    public static String tokenContextPlain(String region) {
        if (region == null || region.isEmpty()) {
            return "";
        }
        try {
            return new JSONObject().put("region", region).toString();
        } catch (org.json.JSONException e) {
            return "";
        }
    }

    /** The daemon alarm's wake-up (DaemonService.daemon), with where it came from. */
    public static void wakeDaemon(int from, Context context) {
        try {
            Intent intent = new Intent().setClassName(context, DAEMON).setAction("DaemonService.daemon").putExtra("from", from);
            Class.forName(DAEMON).getMethod("startServiceSafely", Context.class, Intent.class).invoke(null, context, intent);
        } catch (ReflectiveOperationException | LinkageError e) {
            Log.w(TAG, "daemon not in the build: " + e);
        }
    }

    /** DaemonService.startDaemon(context, action): the action with the locating settings. */
    static void daemon(Context context, String action) {
        if (context == null) {
            return;
        }
        try {
            Class.forName(DAEMON).getMethod("startDaemon", Context.class, String.class).invoke(null, context, action);
        } catch (ReflectiveOperationException | LinkageError e) {
            Log.w(TAG, "daemon not in the build: " + e);
        }
    }

    static List<AuroraTask> tasks(String... classNames) {
        List<AuroraTask> list = new ArrayList<>();
        for (String name : classNames) {
            try {
                list.add((AuroraTask) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException | LinkageError e) {
                Log.w(TAG, "start-up task not in the build: " + name);
            }
        }
        return list;
    }

    /** Info. */
    public static void info(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    /** Debug. */
    public static void debug(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    /** Warning. */
    public static void warn(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    /** Error. */
    public static void error(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    public static void exception(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void exception(Throwable t) {
        Log.e(TAG, "", t);
    }

    /** Info of a tag and method. */
    public static void methodInfo(String tag, String method, String format, Object... args) {
        Log.i(tag, method + ": " + format(format, args));
    }

    /** Error of a tag and method. */
    public static void methodError(String tag, String method, String format, Object... args) {
        Log.e(tag, method + ": " + format(format, args));
    }

    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args);
    }
}

/*
 * Process-wide logging front end. write, send, flush and requestRollover each wrap their request
 * in a LogTask, add it to a shared lock-free queue and wake the worker, which drains the queue on
 * its own thread. init starts an InitTask once; that task decides whether this process may log,
 * creates the worker and reaches the private setup methods through the static ...Of bridges. Until
 * the worker exists, tasks wait in the queue. Once the center is disabled with no worker, new
 * tasks are refused and write only emits a periodic warning.
 */
package com.dianping.networklog.cache;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.Logan;
import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.LoganEnvironment;
import com.dianping.networklog.NetworkChangeReceiver;
import com.dianping.networklog.monitor.LengthTracker;
import com.dianping.networklog.monitor.LogReporter;
import com.dianping.networklog.util.DateUtils;
import com.dianping.networklog.util.LogIndexCounter;
import com.dianping.networklog.util.OverSizeLogRecorder;
import com.dianping.networklog.util.ProcessNameHelper;

import dianping.com.nvlinker.NVLinker;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

@Deprecated
public class LogCenter {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile LogCenter instance;

    @Deprecated
    public static LogCenter getInstance() {
        if (instance == null) {
            synchronized (LogCenter.class) {
                if (instance == null) {
                    instance = new LogCenter();
                }
            }
        }
        return instance;
    }

    private Context context;
    @VisibleForTesting
    public final ConcurrentLinkedQueue<LogTask> queue = new ConcurrentLinkedQueue<>();
    /**
     * Flips from false to true only once in init, so at most one InitTask ever starts.
     */
    private final AtomicBoolean started = new AtomicBoolean();
    @VisibleForTesting
    public LoganWorker uploader;
    private final LogStats stats = new LogStats();
    @VisibleForTesting
    public volatile boolean enabled = true;
    /**
     * Starts at construction time, so no warning can appear until one full interval has passed
     * after that.
     */
    private final AtomicLong lastWarnTime = new AtomicLong(DateUtils.currentTime());

    @Deprecated
    @NonNull
    public LogStats getStats() {
        return stats;
    }

    @Deprecated
    public String getFilePath() {
        return stats.filePath();
    }

    public static LogStats getStatsOf(LogCenter center) {
        return center.stats;
    }

    public static void registerBackgroundListenerOf(LogCenter center) {
        center.registerBackgroundListener();
    }

    public static void registerTimeProviderOf(LogCenter center) {
        center.registerTimeProvider();
    }

    public static void registerReceiverOf(LogCenter center, Context context) {
        center.registerConnectivityReceiver(context);
    }

    public static void enqueueSavedOf(LogCenter center, SavedSnapshot snapshot) {
        center.enqueueSaved(snapshot);
    }

    public static boolean isReadyOf(LogCenter center, Context context) {
        return center.isLogEnabled(context);
    }

    private LogCenter() {
    }

    private void registerTimeProvider() {
        // Resolves a timestamp by looking up its decimal string in the stats table.
        LengthTracker.instance().register(context, new LengthTracker.Provider() {
            @Override
            public long resolve(long timeStamp) {
                String key = String.valueOf(timeStamp);
                return stats.lookup(key);
            }
        });
    }

    private void registerBackgroundListener() {
        NVLinker.registerBackgroundStateListener(new NVLinker.AppBackgroundStateListener() {
            @Override
            public void onBackgroundStateChanged(boolean isBackground) {
                // On entering the background it logs a warning, flushes the appender, and persists
                // the index counter and oversize-log records.
                if (isBackground) {
                    Logan.w("app enter background", 1);
                    Logan.appenderFlush();
                    LogIndexCounter.saveIndex();
                    OverSizeLogRecorder.persistAll();
                }
            }
        });
    }

    @Deprecated
    public void init() {
        Context ctx = Logan.getContext();
        // A null context leaves started false, so a later call can still start initialization.
        if (ctx == null) {
            return;
        }
        if (started.compareAndSet(false, true)) {
            context = ctx;
            com.sankuai.android.jarvis.Jarvis.newThread(new InitTask(this, ctx), "LoganCenterOld.checkContext").start();
        }
    }

    public void disable() {
        enabled = false;
        // Drops queued tasks; with no worker yet, every entry point then returns early.
        queue.clear();
    }

    private boolean isLogEnabled(Context context) {
        // The main process always logs; other processes log only when sub-process logging is on
        // and their suffix is allowed.
        if (ProcessNameHelper.isMainProcess(context)) {
            return true;
        }
        if (LoganConfig.isSubProcessEnable()) {
            String suffix = ProcessNameHelper.getProcessSuffix(context);
            return LoganConfig.isProcessEnabled(suffix);
        }
        return false;
    }

    private void registerConnectivityReceiver(Context context) {
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // Registration failures are swallowed, and connectivity events are then never received.
        try {
            context.registerReceiver(new NetworkChangeReceiver(), filter);
        } catch (Exception ignored) {
        }
    }

    private void enqueueSaved(SavedSnapshot snapshot) {
        for (SavedEntry entry : snapshot.items()) {
            // Each saved entry is replayed as a one-file send, with its key as the date argument
            // and clearFile set to true.
            send(new String[]{entry.path}, entry.key, entry.immediate, entry.level, entry.type, true, entry.compress, entry.extra, null, null);
        }
    }

    public void requestRollover(String oldPath) {
        // Returns only when there is no worker and the center is disabled. With no worker but
        // still enabled, the task is queued and waits.
        if (uploader == null && !enabled) {
            return;
        }

        LogTask task = new LogTask();
        task.type = LogTask.Type.ROLLOVER;
        task.rolloverDate = oldPath;
        queue.add(task);
        if (uploader != null) {
            uploader.notifyWriter();
        }
    }

    @Deprecated
    public void write(String content, int logType, String[] tags, long logTime, long startTimeStamp) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        if (uploader == null && !enabled) {
            long current = DateUtils.currentTime();
            // Warns at most once per 30 * 60 * 1000 = 1,800,000 time units. lastWarnTime is set
            // before the recursive write, so the inner call sees a fresh timestamp and returns
            // without recursing again.
            if (current - lastWarnTime.get() > 30 * 60 * 1000) {
                lastWarnTime.set(current);
                write("LoganCenter not ready", 1, null, DateUtils.currentTime(), DateUtils.currentTime());
            }
            return;
        }

        LogTask task = new LogTask();
        task.type = LogTask.Type.WRITE;
        LogRecord record = new LogRecord();
        String threadName = Thread.currentThread().getName();
        long threadId;
        // Uses either the kernel thread id or the Java thread id, depending on configuration.
        if (LoganConfig.isThreadIdUsePthread()) {
            threadId = android.os.Process.myTid();
        } else {
            threadId = Thread.currentThread().getId();
        }
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();

        int monitorLength = LoganConfig.getMonitorContentLength();
        // Only content longer than a positive threshold is recorded; a threshold of 0 or less
        // turns this off.
        if (monitorLength > 0 && content.length() > monitorLength) {
            LengthTracker.instance().record(content.length());
        }

        int srcLength = content.length();
        int limit = LoganConfig.getContentMaxLength();
        // A limit of 0 or less means no truncation. Example: with a limit of 1000, 1500 chars keep
        // the first 1000, and 1500, 1000 and true are reported.
        boolean truncated = limit > 0 && srcLength > limit;
        String recordText = truncated ? content.substring(0, limit) : content;
        record.content = recordText;
        // The index is taken before the queue check, so a write dropped for a full queue still
        // uses up a sequence number.
        record.sequence = LogIndexCounter.nextIndex();

        LogReporter.reportLogLength(logType, srcLength, recordText.length(), truncated);

        record.timeA = logTime;
        record.timeB = startTimeStamp;
        record.type = logType;
        record.tags = tags;
        record.realtime = isMainThread;
        record.pid = threadId;
        record.threadName = threadName;

        task.record = record;
        // When the queue already holds the configured maximum, the record is dropped and a warning
        // follows at most once per interval.
        if (queue.size() < LoganConfig.getMaxQueue()) {
            queue.add(task);
            if (uploader != null) {
                uploader.notifyWriter();
            }
        } else {
            long current = DateUtils.currentTime();
            if (current - lastWarnTime.get() > 30 * 60 * 1000) {
                lastWarnTime.set(current);
                String warn = "LoganCenter 缓存队列已满，进行丢弃";
                write(warn, 1, null, DateUtils.currentTime(), DateUtils.currentTime());
            }
        }
    }

    @Deprecated
    public void send(String[] files, String date, boolean immediate, int maxRetry, int logType,
                     boolean clearFile, boolean sync, String extra, LoganEnvironment logEnvironment, String environmentTag) {
        if (TextUtils.isEmpty(date) || files == null || files.length == 0) {
            return;
        }

        // Only the main process sends; the context checked here is the one stored by init.
        if (!ProcessNameHelper.isMainProcess(context)) {
            return;
        }

        if (uploader == null && !enabled) {
            return;
        }

        for (String filePath : files) {
            if (TextUtils.isEmpty(filePath)) {
                continue;
            }

            // The timestamp is parsed from the file path. Paths that give 0 or less are skipped,
            // and each remaining path becomes its own SEND task.
            long timestamp = DateUtils.parseTime(filePath);
            if (timestamp <= 0) {
                continue;
            }

            LogTask task = new LogTask();
            LogRequest request = new LogRequest();
            // For log type 2, once NVLinker is initialized, userId is its union id; otherwise date
            // fills both userId and appKey.
            if (logType == 2 && NVLinker.isLinkerInit()) {
                request.userId = NVLinker.getUnionID();
            } else {
                request.userId = date;
            }
            request.date = timestamp + ""; // From file path
            request.appKey = date;
            request.type = logType;
            request.level = maxRetry;
            request.encrypt = clearFile;
            request.immediate = immediate;
            request.file = filePath;
            request.compress = sync;
            request.extra = extra;
            request.env = logEnvironment;
            request.envTag = environmentTag;
            request.needsRefresh = true;
            request.sharded = LoganConfig.isShardEnabled();

            task.type = LogTask.Type.SEND;
            task.params = request;

            queue.add(task);
            if (uploader != null) {
                uploader.notifyWriter();
            }
        }

        // When enabled in config, types 1 and 3 log the caller's stack trace as a warning, showing
        // which code requested the send.
        if (LoganConfig.isPrintStackTrace() && (logType == 1 || logType == 3)) {
            Logan.w(Log.getStackTraceString(new Throwable()), 1);
        }
    }

    @Deprecated
    public void flush() {
        if (uploader == null && !enabled) {
            return;
        }

        LogTask task = new LogTask();
        task.type = LogTask.Type.FLUSH;
        queue.add(task);
        if (uploader != null) {
            uploader.notifyWriter();
        }
    }
}

/*
 * Runs a single consumer loop that takes log tasks from a shared queue and turns them into writes,
 * uploads, flushes and date rollovers on the singleton protocol proxy. run resolves the log
 * directory first; the proxy is initialized on the first valid task, and tasks arriving while no
 * directory is known are dropped. Writes pass a daily retention sweep in unsharded mode, a
 * throttled free-space check, privacy regex rewriting and optional per-type quotas. Uploads run on
 * sendExecutor; while one holds status 10001, further send tasks wait in pendingQueue under
 * sendLock and are requeued on status 10002. Producers enqueue and then call notifyWriter to wake
 * a waiting loop.
 */
package com.dianping.networklog.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.Logan;
import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.NetworkInfoHelper;
import com.dianping.networklog.OnLoganProtocolStatus;
import com.dianping.networklog.model.LoganTypeInfo;
import com.dianping.networklog.monitor.LogReporter;
import com.dianping.networklog.monitor.WriteMonitor;
import com.dianping.networklog.util.DateUtils;
import com.dianping.networklog.util.LogFileUtils;
import com.dianping.networklog.util.LoganInfo;
import com.dianping.networklog.util.OverSizeLogRecorder;
import com.dianping.networklog.util.ProcessNameHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

@Deprecated
class LoganWorker implements Runnable {

    /**
     * Monitor the writer thread waits on while writeQueue is empty; notifyWriter signals it.
     */
    @VisibleForTesting
    public final Object writeLock = new Object();
    /**
     * Guards sendStatus and pendingQueue together, which both the writer thread and the upload
     * status callback change.
     */
    private final Object sendLock = new Object();
    @VisibleForTesting
    public volatile boolean running = true;
    /**
     * False only while the writer is about to wait or is waiting, letting notifyWriter skip the
     * lock while the loop is busy.
     */
    @VisibleForTesting
    public volatile boolean awake;

    /**
     * Send tasks that arrived while an upload was in progress; moved back to writeQueue when the
     * upload reports status 10002.
     */
    private final ConcurrentLinkedQueue<LogTask> pendingQueue = new ConcurrentLinkedQueue<>();
    @VisibleForTesting
    public final ConcurrentLinkedQueue<LogTask> writeQueue;
    @VisibleForTesting
    public UploadTaskCreator taskCreator = new DefaultUploadTaskCreator();
    private final NetworkInfoHelper networkInfoHelper;
    private final Handler handler;
    @VisibleForTesting
    public LoganProtocolProxy protocol;
    /**
     * Makes the next shard-mode task rebind the protocol in fileManager; set after an upload
     * reports 10002 or when the max log file setting changes.
     */
    private volatile boolean needReopen;
    private volatile boolean statEnabled;
    @VisibleForTesting
    public LogStats fileManager;
    @VisibleForTesting
    public String logDir;
    /**
     * Last upload status; 10001 is written before each upload starts, and later values come from
     * the task's status callback.
     */
    private int sendStatus;
    @VisibleForTesting
    public Range2 uploadChecker;
    private final ExecutorService sendExecutor =
            com.sankuai.android.jarvis.Jarvis.newSingleThreadExecutor("LoganSend");
    /**
     * Start of the day on which the unsharded retention sweep last ran; 0 until the first sweep.
     */
    @VisibleForTesting
    public long lastCleanTime;
    /**
     * Cached free-space result and when it was taken; hasSpace starts false, but lastSpaceCheck at
     * 0 makes the first write check at once.
     */
    private long lastSpaceCheck;
    private boolean hasSpace;
    /**
     * Holds the last seen getMaxLogFile value, compared on each shard-mode task to detect a
     * change.
     */
    private long lastRollTime;

    /**
     * Static setters and getters used from the anonymous upload callback; each setter returns the
     * value it stored.
     */
    public static int setSendStatus(LoganWorker worker, int status) {
        worker.sendStatus = status;
        return status;
    }

    public static boolean setNeedReopen(LoganWorker worker, boolean flag) {
        worker.needReopen = flag;
        return flag;
    }

    public static ConcurrentLinkedQueue getPendingQueue(LoganWorker worker) {
        return worker.pendingQueue;
    }

    public static Object getSendLock(LoganWorker worker) {
        return worker.sendLock;
    }

    public LoganWorker(ConcurrentLinkedQueue<LogTask> writeQueue,
                       LogStats fileManager,
                       NetworkInfoHelper networkInfoHelper,
                       Handler handler, Range2 uploadChecker) {
        this.writeQueue = writeQueue;
        this.fileManager = fileManager;
        this.networkInfoHelper = networkInfoHelper;
        this.handler = handler;
        this.uploadChecker = uploadChecker;
    }

    /**
     * Because the writer clears awake and rechecks the queue while holding writeLock, a notify
     * sent here arrives either while it waits or before that recheck, which then finds the newly
     * queued task.
     */
    public void notifyWriter() {
        if (!this.awake) {
            synchronized (this.writeLock) {
                if (!this.awake) {
                    this.writeLock.notify();
                }
            }
        }
    }

    /**
     * Resolves the log directory once, then loops until running is false, handling one task per
     * pass.
     */
    @Override
    public void run() {
        initLogDir();
        while (running) {
            try {
                LogTask item;
                // poll returns null on an empty queue; the inner loop waits until a task is found
                // and leaves with null only when running turns false.
                while ((item = writeQueue.poll()) == null && running) {
                    synchronized (writeLock) {
                        if (running) {
                            awake = false;
                            try {
                                if (writeQueue.isEmpty()) {
                                    writeLock.wait();
                                }
                            } finally {
                                awake = true;
                            }
                        }
                    }
                }
                // A null item left by shutdown is ignored by handleTask; an InterruptedException
                // from wait skips this call and restarts the loop.
                handleTask(item);
            }
            catch (InterruptedException e) {
                // ignore
            }
        }
    }

    /**
     * Drops invalid tasks and, when no log directory was resolved, every task; the proxy is set up
     * on the first task that passes, and later tasks refresh its size limit or shard binding
     * before dispatch by type.
     */
    @VisibleForTesting
    public void handleTask(LogTask task) {
        if (task == null || !task.isValid()) {
            return;
        }
        if (logDir == null) {
            return;
        }
        if (protocol == null) {
            // The listener is set before init because the proxy hands its saved listener to the
            // delegate only during init.
            protocol = LoganProtocolProxy.getInstance();
            protocol.setStatusListener(new OnLoganProtocolStatus() {
                @Override
                public void loganProtocolStatus(String cmd, int code) {
                    Logan.onListenerLogWriteStatus(cmd, code);
                }
            });
            String key = fileManager.getProtocolKey();
            String cacheDir = fileManager.getProtocolId();
            String token = LoganInfo.getDeviceId(Logan.getContext());
            protocol.init(cacheDir, key, (int) LoganConfig.getMaxLogFile(), token, 0);
            protocol.setDebugMode(false);
        } else if (!LoganConfig.isShardEnabled()) {
            // Without sharding the size limit is reapplied on every later task, so a changed
            // setting takes effect without a new init.
            protocol.setMaxSize(LoganConfig.getMaxLogFile());
        }
        if (LoganConfig.isShardEnabled()) {
            // lastRollTime starts at 0, so the first shard-mode task with a nonzero limit also
            // forces a rebind.
            if (LoganConfig.getMaxLogFile() != lastRollTime) {
                needReopen = true;
            }
            lastRollTime = LoganConfig.getMaxLogFile();
            if (needReopen) {
                fileManager.rebindProtocol((LoganProtocol) protocol);
                needReopen = false;
            }
        }
        LogTask.Type type = task.type;
        if (type == LogTask.Type.WRITE) {
            writeRecord(task.record);
        } else if (type == LogTask.Type.SEND) {
            synchronized (sendLock) {
                // 10001: an upload is running, so further send tasks wait in pendingQueue
                if (sendStatus == 10001) {
                    pendingQueue.add(task);
                } else {
                    // uploadFile runs here with sendLock held and sets sendStatus to 10001 once it
                    // starts a task.
                    uploadFile(task.params);
                }
            }
        } else if (type == LogTask.Type.FLUSH) {
            flushProtocol();
        } else if (type == LogTask.Type.ROLLOVER) {
            updateProtocolTag(task.rolloverDate);
        }
    }

    /**
     * In unsharded mode runs a retention sweep about once a day before writing; then checks space,
     * rewrites content with privacy rules and writes either under a per-type quota or directly.
     */
    @VisibleForTesting
    public void writeRecord(LogRecord record) {
        if (!LoganConfig.isShardEnabled()) {
            if (!isRecentlyCleaned()) {
                long today = DateUtils.startOfToday();
                long retention = LoganConfig.getSaveTime();
                // Example: with saveTime 7 days (604800000 ms), files whose numeric name is at or
                // before today's start minus that amount are deleted along with their prefs entry.
                long cutoff = today - retention;
                File dir = new File(logDir);
                if (dir.isDirectory()) {
                    String[] files = dir.list();
                    if (files != null) {
                        for (String name : files) {
                            try {
                                if (!TextUtils.isEmpty(name)) {
                                    String timeStr = LogFileUtils.stripExtension(name);
                                    if (!TextUtils.isEmpty(timeStr)) {
                                        // Names are parsed as millisecond timestamps after the
                                        // extension is stripped; names that fail to parse throw
                                        // and are skipped by the empty catch.
                                        long fileTime = Long.parseLong(timeStr);
                                        if (fileTime <= cutoff) {
                                            (new File(logDir, name)).delete();
                                            PrefsCleaner.removeByKey(Logan.getContext(), String.valueOf(fileTime));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                // Recording today's start makes isRecentlyCleaned true until 24 hours after it, so
                // the sweep, setDate and the marker line repeat only after that window.
                lastCleanTime = today;
                protocol.setDate(String.valueOf(today));
                // Marker line of type 1 with tag abcdev whose text tells which backend the proxy
                // created.
                String debugMarker = protocol.isDefaultProtocol() ? "this is a cLogan0" : "this is a jLogan0";
                protocol.writeLog2(1, debugMarker, com.meituan.android.time.ServerClock.currentTimeMillis(), System.currentTimeMillis(),
                        "LoganThread", 0L, false, "abcdev", record.sequence);
            }
        } else {
            fileManager.resetProtocol(protocol);
        }
        LogStats.tick();
        // Free space is rechecked at most once every 60 seconds; between checks the cached result
        // decides.
        if (System.currentTimeMillis() - lastSpaceCheck > 60000L) {
            if (LoganConfig.isShardEnabled()) {
                hasSpace = fileManager.hasSpaceLeft();
            } else {
                hasSpace = hasEnoughSpace();
            }
            lastSpaceCheck = System.currentTimeMillis();
        }
        // Without space the record is dropped after a report, before any protocol call.
        if (!hasSpace) {
            LogReporter.reportWithDay("logan_input_write_nospace", -1, -1L);
            return;
        }

        String tagString = null;
        if (record.tags != null) {
            // Tags are joined with &, which the proxy splits again when mirroring the record.
            tagString = TextUtils.join("&", record.tags);
        }
        if (LoganConfig.isShardEnabled()) {
            fileManager.rebindProtocol(protocol);
        }
        if (LoganConfig.isPrivacyFilterEnabled() && LoganConfig.getPrivacyFilterRules() != null &&
                LoganConfig.getPrivacyFilterRules().size() > 0) {
            // Rules apply in list order, each to the output of the previous one; a rule that
            // throws, for instance on null content, leaves the content as it was.
            for (Pair rule : LoganConfig.getPrivacyFilterRules()) {
                try {
                    record.content = ((Pattern) rule.first).matcher(record.content).replaceAll((String) rule.second);
                } catch (Exception ignored) {
                    // ignore
                }
            }
        }
        // Per-type quotas apply only in the main process; excluded types and types without a
        // configured limit fall through to the plain write below.
        if (LoganConfig.isSeparateTypeSpace() && ProcessNameHelper.isMainProcess(Logan.getContext())) {
            if (LogStats.isExcluded(record.type)) {
                Logan.getDebug();
            } else if (LoganConfig.getTypeSpaceLimits().containsKey(record.type)) {
                long limit = ((LoganTypeInfo) LoganConfig.getTypeSpaceLimits().get(record.type)).getSpaceLimit();
                long currentSize = LogStats.getWritten(record.type);
                // Example: with limit 1000 and 900 already written, the record is written and 900
                // plus the value writeLog2 returns is passed to LogStats.addWritten; once the
                // total reaches 1000, records of that type are replaced by a type-1 oversize note.
                if (currentSize < limit) {
                    LogStats.resetType(record.type);
                    int normalMode = protocol.writeLog2(record.type, record.content,
                            record.timeA, record.timeB, record.threadName, record.pid,
                            record.realtime, tagString, record.sequence);
                    WriteMonitor.getInstance().onLogWritten(record.type, normalMode);
                    LogStats.addWritten(record.type, (long) (currentSize + normalMode));
                    protocol.addWrittenBytes(normalMode);
                } else {
                    Logan.getDebug();
                    String overFlowMsg = String.format(Locale.getDefault(), "loganType: %d oversize",
                            OverSizeLogRecorder.normalizeKey(record.type));
                    OverSizeLogRecorder.setFlag(record.type, false);
                    protocol.writeLog2(1, overFlowMsg, record.timeA, record.timeB,
                            record.threadName, record.pid, record.realtime, null, record.sequence);
                }
                // Quota-managed types return here, so the plain write below never handles them
                // twice.
                return;
            }
        }

        int result = protocol.writeLog2(record.type, record.content,
                record.timeA, record.timeB, record.threadName, record.pid,
                record.realtime, tagString, record.sequence);
        WriteMonitor.getInstance().onLogWritten(record.type, result);
    }

    /**
     * Sets copyPath to the file to upload: today's unsharded file is flushed and copied to a .copy
     * file first, other existing files are used in place, and a missing file yields an empty path.
     */
    @VisibleForTesting
    public void prepareFile(LogRequest params) {
        String source = "";
        if (fileExists(params.date)) {
            source = logDir + File.separator + params.date;
            if (!LoganConfig.isShardEnabled() && params.date.equals(
                    DateUtils.startOfToday() + "")) {
                flushProtocol();
                String copyPath = logDir + File.separator + params.date + ".copy";
                // If copying fails, copyPath keeps whatever value params already had.
                if (FileUtils2.copyFileByPath(source, copyPath)) {
                    params.copyPath = copyPath;
                }
                return;
            }
        }
        params.copyPath = source;
    }

    /**
     * Lets fileManager pick the shard file for the request's date and type, using the protocol
     * proxy.
     */
    @VisibleForTesting
    public void buildUpload(LogRequest params) {
        params.preparedFile = fileManager.resolveShardFile(params.date, params.type, protocol);
    }

    /**
     * Prepares one upload request and starts it on sendExecutor; requests the checker rejects are
     * reported with status -105 and not sent.
     */
    @VisibleForTesting
    public void uploadFile(LogRequest params) {
        if (TextUtils.isEmpty(logDir)) {
            return;
        }
        if (params == null || !params.isReady()) {
            return;
        }
        params.instanceId = InstanceIdUtil.getInstanceId(Logan.getContext());
        if (!uploadChecker.check(params)) {
            sendStatusMessage(params.file, -105);
            return;
        }
        // Shard mode is taken from the config once per request, so a later pass over the same
        // request keeps its first decision.
        if (params.needsRefresh) {
            params.sharded = LoganConfig.isShardEnabled();
            params.needsRefresh = false;
        }
        if (params.sharded) {
            File currentFile = fileManager.getLogFile(params.date);
            // A nonempty unsharded file for the same date is sent too: a non-sharded copy of the
            // request is queued as its own send task, which goes to pendingQueue if handled while
            // this upload still holds status 10001.
            if (currentFile != null && currentFile.length() > 0) {
                LogRequest plainParams = params.copy();
                plainParams.sharded = false;
                LogTask writeTask = new LogTask();
                writeTask.params = plainParams;
                writeTask.type = LogTask.Type.SEND;
                writeQueue.add(writeTask);
                fileManager.bindProtocol((LoganProtocol) protocol);
            }
        }
        if (params.sharded) {
            // With sub-processes enabled, the writer thread notifies them and then blocks for 800
            // ms before resolving shard files.
            if (LoganConfig.isSubProcessEnable()) {
                SubProcessHelper.notifyUpload(Logan.getContext(), params.date);
                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    // ignore
                }
            }
            buildUpload(params);
        } else {
            prepareFile(params);
        }
        params.wifi = isWifi();
        params.status = protocol.getStatus();
        // The size summary comes from fileManager in shard mode and from scanning logDir
        // otherwise.
        params.dateSizeSummary = params.sharded ? fileManager.getSizeSummary() : getDateSizeSummary();
        UploadTask task = taskCreator.createUploadTask(params);
        task.setUploadListener(new Logan.OnLisenterUploadStatus() {
            @Override
            public void onLisenterUploadLogStatus(String cmd, int code) {
                sendStatusMessage(cmd, code);
            }
        });
        // On status 10002 the deferred send tasks return to writeQueue in their original order and
        // the writer is woken, with needReopen set so the next shard-mode task rebinds the
        // protocol.
        task.setStatusCallback(new UploadTask.StatusCallback() {
            @Override
            public void onStatus(int status) {
                synchronized (getSendLock(LoganWorker.this)) {
                    setSendStatus(LoganWorker.this, status);
                    if (status == 10002) {
                        setNeedReopen(LoganWorker.this, true);
                        writeQueue.addAll(getPendingQueue(LoganWorker.this));
                        getPendingQueue(LoganWorker.this).clear();
                        notifyWriter();
                    }
                }
            }
        });
        // Set before execute so any send task handled meanwhile is deferred, and so a status the
        // task reports cannot be overwritten by this line.
        sendStatus = 10001;
        sendExecutor.execute(task);
        if (statEnabled) {
            WriteMonitor.getInstance().report();
        }
    }

    /**
     * True only while now lies strictly between lastCleanTime and 24 hours after it; at the
     * initial 0 it is false, so the first write sweeps.
     */
    @VisibleForTesting
    public boolean isRecentlyCleaned() {
        long now = com.meituan.android.time.ServerClock.currentTimeMillis();
        return lastCleanTime < now && lastCleanTime + 24 * 60 * 60 * 1000 > now;
    }

    /**
     * Builds key:kb pairs joined by |, one per formatted date, summing files that map to the same
     * key; .copy files and non-numeric names are left out, and pair order follows the HashMap.
     */
    @VisibleForTesting
    public String getDateSizeSummary() {
        StringBuilder summary = new StringBuilder();
        if (!TextUtils.isEmpty(logDir)) {
            File logDirFile = new File(logDir);
            if (logDirFile.isDirectory()) {
                String[] names = logDirFile.list();
                if (names != null) {
                    Map<String, Long> stats = new HashMap<>();
                    for (int i = 0; i < names.length; i++) {
                        if (!TextUtils.isEmpty(names[i]) && !names[i].endsWith(".copy")) {
                            try {
                                long ts = Long.parseLong(LogFileUtils.stripExtension(names[i]));
                                String key = DateUtils.formatTime(ts);
                                File file = new File(logDir, names[i]);
                                long size = file.length();
                                Long old = stats.get(key);
                                if (old != null) {
                                    // Example: two files of 1024 and 2048 bytes that format to the
                                    // same key give one entry of 3072 bytes before bytesToKb.
                                    size += old.longValue();
                                }
                                stats.put(key, size);
                            } catch (Exception ignored) {
                                // ignore
                            }
                        }
                    }
                    for (Map.Entry<String, Long> entry : stats.entrySet()) {
                        if (summary.length() > 0) {
                            summary.append("|");
                        }
                        summary.append(entry.getKey());
                        summary.append(":");
                        summary.append(LogFileUtils.bytesToKb(entry.getValue().longValue()));
                    }
                }
            }
        }
        return summary.toString();
    }

    /**
     * Only shard mode reacts to a rollover date; otherwise the task has no effect.
     */
    @VisibleForTesting
    public void updateProtocolTag(String date) {
        if (LoganConfig.isShardEnabled() && fileManager != null) {
            fileManager.updateDate(protocol, date);
        }
    }

    /**
     * Posts to the handler with what 0x111, the status code in arg1 and the command or file name
     * in obj.
     */
    @VisibleForTesting
    public void sendStatusMessage(String cmd, int code) {
        Message message = handler.obtainMessage();
        message.what = 0x111;
        message.arg1 = code;
        message.obj = cmd;
        handler.sendMessage(message);
    }

    /**
     * Files are looked up by the bare date string as the file name, with no extension.
     */
    @VisibleForTesting
    public boolean fileExists(String date) {
        if (TextUtils.isEmpty(logDir)) {
            return false;
        }
        File file = new File(logDir + File.separator + date);
        return file.exists() && file.isFile();
    }

    @VisibleForTesting
    public boolean isWifi() {
        return networkInfoHelper.isWifi();
    }

    @VisibleForTesting
    public void flushProtocol() {
        if (protocol != null) {
            protocol.flush();
        }
    }

    @VisibleForTesting
    public boolean hasEnoughSpace() {
        boolean hasEnough = false;
        try {
            StatFs stat = new StatFs(logDir);
            long blockSize = stat.getBlockSize();
            long blocks = stat.getAvailableBlocks();
            // Available bytes are block size times available blocks, both as longs; a path StatFs
            // rejects with IllegalArgumentException counts as not enough space.
            hasEnough = blockSize * blocks > LoganConfig.getMinFreeSpace();
        } catch (IllegalArgumentException ignored) {
        }
        return hasEnough;
    }

    @VisibleForTesting
    public void initLogDir() {
        Context context = Logan.getContext();
        // Without a context logDir stays null, and handleTask then drops every task.
        if (context == null) {
            return;
        }
        fileManager.initDirectory(context, LoganConfig.isShardEnabled());
        logDir = fileManager.getLogDir();
    }

    public interface UploadTaskCreator {
        UploadTask createUploadTask(LogRequest params);
    }

    /**
     * Sharded requests get a ShardedUploadTask, all others a PlainUploadTask.
     */
    public static class DefaultUploadTaskCreator implements UploadTaskCreator {
        @Override
        public UploadTask createUploadTask(LogRequest params) {
            return params.sharded ?
                    new ShardedUploadTask(params)
                    : new PlainUploadTask(params);
        }
    }
}

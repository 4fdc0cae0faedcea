/*
 * Runs a consumer loop that takes queued actions off a shared write queue and either writes a log
 * line to a file or starts an upload. run waits on writeLock while the queue is empty, and
 * notifyWriter wakes it. Write actions go to LoganFileManager after a periodic free-space check
 * and privacy filtering. Send actions are checked against the server's frequency limit, filled in
 * with file details, recorded as uploading and handed to a SendLogRunnable2 on a separate
 * executor. While an upload runs, sendState is 10001 and later send actions wait in pendingQueue
 * until the task reports 10002, when they move back to the write queue. Upload outcomes reach the
 * caller's Handler as message 273.
 */
package com.dianping.networklog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.monitor.LogReporter;
import com.dianping.networklog.report.StatusReporter;
import com.dianping.networklog.util.DateUtils;
import com.dianping.networklog.util.LogFileUtils;
import com.dianping.networklog.util.LoganInfo;
import com.dianping.networklog.util.LoganLog;
import com.sankuai.android.jarvis.JarvisExecutors;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

class LoganThread implements Runnable {

    static final String TAG = "LoganThread";
    private final Object writeLock = new Object();
    private final Object sendLock = new Object();
    /**
     * Shared with whoever enqueues actions; pending send actions are put back here once an upload
     * ends.
     */
    private final ConcurrentLinkedQueue<NetworkLogModel> writeQueue;
    /**
     * Send actions that arrived while an upload was running, guarded by sendLock together with
     * sendState.
     */
    private final ConcurrentLinkedQueue<NetworkLogModel> pendingQueue = new ConcurrentLinkedQueue<>();
    @VisibleForTesting
    final ExecutorService sendExecutor = JarvisExecutors.createUnboundedExecutor("LoganSend");
    @VisibleForTesting
    LoganFileManager logFileManager = new LoganFileManager();
    /**
     * run keeps looping while this is true.
     */
    @VisibleForTesting
    public volatile boolean running = true;
    /**
     * Set to false just before the consumer waits and back to true when it wakes, and notifyWriter
     * notifies only while it is false; before the first wait it is also false.
     */
    @VisibleForTesting
    public volatile boolean waiting;
    /**
     * 10001 while an upload task runs, otherwise the last status the task reported (0 at first);
     * dispatchAction and the task callback read and write it under sendLock.
     */
    @VisibleForTesting
    public int sendState;
    private final NetworkInfoHelper networkInfoHelper;
    private final Handler handler;
    private final LoganService frequencyLimiter;

    /**
     * Time of the last disk-space check; its result is cached in hasDiskSpace between checks in
     * doWriteLog2File.
     */
    private long lastSpaceCheckTime;
    private boolean hasDiskSpace;

    public String getFilePath() {
        return logFileManager.getLogDirPath();
    }

    @VisibleForTesting
    public void initFileManager() {
        Context context = Logan.getContext();
        // Without a context the paths are not initialised, and the loop still starts.
        if (context == null) {
            return;
        }
        logFileManager.initPaths(context);
    }

    /**
     * The waiting check is made under writeLock so the notify is decided against the state the
     * consumer sets while holding that lock.
     */
    public void notifyWriter() {
        synchronized (writeLock) {
            if (!waiting) {
                writeLock.notify();
            }
        }
    }

    @VisibleForTesting
    public void dispatchAction(NetworkLogModel model) {
        // Null or incomplete models are dropped silently; isValid checks that the action matching
        // actionType exists and has content.
        if (model == null || !model.isValid()) {
            return;
        }

        if (model.actionType == NetworkLogModel.ActionType.WRITE) {
            doWriteLog2File(model.writeAction);
        } else if (model.actionType == NetworkLogModel.ActionType.SEND) {
            // The state check and the start of an upload happen under sendLock, so the task's
            // 10002 callback cannot release the queue between them.
            synchronized (sendLock) {
                // 10001: an upload is running, so the send action waits
                if (sendState == 10001) {
                    pendingQueue.add(model);
                } else {
                    doSendLog2Net(model.sendAction);
                }
            }
        }
    }

    @VisibleForTesting
    public void fillLogInfo(SendAction action) {
        // The files and directories collected for sendDate replace both lists only when no
        // directories were supplied.
        if (action.sendFileDir == null || action.sendFileDir.size() == 0) {
            final Pair<List<File>, List<SendAction.FileInfo2>> pair = logFileManager.collectLogFiles(
                    action.sendDate);
            action.files = pair.second;
            action.sendFileDir = pair.first;
        }

        action.instanceId = LoganInfo.getUuid();
        action.isWifi = networkInfoHelper.isWifi();
        action.secureKey = logFileManager.getProtocolStatus();
        StringBuilder builder = new StringBuilder();
        long size = 0;
        // Builds filesInfo as prefix:size pairs joined by "|"; for example, files with prefixes a
        // and b give "a:X|b:Y", where X and Y are bytesToKb of each length, while fileSize holds
        // the summed bytes.
        for (SendAction.FileInfo2 file : action.files) {
            if (builder.length() > 0) {
                builder.append("|");
            }
            builder.append(file.fileNamePrefix);
            builder.append(":");
            long fileSize = file.file.length();
            size += fileSize;
            builder.append(LogFileUtils.bytesToKb(fileSize));
        }
        action.fileSize = size;
        action.filesInfo = builder.toString();
    }

    @VisibleForTesting
    public void doSendLog2Net(SendAction action) {
        // send type 2 skips the upload frequency check
        if (action.sendType != 2) {
            // Any other type asks the server first, a blocking network call on this consumer
            // thread, so queued writes wait behind it.
            boolean isPermited = frequencyLimiter.permitsUpload(action.buildHeaders());
            if (!isPermited) {
                LoganLog.logDebug(TAG, TAG + " -> doSendLog2Net " + "主动上报过于频繁，此次不允许上报");
                // -105 goes to the Handler as the refusal status; sendState is left unchanged, so
                // later sends are not held back.
                sendUploadStatus(action.sendDate, -105);
                return;
            }
        }

        fillLogInfo(action);

        LoganLog.logDebug(TAG, TAG + " -> doSendLog2Net: action - " + action.toString());
        writeLogMessage(TAG + " -> doSendLog2Net: action - " + action.toString());

        // Recorded as uploading before the task runs.
        UploadRecordStore.getInstance().saveRecord(action, UploadRecord.UploadState.UPLOAD_ING);

        NetworkLogTask task = new SendLogRunnable2(action);
        task.setUploadStatusListener(new Logan.OnLisenterUploadStatus() {
            @Override
            public void onLisenterUploadLogStatus(String d, int status) {
                sendUploadStatus(d, status);
            }
        });
        task.setCallback(new NetworkLogTask.StatusCallback() {
            @Override
            public void onStatus(int status) {
                // Runs on the executor's thread, so the state change takes sendLock.
                synchronized (sendLock) {
                    sendState = status;
                    // 10002: the upload has finished, queued actions are released
                    if (sendState == 10002) {
                        // Pending sends are re-queued in arrival order and the consumer is woken
                        // to dispatch them; they pass through the frequency check again.
                        writeQueue.addAll(pendingQueue);
                        pendingQueue.clear();
                        notifyWriter();
                    }
                }
            }
        });
        // Set before execute, so a status from the task cannot be overwritten afterward by this
        // assignment.
        sendState = 10001;
        sendExecutor.execute(task);

        if (LoganInfo.isFallbackId()) {
            // Sends are counted only when LoganInfo reports a fallback id.
            StatusReporter.getInstance().recordSend();
        }
    }

    @VisibleForTesting
    public void doWriteLog2File(WriteAction action) {
        // The disk check runs only when more than a minute has passed since the previous check.
        // Until the first check, hasDiskSpace is false.
        if (DateUtils.currentTime() - lastSpaceCheckTime > 60L * 1000L) {
            // isOverSize() is true while the free space is above minFreeSpace.
            hasDiskSpace = logFileManager.isOverSize();
            lastSpaceCheckTime = DateUtils.currentTime();
        }
        // While there is no space, every write within the minute is dropped and reported without
        // rechecking the disk.
        if (!hasDiskSpace) {
            LogReporter.reportWithDay("logan_input_write_nospace", -1, -1L);
            LoganLog.logDebug(TAG, TAG + " -> doWriteLog2File 磁盘已满");
            writeLogMessage(TAG + " -> doWriteLog2File 磁盘已满");
            return;
        }
        String extraTag = null;
        if (action.extraTags != null) {
            // Extra tags are joined with "&", so ["a", "b"] gives "a&b".
            extraTag = TextUtils.join("&", action.extraTags);
        }
        if (LoganConfig.privacyFilterEnabled && LoganConfig.privacyFilterRules != null
                && LoganConfig.privacyFilterRules.size() > 0) {
            // Rules apply in list order, each to the output of the previous one, so a later
            // pattern sees the earlier replacements.
            for (Pair<Pattern, String> rule : LoganConfig.privacyFilterRules) {
                try {
                    action.log = rule.first.matcher(action.log).replaceAll(rule.second);
                } catch (Exception e) {
                    // a failing rule is skipped
                }
            }
        }
        int status = logFileManager.write(action.logType, action.log, action.time, action.localTime,
                action.threadName, action.threadId, action.isMainThread, extraTag, action.index);
        // The status the file manager returns is reported together with the log type.
        StatusReporter.getInstance().recordWrite(action.logType, status);
    }

    public void writeLogMessage(String msg) {
        logFileManager.reportLog(msg);
    }

    @VisibleForTesting
    public void sendUploadStatus(String date, int status) {
        // Message 273 carries the status in arg1 and the date in obj, and it is handled on the
        // Handler's thread.
        Message message = handler.obtainMessage();
        message.what = 273;
        message.arg1 = status;
        message.obj = date;
        handler.sendMessage(message);
    }

    public LoganThread(ConcurrentLinkedQueue<NetworkLogModel> writeQueue, NetworkInfoHelper networkInfoHelper,
                       Handler handler, LoganService loganService) {
        this.writeQueue = writeQueue;
        this.networkInfoHelper = networkInfoHelper;
        this.handler = handler;
        // The service is used here only for the upload frequency check.
        this.frequencyLimiter = loganService;
    }

    @Override
    public void run() {
        initFileManager();
        while (running) {
            try {
                NetworkLogModel model = null;
                // wait until an action is queued
                while (running && (model = writeQueue.poll()) == null) {
                    synchronized (writeLock) {
                        if (running && writeQueue.isEmpty()) {
                            waiting = false;
                            try {
                                // An InterruptedException from here is caught by the outer loop,
                                // which carries on while running is true.
                                writeLock.wait();
                            } finally {
                                waiting = true;
                            }
                        }
                    }
                }
                // model is null only when running has turned false, and dispatchAction ignores
                // null.
                dispatchAction(model);
            } catch (InterruptedException e) {
                // ignored
            }
        }
    }
}

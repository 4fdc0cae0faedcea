package com.dianping.networklog;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.networklog.util.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The loop-sharding core that Logan picks when LoganConfig.isSupportLoopSharding() is on: each log
 * line is appended on one worker thread to a file per day (yyyy-MM-dd) under the app's files dir,
 * and a send hands those day files to LoganService for the upload.
 */
public class NewLoganCore {

    private static final String DIR_NAME = "logan_v3";

    private static final NewLoganCore INSTANCE = new NewLoganCore();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private volatile File directory;

    public static NewLoganCore getInstance() {
        return INSTANCE;
    }

    public void init() {
        Context context = Logan.getContext();
        if (context == null || directory != null) {
            return;
        }
        File dir = new File(context.getFilesDir(), DIR_NAME);
        if (dir.isDirectory() || dir.mkdirs()) {
            directory = dir;
        }
    }

    public String getPath() {
        File dir = directory;
        return dir == null ? null : dir.getAbsolutePath();
    }

    public void log(String message) {
        write(message, Logan.INNER_LOG, null, DateUtils.currentTime(), DateUtils.currentTime());
    }

    public void write(final String log, final int type, final String[] tags, final long startTime, final long endTime) {
        final File dir = directory;
        if (TextUtils.isEmpty(log) || dir == null) {
            return;
        }
        final String threadName = Thread.currentThread().getName();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                StringBuilder line = new StringBuilder();
                line.append(startTime).append('\t').append(endTime).append('\t').append(type).append('\t')
                        .append(threadName).append('\t');
                if (tags != null) {
                    line.append(TextUtils.join(",", tags));
                }
                line.append('\t').append(log.replace('\n', ' ')).append('\n');
                File file = new File(dir, DateUtils.formatTime(startTime));
                try (FileOutputStream out = new FileOutputStream(file, true)) {
                    out.write(line.toString().getBytes(StandardCharsets.UTF_8));
                    Logan.onListenerLogWriteStatus("clogan_write", 0);
                } catch (IOException e) {
                    Logan.onListenerLogWriteStatus("clogan_write", -1);
                }
            }
        });
    }

    /**
     * files are day names (yyyy-MM-dd); each day file that exists is posted on the worker thread,
     * after the lines written before this call, and its outcome goes to Logan's upload listener.
     */
    public void send(String[] files, String date, boolean immediate, int taskId, int logType,
                     boolean isMainProcess, boolean isUploadMainProcess, String logId, LoganEnvironment env, String envTag) {
        sendWithSupplyTags(files, date, immediate, taskId, logType, isMainProcess, isUploadMainProcess, logId, env, envTag,
                null, -1);
    }

    public void sendWithSupplyTags(String[] files, final String date, boolean immediate, final int taskId,
                                   final int logType, boolean isMainProcess, boolean isUploadMainProcess,
                                   final String logId, LoganEnvironment env, String envTag,
                                   final List<String> supplyTags, final int uploadType) {
        final File dir = directory;
        if (files == null || dir == null || TextUtils.isEmpty(date)) {
            return;
        }
        for (final String day : files) {
            if (TextUtils.isEmpty(day) || DateUtils.parseTime(day) <= 0) {
                continue;
            }
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    File file = new File(dir, day);
                    if (!file.isFile()) {
                        Logan.onListenerUploadLogStatus(file.getAbsolutePath(), -1);
                        return;
                    }
                    Map<String, String> headers = new HashMap<>();
                    headers.put("fileDate", day);
                    headers.put("unionId", date);
                    headers.put("bizTaskId", String.valueOf(taskId));
                    headers.put("logType", String.valueOf(logType));
                    if (uploadType >= 0) {
                        headers.put("uploadType", String.valueOf(uploadType));
                    }
                    if (!TextUtils.isEmpty(logId)) {
                        headers.put("logId", logId);
                    }
                    if (supplyTags != null && !supplyTags.isEmpty()) {
                        headers.put("supplyTags", TextUtils.join(",", supplyTags));
                    }
                    String result = LoganService.getInstance().sendFile(file, headers);
                    Logan.onListenerUploadLogStatus(file.getAbsolutePath(), TextUtils.isEmpty(result) ? -1 : 200);
                }
            });
        }
    }
}

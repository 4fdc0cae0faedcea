/*
 * Carries out one log upload built from a SendAction, using the model, helper, manager and
 * notification methods inherited from NetworkLogTask. run ends early when there are no files,
 * reporting status 401; otherwise, when fileSize is positive and sendType is 1 to 3, it goes
 * through sendChecked, which throttles non-task uploads per bizId using a timestamp kept in
 * persistent storage. completeSend then uploads every file in parallel through sendMultiple on a
 * shared four-thread pool, saves a success or failure record and notifies code -103 or -104. The
 * storage handle and the pool are static, so all instances share them.
 */
package com.dianping.networklog;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.model.LoganTypeInfo;
import com.dianping.networklog.monitor.LogReporter;
import com.dianping.networklog.monitor.UploadStatsReporter;
import com.dianping.networklog.util.DateUtils;
import com.dianping.networklog.util.LoganLog;
import com.dianping.networklog.util.OverSizeLogRecorder;
import com.meituan.android.cipstorage.CipStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Description: 文件上传
 */

class SendLogRunnable2 extends NetworkLogTask {

    public SendLogRunnable2(SendAction action) {
        super(action);
    }

    @Override
    public void run() {
        // Without an action or a fileName, no status is posted and no upload is attempted.
        if (model == null || TextUtils.isEmpty(model.fileName)) {
            reportFailure();
            return;
        }
        // 200 is the default kickCode for the status posted before a task upload; the no-files
        // branch replaces it with 401.
        model.sendStatus = 200;

        if (model.files == null || model.files.size() == 0) {
            LoganLog.logDebug("SendLogRunnable2", "SendLogRunnable2 -> run 没有日志文件");
            // Only task uploads tell the server that nothing was uploaded; because fileSize is
            // then normally 0, buildBody also adds filesInfo and buildID.
            if (model.sendType == 2) {
                reportTimeCost(model.receivePushTime);
                model.isUploadFile = false;
                model.sendStatus = 401;
                helper.sendStatus(model.buildBody(), model.buildTaskParams());
            }
            // 通知业务
            notifyUploadStatus(model.sendDate, 401);
            reportFailure();
        } else {
            // A zero fileSize or any sendType other than 1, 2 and 3 skips the upload without
            // notifying anyone.
            if (model.fileSize > 0) {
                switch (model.sendType) {
                    case 1:
                    case 2:
                    case 3:
                        sendChecked(model);
                        break;
                }
            }
            reportFailure();
        }
    }

    @VisibleForTesting
    public void sendChecked(SendAction model) {
        // Task uploads (sendType 2) skip the throttle; a throttled upload notifies 408 and reports
        // result code 1408.
        if (model.sendType != 2 && isRateLimited(model.bizId)) {
            LoganLog.logDebug("SendLogRunnable2", "SendLogRunnable2 -> runSend 主动上报频次超限制: bizId - " + model.bizId);
            notifyUploadStatus(model.sendDate, 408);
            UploadStatsReporter.getInstance().reportUploadResult(model.sendType, (int) model.fileSize,
                    1408);
            return;
        }

        completeSend(model);
    }

    @VisibleForTesting
    public void completeSend(SendAction model) {
        if (model.sendType == 2) {
            helper.sendStatus(this.model.buildBody(), this.model.buildTaskParams());
        }

        int code = isUploadSuccessful(model) ? -103 : -104;
        manager.saveRecord(model, code == -103
                ? UploadRecord.UploadState.UPLOAD_SUCCESS : UploadRecord.UploadState.UPLOAD_FAIL);
        notifyUploadStatus(model.sendDate, code);
    }

    @VisibleForTesting
    public boolean isUploadSuccessful(SendAction model) {
        try {
            LoganService.ServerResponse response = sendMultiple(model);
            if (response != null) {
                Logan.notify(model.fileName, response.taskId);
                UploadStatsReporter.getInstance().reportUploadResult(model.sendType, (int) model.fileSize, response.getResultCode());
                return response.success;
            }
        } catch (Exception e) {

        }
        return false;
    }

    @VisibleForTesting
    public boolean isRateLimited(String bizId) {
        Context context = Logan.getContext();
        if (context == null) return false;

        if (TextUtils.isEmpty(bizId)) {
            // Uploads without a bizId share the single key "UploadFrequencyTime".
            bizId = "";
        }

        try {
            // The lock makes the read, compare and write one step, so two threads cannot both pass
            // the same window.
            synchronized (lock) {
                if (cipStorage == null) {
                    cipStorage = CipStorage.getInstance(Logan.getContext(), 2, "LoganConfig");
                }

                long preTime = cipStorage.getLong("UploadFrequencyTime" + bizId, 0L);
                long curTime = DateUtils.currentTime();
                if (curTime - preTime < LoganConfig.uploadIntervalMs) {
                    return true;
                }

                cipStorage.setLong(curTime, "UploadFrequencyTime" + bizId);
            }
        } catch (Throwable e) {
            if (Logan.INNER_LOG > 0) {
            }
        }

        return false;
    }

    /**
     * 上传文件，并获取上传响应。
     */
    @VisibleForTesting
    public LoganService.ServerResponse uploadFile(int type, File file, Map<String, String> params) {
        // Captured before sending and truncated to int for the per-file statistics.
        int size = (int) file.length();
        LoganService.ServerResponse response = LoganService.ServerResponse.parse(helper.sendFile(file, params));
        UploadStatsReporter.getInstance().reportFileUpload(type, size, response.getResultCode());
        return response;
    }

    /**
     * 多文件上传。
     *
     * @param model 包含多个文件
     */
    @VisibleForTesting
    public LoganService.ServerResponse sendMultiple(final SendAction model) {
        ArrayList<Future<LoganService.ServerResponse>> futureArrayList = new ArrayList<>(model.files.size());
        int max = model.files.size();
        int seq = 0;
        for (final SendAction.FileInfo2 fileInfo2 : model.files) {
            fileInfo2.seq = ++seq;
            Future<LoganService.ServerResponse> future = sendExecutor.submit(new Callable<LoganService.ServerResponse>() {
                @Override
                public LoganService.ServerResponse call() throws Exception {
                    String md5 = encodeFile(fileInfo2.file);

                    // An empty md5 skips the upload and yields null, which counts as a failed
                    // file.
                    if (!TextUtils.isEmpty(md5)) {
                        // One attempt when retry is switched off in the config, otherwise two; a
                        // null result or an exception uses up an attempt.
                        int j = LoganConfig.closeUploadRetry ? 1 : 2;
                        for (int i = 0; i < j; i++) {
                            try {
                                LoganService.ServerResponse result = uploadFile(model.sendType, fileInfo2.file, model.toParams(md5, fileInfo2.seq, max));
                                if (result == null) {
                                    continue;
                                }
                                LoganLog.logDebug("SendLogRunnable2", "SendLogRunnable2 -> sendMultiple: i - " + i + "; responseCode - " + result.code + "; file - " + fileInfo2.file.getPath());
                                if (result.success) {
                                    // The file is deleted as soon as it succeeds, so a later retry
                                    // does not send it again.
                                    fileInfo2.file.delete();
                                    return result;
                                }

                                // A response that is not permitted ends the attempts for this file
                                // at once.
                                if (!result.isPermitted()) {
                                    return null;
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                    return null;
                }
            });
            futureArrayList.add(future);
        }
        boolean isSuccess = true;
        LoganService.ServerResponse response = null;
        // Futures are read in submit order; isSuccess stays true only if every file returned a
        // non-null successful response, while response keeps only the last file's result.
        for (Future<LoganService.ServerResponse> future : futureArrayList) {
            try {
                response = future.get();
                isSuccess &= response != null && response.success;
            } catch (Exception e) {
                isSuccess = false;
                LoganLog.logDebug("SendLogRunnable2", "SendLogRunnable2 -> sendMultiple upload error: " + e.getMessage());
            }
        }

        // Directories are deleted only when all files succeeded, so a partial failure keeps them.
        if (isSuccess) {
            for (File f : model.sendFileDir) {
                try {
                    f.delete();
                } catch (Exception e) {

                }
            }

            model.sendStatus = 200;
        }

        // The space-usage timestamps are reset only after a fully successful upload that is not a
        // retry.
        if (isSuccess && !model.isRetry) {
            LoganLog.logDebug("SendLogRunnable2", "SendLogRunnable2 -> sendMultiple reset time report tag");
            long currentTime = DateUtils.currentTime();
            OverSizeLogRecorder.setCounter("logan_seperate_space_used_time99", currentTime);
            Iterator it = LoganConfig.getTypeSpaceLimits().values().iterator();
            while (it.hasNext()) {
                OverSizeLogRecorder.setCounter("logan_seperate_space_used_time" + ((LoganTypeInfo) it.next()).getType(), currentTime);
            }
            OverSizeLogRecorder.setCounter("logan_seperate_space_available_time", currentTime);

            if (model.sendType == 2) {
                reportTimeCost(model.receivePushTime);
            }
        }

        // With three files where the second fails, the third file's response is returned with
        // success forced to false.
        if (response != null) {
            response.success = isSuccess;
        }

        return response;
    }

    @VisibleForTesting
    public void reportTimeCost(long receivePushTime) {
        if (receivePushTime > 0) {
            long last = DateUtils.currentTime() / 1000 - receivePushTime;
            LogReporter.reportIndicator("logan_processing_time_cost", null, last);
        }
    }

    /**
     * Shared by every instance, so only one thread at a time creates or uses the throttle storage.
     */
    private static final byte[] lock = new byte[0];

    @VisibleForTesting
    public static CipStorage cipStorage;

    /**
     * Four fixed threads with an unbounded queue, shared by all instances, so files from
     * concurrent uploads wait for the same four slots.
     */
    @VisibleForTesting
    public static ExecutorService sendExecutor = com.sankuai.android.jarvis.Jarvis.newThreadPoolExecutor("SendLogRunnable2", 4, 4, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
}

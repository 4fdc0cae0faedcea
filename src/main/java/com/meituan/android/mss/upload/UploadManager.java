/*
 * Runs file uploads with a cap on how many run at once. upload checks the request, derives a cell
 * id from the endpoint, bucket and object key, and then either starts the cell or parks it in
 * waitingCells. startUpload hands the cell to the tunnel client or the HTTP client together with a
 * listener. On success or failure the listener records monitor data, calls onUploadFinished to
 * free the slot and promote one waiting cell, and then posts the result to the main thread. upload
 * and onUploadFinished are synchronized on the manager, so the two maps change together.
 */
package com.meituan.android.mss.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.dianping.monitor.impl.DispatchTask;
import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.MssConfig2;
import com.meituan.android.mss.MssConverter;
import com.meituan.android.mss.model.ClientConfig;
import com.meituan.android.mss.monitor.MonitorHelper;
import com.meituan.android.mss.net.BaseRequest;
import com.meituan.android.mss.net.MssUploadClient;
import com.meituan.android.mss.net.TunnelUploader;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.mss.starmanutils.Md5Utils;
import com.meituan.android.mss.utils.LogUtils2;
import com.meituan.android.mss.utils.NetworkErrorCodes;
import com.meituan.android.mss.utils.UrlEncoding;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class UploadManager {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final TunnelUploader tunnelClient;
    public final MssUploadClient retrofitClient;
    public final ClientConfig config;

    /**
     * 最大同时上传个数, 未开放配置
     */
    public static int maxConcurrent = 5;

    /**
     * Both maps are keyed by cell id and hold UploadCell values; an id is in at most one of them,
     * since upload adds only unseen ids and promotion moves a key across.
     */
    public final ConcurrentHashMap runningCells = new ConcurrentHashMap();

    public final ConcurrentHashMap waitingCells = new ConcurrentHashMap();

    public UploadManager(TunnelUploader tunnelUploader, MssUploadClient retrofitUploader) {
        this.tunnelClient = tunnelUploader;
        this.retrofitClient = retrofitUploader;
        this.config = tunnelUploader.config;
        // maxConcurrent is static, so constructing any manager resets the limit to 5 for every
        // instance.
        maxConcurrent = 5;
    }

    /**
     * Reports only when startTime was set and the elapsed time is within refreshMinutes. With
     * refreshMinutes of 2 the limit is 120000 ms, so a 90000 ms upload is reported and a 130000 ms
     * one is not.
     */
    public static void reportUploadMonitor(UploadCell uploadCell, int netErrCode) {
        int elapseTime = (int) (System.currentTimeMillis() - uploadCell.startTime);
        if (uploadCell.startTime > 0 && elapseTime <= 60L * 1000 * MssConfig2.refreshMinutes) {
            MonitorHelper.reportPv(netErrCode, (int) uploadCell.getFileSize(), elapseTime, "s3_simple_upload");
            final String tag = uploadCell.getTag();
            if (!TextUtils.isEmpty(tag)) {
                MonitorHelper.reportPv(netErrCode, (int) uploadCell.getFileSize(), elapseTime, tag);
            }
        }
    }

    /**
     * Rejections here call the callback synchronously on the caller's thread: 101 for an empty
     * bucket, 102 for an object key rejected under S3Plus, and a default ClientException for a
     * missing file.
     */
    public final synchronized void upload(UploadRequest request, String filePath, MssCallback<UploadParams, MssError> callback) {
        if (UrlEncoding.isNullOrEmpty(request.bucket)) {
            callback.onFailure(new MssError(new ClientException(101, new IllegalArgumentException("bucket为空")), null));
            return;
        }
        if ((config.getProtocol() == BaseRequest.SignType.S3Plus) && !com.bumptech.glide.manager.b.isValidObjectKey(request.objectKey)) {
            callback.onFailure(new MssError(new ClientException(102, new IllegalArgumentException("object命名不规范")), null));
            return;
        }
        if (!ErrorMessageAndFileSteps.fileExists(filePath)) {
            callback.onFailure(new MssError(new ClientException(), null));
            LogUtils2.logWarningInternal("UploadManager", "error upload file is not exist!!!");
            return;
        }

        // The same bucket and key on the same default URL always hash to the same id, which is
        // what the duplicate check below relies on.
        StringBuilder sb = new StringBuilder(config.requestFactory.getDefaultUrl());
        sb.append("/").append(request.bucket).append("/").append(request.objectKey);
        final String cellId = Md5Utils.md5(sb.toString());

        // Requests already running or waiting for the same object are ignored
        if (!runningCells.containsKey(cellId) && !waitingCells.containsKey(cellId)) {
            // A duplicate request creates no cell, and its callback is never called.
            final UploadCell uploadCell = new UploadCell(request, cellId, filePath, callback);
            uploadCell.startTime = System.currentTimeMillis();

            final String key = uploadCell.getCellId();
            // Cells fill free slots up to maxConcurrent; beyond that they wait with status 1 until
            // onUploadFinished promotes one.
            if (runningCells.size() < maxConcurrent) {
                uploadCell.setStatus(2); // running
                runningCells.put(key, uploadCell);
                startUpload(uploadCell);
            } else {
                uploadCell.setStatus(1); // waiting
                waitingCells.put(key, uploadCell);
            }
        }
    }

    /**
     * Frees the finished cell's slot and starts at most one waiting cell. ConcurrentHashMap does
     * not iterate in insertion order, so the promoted cell is not necessarily the one that has
     * waited longest.
     */
    public final synchronized void onUploadFinished(UploadCell uploadCell) {
        LogUtils2.logWarning("UploadManager", "upload finish, uploadCell id :" + uploadCell.getCellId() + ";status:" + uploadCell.status);
        runningCells.remove(uploadCell.getCellId());
        if (waitingCells.size() <= 0) {
            return;
        }
        Iterator it = waitingCells.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            UploadCell waitingCell = (UploadCell) waitingCells.get(key);
            // Cells not at status 1 are skipped and stay in waitingCells.
            if (waitingCell.getStatus() != 1) {
                continue;
            }
            waitingCell.setStatus(2);
            runningCells.put(key, waitingCell);
            waitingCells.remove(key);
            startUpload(waitingCell);
            return;
        }
    }

    /**
     * Expects the cell to be in runningCells already; fills in fileSize, sendTime and the
     * request's filePath before handing it to a client.
     */
    public final void startUpload(final UploadCell cell) {
        final MssCallback callback = cell.getCallback();
        String filePath = cell.getFilePath();

        // File.length gives 0 for a file that no longer exists.
        cell.fileSize = (new File(filePath)).length();
        // Kept apart from startTime so the upload report measures transfer time without queue
        // wait.
        cell.sendTime = System.currentTimeMillis();
        cell.request.filePath = filePath;

        final MssCallback<UploadParams, MssError> listener = new MssCallback<UploadParams, MssError>() {
            @Override
            public void onSuccess(UploadParams params) {
                cell.setStatus(3); // succeeded
                reportUploadMonitor(cell, 200);
                long uploadTime = System.currentTimeMillis() - cell.sendTime;
                // Uses the same refreshMinutes window as reportUploadMonitor, measured from
                // sendTime.
                if (cell.sendTime > 0 && uploadTime <= 60L * 1000 * MssConfig2.refreshMinutes) {
                    MonitorHelper.reportUpload(
                            UrlEncoding.valueOrDefault(retrofitClient.getSecretId(), cell.bucket), "200", cell.fileSize, uploadTime, cell.useTunnel);
                }
                // Freeing the slot before posting lets the next waiting cell start without waiting
                // for the main thread.
                onUploadFinished(cell);
                mainHandler.post(new DispatchTask(cell, params, 1));
            }

            @Override
            public void onProgress(long progress, long max) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback instanceof MssConverter) {
                            MssConverter executor = (MssConverter) callback;
                        }
                    }
                });
            }

            @Override
            public void onFailure(MssError error) {
                cell.setStatus(4); // failed
                reportUploadMonitor(cell, NetworkErrorCodes.getErrorCode(error));
                long uploadTime = System.currentTimeMillis() - cell.sendTime;
                if (cell.sendTime > 0 && uploadTime <= 60L * 1000 * MssConfig2.refreshMinutes) {
                    String netErrMsg = NetworkErrorCodes.getErrorMessage(error);
                    MonitorHelper.reportUpload(
                            UrlEncoding.valueOrDefault(retrofitClient.getSecretId(), cell.bucket), netErrMsg, cell.fileSize, uploadTime, cell.useTunnel);
                }
                LogUtils2.logWarningInternal("UploadManager", "upload fail msg: " + error.toString());
                onUploadFinished(cell);
                // UploadTask type 0 calls the cell's callback.onFailure on the main thread, after
                // the slot has already been freed.
                mainHandler.post(new UploadTask(cell, error));
            }
        };

        // MssConfig2.verbose chooses the tunnel client; otherwise the Retrofit client is used, and
        // useTunnel records which one for the upload report.
        if (MssConfig2.verbose) {
            LogUtils2.logWarningInternal("UploadManager", "upload with statictunnel");
            tunnelClient.startUpload(cell, listener);
            cell.useTunnel = true;
        } else {
            LogUtils2.logWarningInternal("UploadManager", "upload with retrofit");
            retrofitClient.upload(cell, listener);
            cell.useTunnel = false;
        }
    }
}

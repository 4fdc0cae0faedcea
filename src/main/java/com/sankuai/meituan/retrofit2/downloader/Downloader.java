/*
 * Entry point for downloads. prepareDownload checks a request for repeats, network type and an
 * already present file, then runs a DownloadTask synchronously on the caller's thread and
 * afterwards forgets its id. activeTasks maps ids to running tasks and is the shared state that
 * rejects a second request with the same id while the first is in progress. Construction also
 * creates the download directory manager and starts its background cleanup.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.content.Context;

import com.facebook.react.uimanager.h0;
import com.meituan.met.mercury.load.repository.task.TaskRepository;
import com.sankuai.meituan.retrofit2.LogRegistry;
import com.sankuai.meituan.retrofit2.downloader.exception.DownloadException;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public final class Downloader {
    /**
     * Keys are request ids; an entry exists from the putIfAbsent in prepareDownload until its
     * task's run returns.
     */
    public final ConcurrentHashMap activeTasks = new ConcurrentHashMap();
    public final DownloadCallManager callManager;
    public final Context context;
    public final DownloadFileManager fileManager;
    public final LogRegistry.Logger listener;
    public final NetworkType networkType;

    public Downloader(Context context, DownloadCallManager downloadCallManager, NetworkType networkType,
               LogRegistry.Logger logger) {
        this.context = context;
        this.callManager = downloadCallManager;
        this.networkType = networkType;
        this.listener = logger;
        DownloadFileManager downloadFileManager = new DownloadFileManager(context, logger);
        this.fileManager = downloadFileManager;
        downloadFileManager.startCleanupAsync();
    }

    /** Refuses a request whose id is already downloading: failure -105. */
    private static void refuseRepeated(LogRegistry.Logger logger, DownloadInfo2 createDownloadInfo,
                                       DownloadRequest downloadRequest, TaskRepository taskRepository) {
        if (logger != null) {
            logger.log("the request has already added");
        }
        createDownloadInfo.error = new DownloadException(-105, "Repeated download request, url:" +
                downloadRequest.getUrl());
        taskRepository.onFailure(createDownloadInfo);
    }

    public final void prepareDownload(DownloadRequest downloadRequest, TaskRepository taskRepository) {
        boolean networkTypeOk;
        DownloadInfo2 createDownloadInfo = DownloadUtils.createDownloadInfo(downloadRequest);
        String prepareMessage = "prepare download, url:" + downloadRequest.getUrl();
        LogRegistry.Logger logger = this.listener;
        if (logger != null) {
            logger.log(prepareMessage);
        }
        // This early check avoids building anything for a known repeat. The putIfAbsent below is
        // the atomic check that covers two callers passing this point at the same time.
        if (this.activeTasks.containsKey(downloadRequest.getId())) {
            refuseRepeated(logger, createDownloadInfo, downloadRequest, taskRepository);
            return;
        }
        // The request's own network type wins; otherwise the global one, where GLOBAL_OFF means any network.
        NetworkType networkType2 = downloadRequest.networkType;
        if (networkType2 == null) {
            NetworkType globalOff = NetworkType.GLOBAL_OFF;
            NetworkType networkType3 = this.networkType;
            networkType2 = networkType3 == globalOff ? NetworkType.ALL : networkType3;
        }
        Context context = this.context;
        // The result of h0.l for this context and type decides whether the download may go on;
        // when it is false, the failure is -101.
        networkTypeOk = h0.l(context, networkType2);
        String networkMessage = "networkType=" + networkType2 + ", isNeworkTypeOk=" + networkTypeOk;
        if (logger != null) {
            logger.log(networkMessage);
        }
        if (!networkTypeOk) {
            createDownloadInfo.error = new DownloadException(-101, "Network not match, networkType=" + networkType2);
            DownloadUtils.getExecutor().submit(new DownloadTriggerTask(this, createDownloadInfo));
            taskRepository.onFailure(createDownloadInfo);
            return;
        }
        createDownloadInfo.downloadRecord.enqueuedTime = System.currentTimeMillis();
        File file = createDownloadInfo.file;
        // A non-empty target file counts as done: totalLength becomes its size, status is 6 and
        // onSuccess fires with no network call. An empty target file is downloaded again.
        if (file.exists() && file.length() > 0) {
            String existsMessage = "downloadInfo.file exists, fileLength:" + file.length() + ", path: " + file.getPath();
            if (logger != null) {
                logger.log(existsMessage);
            }
            createDownloadInfo.totalLength = file.length();
            createDownloadInfo.status = 6;
            taskRepository.onSuccess(createDownloadInfo);
            return;
        }
        createDownloadInfo.status = 1;
        DownloadTask downloadTask = new DownloadTask(createDownloadInfo, this.callManager, taskRepository,
                this.listener, this.fileManager);
        // putIfAbsent returns the existing task when another caller registered the same id first,
        // and that case is reported as the -105 repeat.
        if (this.activeTasks.putIfAbsent(downloadRequest.getId(), downloadTask) != null) {
            refuseRepeated(logger, createDownloadInfo, downloadRequest, taskRepository);
            return;
        }
        // run blocks this thread for the whole download and reports through taskRepository before
        // returning.
        downloadTask.run();
        // Removing the id afterwards lets the same file and url be requested again.
        if (this.activeTasks.containsKey(downloadRequest.getId())) {
            this.activeTasks.remove(Integer.valueOf(downloadRequest.getId()));
        }
    }
}

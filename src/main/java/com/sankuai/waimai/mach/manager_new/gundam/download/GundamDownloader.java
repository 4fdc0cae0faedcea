/*
 * Validates bundle entries, builds a download task for each and starts it. Requests run on one
 * pool and responses are handled on a second pool. Each outcome is reported through the
 * ResultHandler. On a successful response the task's listener saves the body to a temp file and
 * moves it to a temporary bundle path. Outside debug mode, the network client then moves it into
 * the store directory, and the final path is written to the entry. The BundleEntry is shared
 * state: status, path, downloadException, errorMessage and downloadListener are written here and
 * read by the handler. pendingTasks is the download pool's own work queue, so tasks still waiting
 * can be found, removed or moved to the front.
 */
package com.sankuai.waimai.mach.manager_new.gundam.download;

import android.content.Context;
import android.os.Message;

import androidx.camera.camera2.internal.StringAndLoggingSteps;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.waimai.mach.manager_new.NetworkClient;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.waimai.mach.manager.download.exception.DownloadException;
import com.sankuai.waimai.mach.manager.download.service.FileDownloadService;
import com.sankuai.waimai.mach.manager_new.common.BundlePaths;
import com.sankuai.waimai.mach.manager_new.common.FileSizeUtils;
import com.sankuai.waimai.mach.manager_new.download.BundleDownloadTask;
import com.sankuai.waimai.mach.manager_new.download.DownloadHelper;
import com.sankuai.waimai.mach.manager_new.download.MachThreadFactory;
import com.sankuai.waimai.mach.manager_new.download.RejectedTaskHandler;
import com.sankuai.waimai.mach.manager_new.gundam.BundleEntry;
import com.sankuai.waimai.mach.manager_new.gundam.BundleStatus;
import com.sankuai.waimai.mach.manager_new.gundam.GundamBundleStatus;
import com.sankuai.waimai.mach.manager_new.gundam.GundamUtils;
import com.sankuai.waimai.mach.manager_new.gundam.ResultHandler;
import com.sankuai.waimai.mach.manager_new.gundam.ThreadConfig;
import com.sankuai.waimai.mach.manager_new.gundam.store.MPGundamStoreManager;
import com.sankuai.waimai.mach.utils.MachUtils;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Gundam bundle 下载器
 * 维护下载队列，控制并发度等
 */
public final class GundamDownloader {

    /**
     * Used for the temp directory and the network availability check.
     */
    public final Context context;

    /**
     * Backed by pendingTasks, so any task not yet taken by a thread sits in that deque.
     */
    public final ThreadPoolExecutor downloadExecutor;
    /**
     * Response handling, including the blocking wait for the bundle move, is given to this pool
     * instead of the download pool.
     */
    public final ThreadPoolExecutor callbackExecutor;

    public final FileDownloadService fileDownloadService;

    /**
     * Performs the final move of an unpacked bundle into the store directory.
     */
    public final NetworkClient networkClient;

    /**
     * Raw deque that serves as the download pool's queue; code that scans it casts each element to
     * BundleDownloadTask.
     */
    public final LinkedBlockingDeque pendingTasks = new LinkedBlockingDeque();

    /**
     * Staging deque used only to push a task onto the head of pendingTasks.
     */
    public final ConcurrentLinkedDeque<BundleDownloadTask> waitingTasks = new ConcurrentLinkedDeque<>();
    /**
     * Receives onDownloadSucceeded or onDownloadFailed for each entry handled here.
     */
    public final ResultHandler listener;

    public GundamDownloader(Context context, NetworkClient client, ResultHandler listener) {
        // Work queue for the callback pool; unlike pendingTasks it is never inspected, so it is
        // kept local.
        LinkedBlockingDeque<Runnable> callbackTasks = new LinkedBlockingDeque<>();
        this.context = context;
        this.downloadExecutor =
                JarvisExecutors.createThreadPoolWithFactory("gundamBundleDownload", ThreadConfig.corePoolSize,
                        ThreadConfig.maxPoolSize, 10L, TimeUnit.SECONDS,  pendingTasks,
                        new MachThreadFactory("gundamBundleDownload"));
        this.downloadExecutor.setRejectedExecutionHandler(new RejectedTaskHandler("gundamBundleDownload"));

        this.callbackExecutor =
                JarvisExecutors.createThreadPoolWithFactory("gundamBundleCallback", ThreadConfig.corePoolSize,
                        ThreadConfig.maxPoolSize, 10L, TimeUnit.SECONDS,  callbackTasks,
                        new MachThreadFactory("gundamBundleCallback"));
        this.callbackExecutor.setRejectedExecutionHandler(new RejectedTaskHandler("gundamBundleCallback"));
        // Starts one core thread in each pool now, so the first task does not wait for a thread to
        // be created.
        this.downloadExecutor.prestartCoreThread();
        this.callbackExecutor.prestartCoreThread();
        this.fileDownloadService = GundamUtils.buildTestRetrofit().create(FileDownloadService.class);
        this.networkClient = client;
        this.listener = listener;
    }
    /**
     * 创建下载任务
     */
    public BundleDownloadTask createDownloadTask(final BundleEntry entry) {
        //构造innerTask
        BundleDownloadTask.Builder builder = new BundleDownloadTask.Builder(fileDownloadService, entry.info);
        // The request work is given the download pool and the result is delivered on the callback
        // pool.
        builder.setExecutor(downloadExecutor);
        builder.setResponseExecutor(callbackExecutor);

        // Sets the entry's status to DOWNLOADING when the task starts.
        builder.setStartListener(new DownloadingCallback(entry));
        //下载最终结果回调到这里分发
        builder.setListener(new BundleDownloadTask.Listener() {
            
            @Override
            public void onError(int errorCode) {
                // The queue-timeout message was posted with the runnable as its token, so removing
                // by that token cancels it and a finished download is not also reported as timed
                // out.
                if (entry.downloadListener != null) {
                    ConvertUtils.getMainHandler().removeCallbacksAndMessages(entry.downloadListener);
                }
                // An exception already recorded on the entry is kept; the error code only fills in
                // when none is set.
                if (entry.downloadException == null) {
                    entry.downloadException = new DownloadException(errorCode);
                }
                listener.onDownloadFailed(entry);
            }
            @Override
            public void onResponse(Response<ResponseBody2> response) {//如果请求成功，会把响应体下载到临时缓存（cache）文件夹
                if (entry.downloadListener != null) {
                    ConvertUtils.getMainHandler().removeCallbacksAndMessages(entry.downloadListener);
                }
                // A non-successful response skips all file work and goes to the else branch, which
                // replaces any earlier exception with one that has no code.
                if (response.isSuccessful()) {
                    File tempFile = null;
                    try {
                        // The temp file is deleted in the finally block whatever happens after it
                        // is created.
                        tempFile = File.createTempFile("daltavo-gundam-", ".bundle", FileSizeUtils.getTempDir(context));
                        //下载文件到临时文件夹
                        boolean isSaved = FileSizeUtils.saveResponse(response, tempFile);
                        if (!isSaved) {
                            // The assignment inside the throw records the exception on the entry.
                            // Control then jumps to the outer catch, which stores the message and
                            // reports failure.
                            throw entry.downloadException = new DownloadException(18011);
                        }
                        
                        String tempBundlePath;
                        // In debug mode the bundle is written to the helper's path, and that path
                        // becomes the entry's final path without any move into the store.
                        if (DownloadHelper.isDebugMode) {
                            tempBundlePath = DownloadHelper.getBundlePath(entry.info);
                        } else {
                            //临时路径
                            tempBundlePath = BundlePaths.getBundleRoot(true) + File.separator + entry.bundleKey;
                        }
                        //把文件拷贝到存储文件夹
                        boolean isSuccess = FileSizeUtils.moveFile(tempFile, tempBundlePath, entry.bundleKey);

                        //拷贝失败
                        if (!isSuccess) {
                            throw entry.downloadException = new DownloadException(18004);
                        }
                        
                        //下载文件到存储文件夹成功
                        if (!DownloadHelper.isDebugMode) {//非debug模式，
                            // Target is store dir/bundle name/bundle key, e.g. store "S", name
                            // "home", key "k1" gives "S/home/k1".
                            String bundleRootPath = MPGundamStoreManager.getInstance().getBundleDir() + File.separator
                                    + entry.info.getName() + File.separator + entry.bundleKey;
                            File outFile = new File(bundleRootPath);
                            // An existing directory for the same key is reused as is and nothing
                            // is moved.
                            if (outFile.exists() && outFile.isDirectory()) {//目标文件夹已存在，直接使用
                                entry.path = bundleRootPath;
                                listener.onDownloadSucceeded(entry);
                            } else {
                                //将下载的文件移动到目标文件夹
                                FutureTask moveFuture = networkClient.moveBundle(entry.info, tempBundlePath, bundleRootPath).toFutureTask();
                                try {
                                    long timeout = MachUtils.getBundleMoveTimeout();
                                    // A zero or negative configured timeout falls back to 5000 ms,
                                    // e.g. 0 becomes 5 * 1000 = 5000.
                                    if (timeout <= 0) {
                                        timeout = 5 * 1000;
                                    }
                                    boolean moveSuccess = (Boolean) moveFuture.get(timeout, TimeUnit.MILLISECONDS);
                                    if (moveSuccess) {
                                        entry.path = bundleRootPath;
                                        listener.onDownloadSucceeded(entry);
                                    } else {
                                        // This exception is not stored on the entry. The generic
                                        // catch below stores a fresh one only if the entry has
                                        // none yet, then rethrows.
                                        throw new DownloadException(18013);
                                    }

                                } catch (TimeoutException e) {
                                    //异常，清理缓存
                                    DownloadHelper.clearTempFiles();
                                    // On timeout, temp files are cleared and the exception is
                                    // recorded and rethrown to the outer catch.
                                    throw entry.downloadException = new DownloadException(18010);
                                } catch(Exception e){
                                    DownloadHelper.clearTempFiles();
                                    if (entry.downloadException == null) {
                                        entry.downloadException = new DownloadException(18013);
                                    }
                                    throw entry.downloadException;
                                }
                            }

                        } else {
                            entry.path = tempBundlePath;
                            listener.onDownloadSucceeded(entry);
                        }
                    } catch (Exception e) {
                        // Every failure inside the success branch ends here: the message is copied
                        // to the entry and the handler is told once.
                        entry.errorMessage = e.getMessage();
                        listener.onDownloadFailed(entry);
                    } finally {
                        // tempFile stays null only when createTempFile itself threw, in which case
                        // there is nothing to delete.
                        if (tempFile != null) {
                            //清理临时文件
                            FileSizeUtils.deleteFile(tempFile);
                        }
                    }
                } else {
                    entry.downloadException = new DownloadException();
                    listener.onDownloadFailed(entry);
                }
            }
        });
        // The built task is not started; callers must call start on it.
        BundleDownloadTask innerTask = builder.build();
        return innerTask;
    }

    /**
     * 将BundleEntry作为Task去排队
     */
    public void scheduleDownload(final BundleEntry entry, boolean inFront) {
        // Checks run in order: bundle info, then network, then URL. The first failure stores its
        // exception on the entry and throws, so no task is created and no timeout is armed.
        if (!BundlePaths.isValid(entry.info)) {
            throw entry.downloadException = new DownloadException(18020);
        }
        if (!MachUtils.isNetworkAvailable(context)) {
            throw entry.downloadException = new DownloadException(18021);
        }
        if (!MachUtils.isValidUrl(entry.info.getUrl())) {
            throw entry.downloadException = new DownloadException(18015);
        }
        int pendingSize = pendingTasks.size();
        if (pendingSize >= 128) {
            // 队列已满时暂不做限制
        }

        //如果是以白屏形式请求下载，排队15秒，超时的话，就失败
        if (entry.usage == GundamBundleStatus.TO_BE_USING) {
            // Only for bundles about to be used: after 15 s on the main thread, this removes the
            // entry's task from pendingTasks if it is still waiting and reports failure. It still
            // reports failure if the task was already taken by a thread.
            entry.downloadListener = new Runnable() {
                @Override
                public void run() {
                    Iterator iterator = pendingTasks.iterator();
                    while (iterator.hasNext()) {
                        //detect the task is already in queue or not
                        BundleDownloadTask task = (BundleDownloadTask) iterator.next();
                        // Matches a queued task by comparing its local path with the bundle key,
                        // and removes only the first match.
                        if (task.getLocalPath().equals(entry.bundleKey)) {
                            iterator.remove();
                            break;
                        }
                    }
                    listener.onDownloadFailed(entry);
                }
            };
            // The runnable is also set as message.obj so the task listener can cancel this message
            // by token; the delay is 15 * 1000 = 15000 ms.
            Message message = Message.obtain(ConvertUtils.getMainHandler(), entry.downloadListener);
            message.obj = entry.downloadListener;
            ConvertUtils.getMainHandler().sendMessageDelayed(message, 15 * 1000);
        }

        // The task is started first and then, if needed, moved to the head of pendingTasks.
        if (inFront) {//待下载队列插入前方
            String bundleName = entry.bundleKey;
            BundleDownloadTask innerTask = createDownloadTask(entry);
            innerTask.start();
            //加入等待队列, 且未在前方
            if (pendingTasks.size() > 1) {
                // If the head already has this local path, nothing is reordered.
                if (innerTask.getLocalPath().equals(((BundleDownloadTask) pendingTasks.getFirst()).getLocalPath())) {
                    return;
                }
                Iterator iterator = pendingTasks.iterator();
                while (iterator.hasNext()) {
                    //detect the task is already in queue or not
                    BundleDownloadTask task = (BundleDownloadTask) iterator.next();
                    // Drops the first queued task whose local path equals the bundle key before
                    // the new task is put at the head.
                    if (task.getLocalPath().equals(bundleName)) {
                        iterator.remove();
                        break;
                    }
                }

                // The do-while runs at least once and moves every staged task to the head; with
                // only innerTask staged it runs once.
                waitingTasks.addFirst(innerTask);
                do {
                    pendingTasks.addFirst(waitingTasks.pollFirst());
                }while (waitingTasks.size() > 0);
            }
        } else {//直接插入待下载队列后方
            // Started without any queue reordering.
            BundleDownloadTask innerTask = createDownloadTask(entry);
            innerTask.start();
        }

    }


    /**
     * 批量下载灌注包
     */
    public void downloadPending(ArrayList<BundleEntry> gundamBundleEntries) {
        // Null entries are skipped, and only entries whose status is TO_BE_DOWNLOADED are
        // scheduled, each at the back.
        for (BundleEntry entry : gundamBundleEntries) {
            if (entry == null) {
                continue;
            }
            //检查状态是否为ToBeDownloaded
            if (entry.status == BundleStatus.TO_BE_DOWNLOADED) {
                // A validation failure does not stop the loop. It is logged, using the entry's
                // exception description when one was recorded and the raw exception otherwise, and
                // then reported as a failed download.
                try {
                    scheduleDownload(entry, false);
                } catch (Exception e) {
                    //表明下载失败，需要添加异常信息
                    if (entry.downloadException != null) {
                        LogUtils2.logDaltavoSdk("MPGumdanDownload Error :|" + entry.downloadException.getErrorDesc());
                    } else {
                        StringAndLoggingSteps.logError(e, new StringBuilder("MPGumdanDownload Error :|"));
                    }
                    listener.onDownloadFailed(entry);
                }
            }
        }
    }
}

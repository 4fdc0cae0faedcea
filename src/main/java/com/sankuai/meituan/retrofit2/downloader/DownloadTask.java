/*
 * Performs one download on the thread that calls run. It builds a GET from the request's headers
 * and url, executes it through DownloadCallManager under the download id, streams the body into a
 * file and reports the outcome to TaskRepository. In resume mode it writes to a .tmp file in the
 * download directory, asks for the remaining bytes with a Range header and renames the temp file
 * to the target on success. Every path that enters the try ends in the finally block, which drops
 * the call entry and reports failure when status is 5.
 */
package com.sankuai.meituan.retrofit2.downloader;

import com.meituan.met.mercury.load.repository.task.TaskRepository;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Headers2;
import com.sankuai.meituan.retrofit2.LogRegistry;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.retrofit2.downloader.exception.DownloadException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public final class DownloadTask implements Runnable {
    public final DownloadCallManager callManager;
    public final DownloadInfo2 downloadInfo;
    public final DownloadFileManager fileManager;
    public final LogRegistry.Logger listener;
    public final TaskRepository repository;
    /**
     * Stays -1 when no response came back; otherwise it holds execute.b(), which decides whether a
     * resumed body is appended.
     */
    public int responseCode = -1;

    public DownloadTask(DownloadInfo2 downloadInfo2, DownloadCallManager downloadCallManager, TaskRepository taskRepository,
                 LogRegistry.Logger logger, DownloadFileManager downloadFileManager) {
        this.downloadInfo = downloadInfo2;
        this.callManager = downloadCallManager;
        this.repository = taskRepository;
        this.listener = logger;
        this.fileManager = downloadFileManager;
    }

    public final void log(String message) {
        LogRegistry.Logger logger = this.listener;
        if (logger != null) {
            logger.log(message);
        }
    }

    /**
     * Copies the stream to the file in 4096-byte chunks, appending or truncating as asked, and
     * returns the byte count. Both streams are closed in the finally block, even when a read or
     * write throws.
     */
    public final long writeToFile(File file, BufferedInputStream bufferedInputStream, boolean append) throws IOException {
        BufferedOutputStream bufferedOutputStream = null;

        try {
            DownloadUtils.prepareFile(file);
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file, append));
            byte[] buffer = new byte[4096];
            long total = 0;
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    bufferedOutputStream.flush();

                    return total;
                }
                bufferedOutputStream.write(buffer, 0, read);
                total += read;
                // Updated for each chunk so readers of downloadInfo can see progress; the count
                // restarts at 0 on each call.
                this.downloadInfo.downloadedLength = total;
            }
        } finally {
            DownloadUtils.close(bufferedOutputStream);
            DownloadUtils.close(bufferedInputStream);
        }
    }

    @Override
    public final void run() {
        DownloadRequest downloadRequest;
        Headers2 headers;
        File tempFile;
        boolean enableBreakPoint;

        DownloadCallManager callManager = this.callManager;
        DownloadInfo2 downloadInfo2 = this.downloadInfo;
        int id = downloadInfo2.id;
        downloadInfo2.downloadRecord.startTime = System.currentTimeMillis();

        TaskRepository taskRepository = this.repository;
        log("DownloadTask, start download: " + downloadInfo2);
        downloadRequest = downloadInfo2.request;
        headers = Headers2.of(downloadRequest.getHeaders());
        tempFile = downloadRequest.getFile();

        File savedFile = downloadInfo2.file;
        enableBreakPoint = downloadRequest.enableBreakPoint;
        if (enableBreakPoint) {
            // Resume mode works on name.tmp in the download directory instead of on the target
            // file.
            tempFile = this.fileManager.getTempFile(savedFile.getName());
            if (tempFile == null) {
                log("DownloadTask, Create breakpoint file failed, code=-106");
                downloadInfo2.status = 5;
                downloadInfo2.error = new DownloadException(-106, "Create breakpoint file failed.");
                // This failure is reported directly, because it returns before the try whose
                // finally block would report it.
                taskRepository.onFailure(downloadInfo2);
                return;
            }
            // Resume from the bytes already saved in the temp file.
            long length = tempFile.exists() ? tempFile.length() : 0L;
            // A temp file already holding 1024 bytes leads to the header bytes=1024- being added
            // to the list returned by toList.
            log("DownloadTask, enableBreakPoint == true, with savedBytes=" + length);
            ((ArrayList) headers.toList()).add(new Header2("Range", "bytes=" + length + "-"));
        }
        Request2.Builder builder = new Request2.Builder();
        builder.headers(headers.toList());
        builder.url(downloadRequest.getUrl());
        builder.get();
        Request2 build = builder.build();
        downloadInfo2.status = 2;
        try {
            try {
                Response<ResponseBody2> execute = callManager.execute(id, build);
                if (execute != null) {
                    this.responseCode = execute.b();
                }
                log("DownloadTask, responseCode=" + this.responseCode);
                // When f() is false, a missing response or a missing a() gives -102, and otherwise
                // the error is -103. These returns still pass through the finally block, which
                // reports them.
                if (execute == null || !execute.f()) {
                    if (execute == null || execute.a() == null) {
                        downloadInfo2.status = 5;
                        downloadInfo2.error = new DownloadException(-102, "Download response body is null.");
                        return;
                    } else if (!execute.f()) {
                        downloadInfo2.status = 5;
                        downloadInfo2.error = new DownloadException(-103, "Download response is not successful.");
                        return;
                    } else {
                        return;
                    }
                }
                downloadInfo2.totalLength = execute.a().b();
                InputStream stream = execute.a().o();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(stream);
                // In breakpoint mode a partial (206) body is appended to the temp file; otherwise
                // the file is overwritten from the start.
                long writeToFile = writeToFile(tempFile, bufferedInputStream, enableBreakPoint && this.responseCode == 206);
                log("DownloadTask writeFileWithClose, writedFileLength:" + writeToFile + ", downloadInfo" +
                        ".totalLength:" + downloadInfo2.totalLength);
                downloadInfo2.status = 3;
                // Only the temp file is renamed; in plain mode the body was written straight to
                // the target file. The .tmp suffix check matches the name that getTempFile builds.
                if (enableBreakPoint && tempFile.getPath().endsWith(".tmp")) {
                    DownloadUtils.renameFile(tempFile, savedFile, this.listener);
                }
                DownloadInfo2.DownloadRecord downloadRecord = downloadInfo2.downloadRecord;
                if (downloadRecord != null) {
                    // Timing is recorded before onSuccess, so the callback sees downloadTime and
                    // elapsedTime.
                    downloadRecord.downloadTime = System.currentTimeMillis() - downloadRecord.startTime;
                    downloadRecord.elapsedTime = System.currentTimeMillis() - downloadRecord.enqueuedTime;
                }
                log("DownloadTask, download completed: " + downloadInfo2);
                taskRepository.onSuccess(downloadInfo2);
            } catch (Throwable throwable) {
                downloadInfo2.status = 5;
                if (throwable instanceof SocketTimeoutException) {
                    downloadInfo2.error = new DownloadException(-108, "Download timeout", throwable);
                } else {
                    downloadInfo2.error = new DownloadException(-109, "Download exception", throwable);
                }
            }
        } finally {
            // Dropping the id from the call manager means a later request with the same id gets a
            // fresh call.
            callManager.cancel(id);
            // Only status 5 is reported here; the success path has already called onSuccess inside
            // the try.
            if (downloadInfo2.status == 5) {
                log("DownloadTask, download error, " + downloadInfo2.toString());
                DownloadInfo2.DownloadRecord downloadRecord2 = downloadInfo2.downloadRecord;
                if (downloadRecord2 != null) {
                    downloadRecord2.downloadTime = System.currentTimeMillis() - downloadRecord2.startTime;
                    downloadRecord2.elapsedTime = System.currentTimeMillis() - downloadRecord2.enqueuedTime;
                }
                taskRepository.onFailure(downloadInfo2);
            }
        }
    }
}

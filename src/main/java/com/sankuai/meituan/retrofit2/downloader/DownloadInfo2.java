/*
 * Mutable state of one download. It holds the id, url and file copied from its request, plus the
 * status, lengths, error and timing that Downloader and DownloadTask update and pass to
 * TaskRepository callbacks.
 */
package com.sankuai.meituan.retrofit2.downloader;

import com.sankuai.meituan.retrofit2.downloader.exception.DownloadException;

import java.io.File;

public final class DownloadInfo2 {
    public final File file;
    public final int id;
    public final DownloadRequest request;
    /**
     * Set before each onFailure call in Downloader and DownloadTask; in DownloadTask it is paired
     * with status 5.
     */
    public DownloadException error;
    public long totalLength;
    public final String url;
    public int status;
    public DownloadRecord downloadRecord;
    /**
     * Counts only the bytes written from the current response, updated after each buffer is
     * written.
     */
    public long downloadedLength;

    @Override
    public final String toString() {
        return "DownloadInfo{request=" + this.request + ", id=" + this.id + ", url='" + this.url + "', file=" +
                this.file + ", status=" + this.status + ", totalLength=" + this.totalLength +
                ", downloadedLength=" + this.downloadedLength + ", error=" + this.error + ", downloadRecord=" +
                this.downloadRecord + '}';
    }

    public static final class DownloadRecord {
        /**
         * Each time stays -1 until set. downloadTime is measured from startTime and elapsedTime
         * from enqueuedTime; DownloadTask sets both when it ends with success or with status 5.
         */
        public long enqueuedTime = -1;
        public long startTime = -1;
        public long downloadTime = -1;
        public long elapsedTime = -1;

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("DownloadRecord{enqueuedTime=");
            sb.append(this.enqueuedTime);
            sb.append(", startTime=");
            sb.append(this.startTime);
            sb.append(", downloadTime=");
            sb.append(this.downloadTime);
            sb.append(", elapsedTime=");
            return androidx.core.content.ScopeAndTextSteps.closeWith(sb, this.elapsedTime, '}');
        }
    }

    public DownloadInfo2(DownloadRequest downloadRequest) {
        this.request = downloadRequest;
        this.id = downloadRequest.getId();
        this.url = downloadRequest.getUrl();
        this.file = downloadRequest.getFile();
    }
}

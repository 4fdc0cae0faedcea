/*
 * Describes one download: the source url, the target file, extra headers, whether to resume into a
 * temp file, and an optional per-request network type and business tag.
 */
package com.sankuai.meituan.retrofit2.downloader;

import java.io.File;
import java.util.LinkedHashMap;

public final class DownloadRequest {
    public final File file;
    public final int id;
    public final String url;
    /**
     * A LinkedHashMap keeps headers in insertion order when DownloadTask turns them into Headers2.
     */
    public final LinkedHashMap headers = new LinkedHashMap();
    public final boolean enableBreakPoint;
    /**
     * Null means Downloader uses its own network type instead.
     */
    public NetworkType networkType;
    public String business;

    public final File getFile() {
        return this.file;
    }

    public final LinkedHashMap getHeaders() {
        return this.headers;
    }

    public final int getId() {
        return this.id;
    }

    public final String getUrl() {
        return this.url;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Request{url='");
        sb.append(this.url);
        sb.append("', file=");
        sb.append(this.file);
        sb.append(", id=");
        sb.append(this.id);
        sb.append(", headers=");
        sb.append(headers);
        sb.append(", enableBreakPoint=");
        sb.append(this.enableBreakPoint);
        sb.append(", networkType=");
        sb.append(this.networkType);
        sb.append(", forceDownload=");
        sb.append(false);
        sb.append(", business='");
        return android.support.v4.media.BuilderText.appendTwo(sb, this.business, "'}");
    }

    /**
     * The id computed here, from the absolute path and url in int arithmetic that wraps on
     * overflow, keys Downloader.activeTasks and DownloadCallManager.calls. An identical file and
     * url pair is therefore treated as a repeat of a running download.
     */
    public DownloadRequest(File file, String url, boolean enableBreakPoint) {
        this.url = url;
        this.file = file;
        // The id is derived from both the url and the target file path.
        this.id = file.getAbsolutePath().hashCode() + (url.hashCode() * 31);
        this.enableBreakPoint = enableBreakPoint;
    }
}

package com.sankuai.statictunnel.upload;

import com.sankuai.statictunnel.common.RequestDispatcher;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * One file upload: where it goes, what it sends and who hears back. start() hands it to its
 * UploadManager.
 */
public final class UploadRequest {
    public final UploadManager manager;
    public final String url;
    public final HashMap<String, String> headers;
    public final String filePath;
    public final String contentType;
    public final String method;
    public final RequestDispatcher dispatcher;
    public final UploadCallback monitor;
    /** Set on the manager's worker thread only. */
    public boolean enqueued;
    /** The call in flight, set by OkHttpTunnelClient just before it runs. */
    public volatile Call okHttpCall;

    public UploadRequest(Builder builder) {
        this.manager = builder.manager;
        this.url = builder.url;
        this.headers = builder.headers;
        this.filePath = builder.filePath;
        this.contentType = builder.contentType;
        this.method = builder.method;
        this.dispatcher = builder.dispatcher;
        this.monitor = builder.monitor;
    }

    public final UploadCallback getMonitor() {
        return monitor;
    }

    public final void start() {
        manager.enqueue(this);
    }

    public static final class Builder {
        public UploadManager manager;
        public String url;
        public HashMap<String, String> headers = new HashMap<>();
        public String filePath;
        public String contentType;
        public String method;
        public RequestDispatcher dispatcher;
        public UploadCallback monitor;

        public final Builder setManager(UploadManager manager) {
            this.manager = manager;
            return this;
        }

        public final Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public final Builder setHeaders(Map<String, String> headers) {
            if (headers != null) {
                this.headers.putAll(headers);
            }
            return this;
        }

        public final Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public final Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public final Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public final Builder setDispatcher(RequestDispatcher dispatcher) {
            this.dispatcher = dispatcher;
            return this;
        }

        public final Builder setCallback(UploadCallback monitor) {
            this.monitor = monitor;
            return this;
        }

        public final UploadRequest build() {
            return new UploadRequest(this);
        }
    }
}

/*
 * Serves proxy requests for one video URL by sharing a single, lazily created ProxyTask among all
 * concurrent requests; the task is built from a proxy source and a cache-file source. A counter of
 * active requests decides when that task is released. Each request increments the counter under
 * the object lock, serves outside the lock, then decrements it in release, and the last one to
 * finish releases and drops the task. getLocalUrl prefers an already cached file, then a rewritten
 * URL, then the raw URL. Progress reports go through a main-thread Handler that owns the listener
 * set.
 */
package com.meituan.android.mtplayer.video.proxy;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.dianping.networklog.protocol.CollectionUtils;
import com.dianping.nvnetwork.tunnel.tool.TunnelUtil;
import com.meituan.android.mtplayer.video.proxy.file.FileSource;
import com.meituan.android.mtplayer.video.proxy.file.FileTouchCache;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class ProxyRequestHandler implements ProxyServer {

    public final CacheConfig config;
    public final String url;
    public final String subDirectory;
    /**
     * Number of requests currently being served; every change happens while holding this object's
     * lock.
     */
    public final AtomicInteger activeCount = new AtomicInteger(0);
    public final ProgressMessageHandler messageHandler;
    /**
     * Null until the first request, and null again after the last request finishes or shutdown
     * runs; volatile so serve reads the current task outside the lock.
     */
    public volatile ProxyTask proxyTask;

    public ProxyRequestHandler(CacheConfig cacheConfig, String url, String subDirectory) {
        com.bumptech.glide.load.engine.f.checkNotNull(url);
        this.url = url;
        com.bumptech.glide.load.engine.f.checkNotNull(cacheConfig);
        this.config = cacheConfig;
        this.subDirectory = subDirectory;
        this.messageHandler = new ProgressMessageHandler(url);
    }

    @Override
    public void handleRequest(final HttpRequest request, final Socket socket) throws ProxyServerException, ProxyException {

        synchronized (this) {
            if (proxyTask == null) {
                ProxyTask task = new ProxyTask(
                        new ProxySource(url, config.getSourceStorage()),
                    new FileSource(
                        config.resolveFile(url, subDirectory),
                        config.getFileCache()));
                task.setMessageHandler(messageHandler);
                proxyTask = task;
            }
            // Counted inside the same lock that created the task, so a concurrent release cannot
            // tear the task down between creation and counting.
            activeCount.incrementAndGet();
        }
        // serve runs outside the lock so several sockets can be served at once; the finally block
        // makes sure the count drops even when serve throws.
        try {
            proxyTask.serve(request, socket);
        } finally {
            release();
        }
    }

    @Override
    public String getLocalUrl(String subDirectory) {
        // An empty or null sub-directory maps to default, which also keeps null away from
        // findExistingFile.
        final String sub = TextUtils.isEmpty(subDirectory) ? "default" : subDirectory;
        final File file = config.findExistingFile(url, sub);
        if (file != null && file.exists()) {
            // The file is touched through the file cache; an IOException from the touch is ignored
            // and the local file URL is still returned.
            try {
                ((FileTouchCache) config.getFileCache()).touch(file);
            } catch (IOException e) {
                Objects.toString(file);
            }
            return Uri.fromFile(file).toString();
        }
        // No cached copy: a URL rewriter registered with ProxyManager, if any, supplies the
        // address; otherwise the original URL is used.
        UrlRewriter rewriter = ProxyManager.getInstance().getUrlRewriter();
        if (rewriter != null) {
            return rewriter.rewrite(url, sub);
        }
        return url;
    }

    public synchronized void release() throws ProxyException {
        // Clamping to 0 covers a request that finishes after shutdown already reset the count,
        // which would otherwise go negative. Example: two requests give 2; the first release
        // leaves 1 and keeps the task; the second reaches 0 and releases it.
        if (activeCount.decrementAndGet() <= 0) {
            activeCount.set(0);
            if (proxyTask != null) {
                proxyTask.release();
            }
            proxyTask = null;
        }
    }

    @Override
    public synchronized void shutdown() {
        activeCount.set(0);
        if (messageHandler != null) {
            messageHandler.sendMessage(messageHandler.obtainMessage(ProgressMessageHandler.CLEAR_MESSAGE));
        }
        try {
            if (proxyTask != null) {
                proxyTask.release();
            }
        } catch (ProxyException e) {
            TunnelUtil.reportError("mtplayer_video_proxy", "server_process_request",
                    DataServiceUtils.buildErrorInfo(e.toString(), e.getStackTrace(), e.getCause()));
        }
        proxyTask = null;
    }


    /**
     * Bound to the main looper; within this class the listener set is only touched inside
     * handleMessage, so it is used on the main thread even when onProgress is called from another
     * thread.
     */
    public static final class ProgressMessageHandler extends Handler implements ProgressListener {

        public static final int CLEAR_MESSAGE = 0;
        public final Set<ProgressListener> listeners = CollectionUtils.newSet();

        public ProgressMessageHandler(String url) {
            super(Looper.getMainLooper());
        }

        @Override
        public void onProgress(int percentsAvailable) {
            // Code 3 carries the value in arg1; arg2 is unused.
            sendMessage(obtainMessage(3, percentsAvailable, 0));
        }

        @Override
        public void handleMessage(Message message) {
            // Message codes are 3 for progress, 2 to unregister, 1 to register and 0 to clear;
            // register and unregister expect the listener in obj and ignore any other object.
            switch (message.what) {
                // progress update for every registered listener
                case 3:
                    for (ProgressListener listener : listeners) {
                        if (listener != null) {
                            listener.onProgress(message.arg1);
                        }
                    }
                    break;
                // unregister a listener
                case 2:
                    if (message.obj instanceof ProgressListener) {
                        boolean contain = listeners.contains(message.obj);
                        if (contain) {
                            listeners.remove(message.obj);
                        }
                    }
                    break;
                // register a listener
                case 1:
                    if (message.obj instanceof ProgressListener) {
                        boolean contain = listeners.contains(message.obj);
                        if (!contain) {
                            listeners.add((ProgressListener) message.obj);
                        }
                    }
                    break;
                case CLEAR_MESSAGE:
                    listeners.clear();
                default:
                    break;
            }
        }
    }
}

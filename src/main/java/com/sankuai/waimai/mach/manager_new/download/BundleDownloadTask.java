/*
 * Downloads one bundle over HTTP as a Runnable and delivers the result to a Listener. The Call is
 * built once in the constructor from the bundle's URL and name. start runs the task on executor or
 * inline, and run notifies the StartListener, executes the call synchronously and hands the
 * response to a ResponseDispatcher on responseExecutor or inline. Any throwable becomes an error
 * code passed to onError. Tasks compare equal by bundle name, and Builder collects the optional
 * listeners and executors.
 */
package com.sankuai.waimai.mach.manager_new.download;

import android.text.TextUtils;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.waimai.mach.manager.download.service.FileDownloadService;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.common.BundlePaths;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * bundle下载的任务单元
 */
public final class BundleDownloadTask implements Runnable {
    public interface Listener {
        void onResponse(Response<ResponseBody2> response);

        void onError(int errorCode);
    }

    public final Call<ResponseBody2> call;
    public final BundleInfo bundleInfo;
    public final Listener listener;
    public final ThreadPoolExecutor executor;
    public final ThreadPoolExecutor responseExecutor;
    public final StartListener startListener;

    public BundleDownloadTask(FileDownloadService service,
                              BundleInfo bundleInfo,
                              Listener listener,
                              ThreadPoolExecutor executor,
                              ThreadPoolExecutor responseExecutor,
                              StartListener startListener) {
        // The request is built at construction, before any executor is involved; a null bundleInfo
        // fails here with a NullPointerException.
        this.call = service.downloadFile(ConvertUtils.buildDownloadUrl(bundleInfo.getUrl(), bundleInfo.getName()));
        this.bundleInfo = bundleInfo;
        this.listener = listener;
        this.executor = executor;
        this.responseExecutor = responseExecutor;
        this.startListener = startListener;
    }

    /**
     * With no executor the download runs on the calling thread and blocks it until the response
     * has been dispatched.
     */
    public void start() {
        Executor executor = this.executor;
        if (executor != null) {
            executor.execute(this);
        } else {
            run();
        }
    }

    public String getLocalPath() {
        return BundlePaths.getBundleFilePath(bundleInfo);
    }


    /**
     * Only the bundle name counts: two tasks for the same name but different URLs are equal and
     * share a hash, so a set or map keeps just one of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || BundleDownloadTask.class != o.getClass()) return false;
        BundleDownloadTask that = (BundleDownloadTask) o;
        return TextUtils.equals(this.bundleInfo.getName(), that.bundleInfo.getName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(bundleInfo.getName());
    }

    @Override
    public void run() {
        Listener listener = this.listener;
        Call<ResponseBody2> call = this.call;
        try {
            StartListener startListener = this.startListener;
            if (startListener != null) {
                startListener.onStart(bundleInfo);
            }

            // Blocks the running thread until the server answers or the call fails.
            Response<ResponseBody2> response = call.execute();

            if (listener != null) {
                ResponseDispatcher dispatcher = new ResponseDispatcher(listener, response);
                Executor responseExecutor = this.responseExecutor;
                if (responseExecutor != null) {
                    responseExecutor.execute(dispatcher);
                } else {
                    // With inline delivery, an exception thrown by onResponse lands in the catch
                    // below and is also reported through onError.
                    dispatcher.run();
                }
            }
        } catch (Throwable e) {
            // Cancellation is checked first, so a cancelled call that failed with an IOException
            // still yields 18002. On a live call any non-IO throwable, such as one from onStart,
            // yields 18016.
            int errorCode = call.isCanceled()
                    ? 18002
                    : e instanceof IOException
                    ? 18003
                    : 18016;

            if (listener != null) {
                listener.onError(errorCode);
            }
        }
    }

    /**
     * Only service and bundleInfo are required. The listeners and executors may stay null, which
     * makes the task run or deliver inline or skip those notifications. Setters return void, so
     * calls cannot be chained.
     */
    public static final class Builder {
        public Listener listener;
        public ThreadPoolExecutor executor;
        public ThreadPoolExecutor responseExecutor;
        public StartListener startListener;
        public final FileDownloadService service;
        public final BundleInfo bundleInfo;

        public Builder(FileDownloadService service, BundleInfo bundleInfo) {
            this.service = service;
            this.bundleInfo = bundleInfo;
        }

        public BundleDownloadTask build() {
            return new BundleDownloadTask(this.service, this.bundleInfo, this.listener, this.executor, this.responseExecutor, this.startListener);
        }

        public void setListener(Listener listener) {
            this.listener = listener;
        }

        public void setResponseExecutor(ThreadPoolExecutor responseExecutor) {
            this.responseExecutor = responseExecutor;
        }

        public void setExecutor(ThreadPoolExecutor executor) {
            this.executor = executor;
        }

        public void setStartListener(StartListener startListener) {
            this.startListener = startListener;
        }
    }
}

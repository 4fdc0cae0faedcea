/*
 * Two script methods run cache-directory work on the RxJava io scheduler and deliver the result on
 * the Android main thread. clearCache deletes everything under the app cache directory, then
 * clears the image loader's cache and reports "0MB". getCacheSize sums file sizes recursively and
 * formats the total in megabytes. Any exception reaches the script as an error payload with code
 * -1. Callbacks are held weakly, so a callback that has been collected gets neither result nor
 * error.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module;

import android.content.Context;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.video.template.audio.ChatMediaUtils;
import com.sankuai.meituan.mtimageloader.loader.ImageLoader;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 清理缓存管理器
 */
public class CacheModule extends MPModule {
    public CacheModule(MPContext mpContext) {
        super(mpContext);
    }

    /**
     * 清理App缓存
     * 清除图片缓存
     */
    @JSMethod(methodName = "clearCache")
    public void clearCache(MPJSCallBack callBack) {
        // Held weakly so that pending disk work does not keep the script callback alive; if it is
        // collected first, the result is dropped.
        final WeakReference<MPJSCallBack> backRef = new WeakReference<>(callBack);

        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                final Subscriber sub = (Subscriber) subscriber;

                try {
                    // A null context would throw here and be routed to onError like any other
                    // failure.
                    Context context = PushLogger.getContext();
                    File cacheDir = context.getCacheDir();
                    // Stops at the first unreadable directory or undeletable file; files deleted
                    // before that stay deleted, and onNext is skipped.
                    deleteContents(cacheDir);

                    // Reports a fixed "0MB" instead of measuring the directory again after
                    // deletion.
                    sub.onNext("0MB");

                } catch (Exception ex) {
                    sub.onError(ex);
                }

                // Also reached after onError; the subscriber's onCompleted does nothing, so this
                // has no visible effect.
                sub.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        //do nothing
                    }

                    @Override
                    public void onError(final Throwable throwable) {
                        if (backRef != null) {
                            final MPJSCallBack callBack = backRef.get();
                            if (callBack != null) {
                                // Exceptions without a message pass a null message to the script.
                                final String errorMessage = throwable.getMessage();
                                errorCallBack(-1, errorMessage, callBack);
                            }
                        }
                    }

                    @Override
                    public void onNext(final Object model) {
                        final String cacheSize = (String) model;

                        // Runs on the main thread and only after the file deletion succeeded; if
                        // deletion failed, the image cache is left alone.
                        ImageLoader.clearCache();

                        final MachMap json = new MachMap();
                        json.put("cacheSize", cacheSize);

                        if (backRef != null) {
                            final MPJSCallBack callBack = backRef.get();
                            if (callBack != null) {
                                jsCallback(json, callBack);
                            }
                        }
                    }
                });

    }

    /**
     * 获取App缓存大小
     */
    @JSMethod(methodName = "getCacheSize")
    public void getCacheSize(MPJSCallBack callBack) {
        final WeakReference<MPJSCallBack> backRef = new WeakReference<>(callBack);

        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                final Subscriber sub = (Subscriber) subscriber;

                try {

                    Context context = PushLogger.getContext();
                    File cacheDir = context.getCacheDir();

                    // Example: 5,767,168 bytes is 5,767,168 / 1024 / 1024 = 5.5 MB before
                    // formatting.
                    long size = calcFileSize(cacheDir);
                    String cacheSizeTxt = getCacheSizeTxt(size);

                    // Normalises the Arabic decimal separator (U+066B) and commas to a dot, so a
                    // locale-formatted "5,5MB" reaches the script as "5.5MB".
                    String formatCacheSizeTxt = cacheSizeTxt.replaceAll("[\u066B,]", ".");

                    sub.onNext(formatCacheSizeTxt);

                } catch (Exception ex) {
                    sub.onError(ex);
                }

                sub.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        //do nothing
                    }

                    @Override
                    public void onError(final Throwable throwable) {
                        if (backRef != null) {
                            final MPJSCallBack callBack = backRef.get();
                            if (callBack != null) {
                                final String errorMessage = throwable.getMessage();
                                errorCallBack(-1, errorMessage, callBack);
                            }
                        }
                    }

                    @Override
                    public void onNext(final Object model) {
                        final String cacheSize = (String) model;

                        final MachMap json = new MachMap();
                        json.put("cacheSize", cacheSize);

                        if (backRef != null) {
                            final MPJSCallBack callBack = backRef.get();
                            if (callBack != null) {
                                jsCallback(json, callBack);
                            }
                        }
                    }
                });
    }

    /**
     * Recurses into subdirectories; a null file, or a directory whose listing returns null, counts
     * as 0 bytes instead of failing.
     */
    private long calcFileSize(File f) {
        if (f == null) {
            return 0;
        }
        long size = 0;
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children == null) {
                return 0;
            }
            for (File child : children) {
                size += calcFileSize(child);
            }
        } else {
            size = f.length();
        }
        return size;
    }

    private String getCacheSizeTxt(long size) {
        // Zero or negative totals, including an empty or unreadable cache directory, are reported
        // as "0MB".
        if (size <= 0) {
            return "0MB";
        }

        double mSize = ((double) size) / 1024 / 1024;
        // Sizes that ChatMediaUtils treats as below its threshold also show as "0MB" rather than a
        // tiny decimal.
        if (ChatMediaUtils.isBelowThreshold(mSize)) {
            return "0MB";
        }

        return ChatMediaUtils.formatDecimal(mSize) + "MB";
    }

    /**
     * Delete the files under a directory.
     */
    public void deleteContents(File dir) throws IOException {
        // listFiles returns null for a non-directory or on an I/O error; both become an
        // IOException.
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("not a readable directory: " + dir);
        }
        for (File file : files) {
            // Subdirectories are emptied first because File.delete fails on a non-empty directory;
            // the top directory passed in is never deleted itself.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException("failed to delete file: " + file);
            }
        }
    }

    private void jsCallback(final MachMap payload, final MPJSCallBack callback) {
        // A null callback is skipped silently.
        if (callback != null) {
            callback.invoke(payload);
        }
    }

    /**
     * Builds the error shape {error: {code, message, errorCodeTip: ""}, data: null} that both
     * methods send on failure.
     */
    private void errorCallBack(int errorCode, final String errMessage, final MPJSCallBack callback) {
        final MachMap errorObj = new MachMap();
        errorObj.put("code", Integer.valueOf(errorCode));
        errorObj.put("message", errMessage);
        errorObj.put("errorCodeTip", "");

        final MachMap payload = new MachMap();
        payload.put("error", errorObj);
        payload.put("data", null);

        jsCallback(payload, callback);
    }
}

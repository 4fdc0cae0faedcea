/*
 * Gives script code two asynchronous operations on the app's cache directory: clearCache empties
 * it and getCacheSize reports its size as text ending in "MB". Both do the file work on an RxJava
 * io thread and deliver to the main thread, where the result is wrapped in a MachMap and passed to
 * the JS callback. A thrown exception becomes an error map with code -1 built by errorCallBack.
 * The callback is held only through a WeakReference, so if it is collected before the work
 * finishes, no reply is sent.
 */
package com.sankuai.sailor.baseadapter.commons.mach.module;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.video.template.audio.ChatMediaUtils;
import com.sankuai.meituan.mtimageloader.loader.ImageCache;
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

/**
 * 缓存相关功能
 */
public class CacheModule extends MPModule {

    public CacheModule(MPContext mpContext) {
        super(mpContext);
    }

    /**
     * 清理缓存
     */
    @JSMethod(methodName = "clearCache")
    public void clearCache(final MPJSCallBack callBack) {
        // Weak reference so the pending background job does not keep the JS callback alive.
        final WeakReference<MPJSCallBack> callBackWeakReference = new WeakReference<MPJSCallBack>(callBack);
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // deleteContents stops at the first file it cannot delete, so a failure can
                    // leave the cache partly cleared and reports only that error.
                    deleteContents(PushLogger.getContext().getCacheDir());
                    subscriber.onNext("0MB");
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBackWeakReference != null) {
                            MPJSCallBack callBack = callBackWeakReference.get();
                            if (callBack != null) {
                                errorCallBack(-1, e.getMessage(), callBack);
                            }
                        }
                    }

                    @Override
                    public void onNext(String o) {
                        // Runs only after the directory was emptied without error, and on the main
                        // thread because of observeOn.
                        ImageCache.clear();
                        MachMap response = new MachMap();
                        response.put("cacheSize", o);
                        if (callBackWeakReference != null) {
                            MPJSCallBack callBack = callBackWeakReference.get();
                            if (callBack != null) {
                                jsCallback(response, callBack);
                            }
                        }
                    }
                });
    }

    /**
     * 回调
     */
    private void jsCallback(MachMap data, MPJSCallBack callBack) {
        if (callBack != null) {
            callBack.invoke(data);
        }
    }

    /**
     * 错误回调
     */
    private void errorCallBack(int errorCode, String message, MPJSCallBack callBack) {
        // Builds {error:{code, message, errorCodeTip:""}, data:null}, the error shape both JS
        // methods return.
        MachMap error = new MachMap();
        error.put("code", errorCode);
        error.put("message", message);
        error.put("errorCodeTip", "");

        MachMap response = new MachMap();
        response.put("error", error);
        response.put("data", null);
        jsCallback(response, callBack);
    }

    /**
     * 获取缓存大小
     */
    @JSMethod(methodName = "getCacheSize")
    public void getCacheSize(final MPJSCallBack callBack) {
        final WeakReference<MPJSCallBack> callBackWeakReference = new WeakReference<MPJSCallBack>(callBack);
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // Despite its name, kb holds the summed file.length() values, which are byte
                    // counts.
                    long kb = calcFileSize(PushLogger.getContext().getCacheDir());



                    String cacheSize = getCacheSizeTxt(kb);
                    // Replaces a comma or the Arabic decimal separator U+066B with a dot, so
                    // formatted text such as "1,5MB" becomes "1.5MB".
                    String desc = cacheSize.replaceAll("[\u066b,]", ".");
                    subscriber.onNext(desc);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBackWeakReference != null) {
                            MPJSCallBack callBack = callBackWeakReference.get();
                            if (callBack != null) {
                                errorCallBack(-1, e.getMessage(), callBack);
                            }
                        }
                    }

                    @Override
                    public void onNext(String o) {
                        MachMap response = new MachMap();
                        response.put("cacheSize", o);

                        if (callBackWeakReference != null) {
                            MPJSCallBack callBack = callBackWeakReference.get();
                            if (callBack != null) {
                                jsCallback(response, callBack);
                            }
                        }
                    }
                });
    }

    /**
     * Deletes everything under dir but not dir itself; each subdirectory is emptied first because
     * File.delete fails on a non-empty directory.
     */
    public void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a readable directory; this is raised as an error
        // rather than treated as empty, unlike calcFileSize.
        if (files == null) {
            throw new IOException("not a readable directory: " + dir);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException("failed to delete file: " + file);
            }
        }
    }

    /**
     * 将字节数的缓存大小转化成以MB为单位的文字
     */
    private String getCacheSizeTxt(long kb) {
        // Zero or negative totals, such as an empty cache, go straight to "0MB".
        if (kb <= 0) {
            return "0MB";
        }
        // Two divisions by 1024 turn bytes into megabytes, e.g. 5242880 bytes gives 5.0, returned
        // as ChatMediaUtils.formatDecimal(5.0) + "MB".
        double doubleValue = kb / 1024.0 / 1024.0;
        // Values the helper reports as below its threshold are shown as "0MB" rather than as a
        // tiny decimal.
        if (ChatMediaUtils.isBelowThreshold(doubleValue)) {
            return "0MB";
        }
        return ChatMediaUtils.formatDecimal(doubleValue) + "MB";
    }

    /**
     * Recursively sums file lengths in bytes; a null file or an unlistable directory counts as 0
     * instead of failing.
     */
    private long calcFileSize(File file) {
        if (file == null) {
            return 0;
        }
        if (file.isDirectory()) {
            long kb = 0;
            File[] files = file.listFiles();
            if (files == null) {
                return 0;
            }
            for (File childFile : files) {
                kb += calcFileSize(childFile);
            }
            return kb;
        } else {
            return file.length();
        }

    }
}

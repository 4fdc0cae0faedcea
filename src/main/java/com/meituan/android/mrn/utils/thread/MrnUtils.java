/*
 * Static helpers: thread pools and threads built through JarvisExecutors, a bundle key, a default
 * Gson, an app-info map, a JSON report on the current bundle, custom navigation metrics sent
 * through NaviRaptor, and one lazily created shared executor. The methods are independent of each
 * other; only submitTask and the executor field share state.
 */
package com.meituan.android.mrn.utils.thread;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dianping.monitor.MonitorService;
import com.dianping.nvnetwork.tunnel2.CallbackHolder;
import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.mrn.engine.BundleConfig;
import com.meituan.android.mrn.engine.BundleInstance;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.android.mrn.utils.FileUtils2;
import com.meituan.dio.easy.UrlDownloader;
import com.meituan.passport.oversea.monitor.MonitorEvent;
import com.meituan.sankuai.navisdk.infrastructure.report.NaviRaptor;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.sankuai.sailor.infra.middleware.upgrade.CommonUtils2;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func2;

public class MrnUtils implements MonitorEvent {

    /** The monitor given for a name that no passport monitor has: it has no name of its own. */
    @Override
    public String getName() {
        return "";
    }

    /**
     * Shared pool that the first submitTask call creates; it stays null until then.
     */
    public static ExecutorService executor;

    /**
     * Passes 1 for both pool sizes and 1 unit of keep-alive, with the caller's queue and thread
     * factory.
     */
    public static ThreadPoolExecutor createSingleThreadPool(String poolName, TimeUnit unit, LinkedBlockingQueue linkedBlockingQueue, ThreadFactory threadFactory) {
        return JarvisExecutors.createThreadPoolWithFactory(poolName, 1, 1, 1L, unit, linkedBlockingQueue, threadFactory);
    }

    /**
     * Uses a fixed name and three threads; the given discard-oldest policy drops the oldest queued
     * task when the queue is full.
     */
    public static ThreadPoolExecutor createLocateThreadPool(TimeUnit unit, LinkedBlockingQueue linkedBlockingQueue, ThreadFactory threadFactory, ThreadPoolExecutor.DiscardOldestPolicy discardOldestPolicy) {
        return JarvisExecutors.createThreadPoolWithHandler("LocateThreadPool", 3, 3, 1L, unit, linkedBlockingQueue, threadFactory, discardOldestPolicy);
    }

    public static CallbackHolder createScheduler(Func2 callback) {
        return new CallbackHolder(callback);
    }

    /**
     * Joins the main bundle's name and version with an underscore, so name home and version 7 give
     * home_7. With no instance or no main config it returns an empty string.
     */
    public static String getBundleKey(BundleInstance bundleInstance) {
        if (bundleInstance != null && bundleInstance.mainBundleConfig != null) {
            return bundleInstance.mainBundleConfig.name + "_" + bundleInstance.mainBundleConfig.version;
        }
        return ""; // always not null
    }

    public static Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        return builder.create();
    }
    /**
     * The unionId entry is added only when a client is passed, and because the value starts empty
     * it is stored as the text null. versionName comes from the APP_NAME meta-data key. Any lookup
     * failure, including absent meta-data, is swallowed, and the value is then stored as an empty
     * string.
     */
    public static HashMap buildAppInfo(Context context, MonitorService client) {
        HashMap appInfo = new HashMap();
        if (client != null) {
            String unionId = "";
            if (TextUtils.isEmpty(unionId)) {
                unionId = "null";
            }
            appInfo.put("unionId", unionId);
        }
        try {
            String versionName = null;
            if (context != null) {
                try {
                    ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                            context.getPackageName(), PackageManager.GET_META_DATA);
                    versionName = ai.metaData.getString("APP_NAME");
                } catch (Exception e) {
                }
            }
            appInfo.put("versionName", versionName == null ? "" : versionName);
        } catch (Exception e) {
            CommonUtils2.logStackTrace(e);
        }
        return appInfo;
    }

    /**
     * Returns status success with data that holds MRNVersion, MRNBaseVersion (empty without a base
     * bundle) and, when the main bundle's meta.json reads non-empty, its parsed content as meta.
     * Any exception gives status fail with the exception's message instead.
     */
    public static JSONObject getMRNInfo(ReactApplicationContext reactApplicationContext) {
        FLog.i("a", "KNBBridgeCompatInfo getMRNInfo:");
        JSONObject ret = new JSONObject();
        try {
            BundleInstance bundleInstance = MRNInstanceManager.getInstance().findInstance(reactApplicationContext);
            BundleConfig baseBundleConfig = bundleInstance == null ? null : bundleInstance.baseBundleConfig;
            JSONObject mrnInfo = new JSONObject();
            mrnInfo.put("MRNVersion", "3.1120.218");
            mrnInfo.put("MRNBaseVersion", baseBundleConfig == null ? "" : baseBundleConfig.version);
            BundleConfig mainBundleConfig = bundleInstance == null ? null : bundleInstance.mainBundleConfig;
            String meta = "";
            if (mainBundleConfig != null) {
                // Reads meta.json from the main bundle's directory; invalid JSON there throws and
                // turns the whole result into a failure.
                meta = FileUtils2.readText(new UrlDownloader(mainBundleConfig.getBundleDir(), "meta.json"));
            }
            if (!TextUtils.isEmpty(meta)) {
                JSONObject metaObj = new JSONObject(meta);
                mrnInfo.put("meta", metaObj);
            }
            ret.put("status", "success");
            ret.put("data", mrnInfo);
        } catch (Exception e) {
            try {
                ret.put("status", "fail");
                ret.put("errorMsg", e.getMessage());
            } catch (JSONException e1) {
            }
        }
        return ret;
    }

    /**
     * Thin pass-through to JarvisExecutors, as are newThread and getDefaultExecutor.
     */
    public static ExecutorService createExecutor(String name) {
        return JarvisExecutors.createUnboundedExecutor(name);
    }

    public static Thread newThread(Runnable runnable, String name) {
        return JarvisExecutors.newNamedThread(runnable, name);
    }

    public static Executor getDefaultExecutor() {
        return JarvisExecutors.getSerialExecutor();
    }

    /**
     * The report helpers map success to code 1 and failure to code 0, each under its own event
     * name.
     */
    public static void reportCompassInit(String content, boolean isSuccess) {
        reportNavi(isSuccess ? 1 : 0, "mt_navi_compass_init", content);
    }

    /**
     * Sends the code both as a string tag and as the metric value, with the content as the
     * message, so code 1 gives tag code "1" and value 1.0.
     */
    public static void reportNavi(int code, String eventName, String content) {
        HashMap tags = new HashMap();
        tags.put("code", code + "");
        tags.put("message", content);
        NaviRaptor.getInstance().reportCustom(eventName, Float.valueOf(code), tags, null);
    }

    public static void reportInitCount(String content, boolean isSuccess) {
        reportNavi(isSuccess ? 1 : 0, "mt_navi_init_count", content);
    }

    public static void reportStartSafety(String content, boolean isSuccess) {
        reportNavi(isSuccess ? 1 : 0, "mt_navi_start_safety", content);
    }

    public static void reportStopSafety(String content, boolean isSuccess) {
        reportNavi(isSuccess ? 1 : 0, "mt_navi_stop_safety", content);
    }

    /**
     * Synchronized so that concurrent first calls create only one shared executor; later calls
     * reuse it.
     */
    public synchronized static void submitTask(Runnable task) {
        if (executor == null) {
            executor = JarvisExecutors.createExecutor("RN");
        }
        executor.submit(task);
    }
}

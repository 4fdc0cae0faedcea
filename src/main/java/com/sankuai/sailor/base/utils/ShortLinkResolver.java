/*
 * Resolves a short link to the URL it finally lands on by loading it in an offscreen WebView and
 * watching its navigations. One resolver exists per activity; it is kept in a weak map and dropped
 * when that activity is destroyed. resolveUrl posts a ResolveUrlTask to the main handler. Its
 * startResolve resets the WebView, installs a ShortLinkWebViewClient and posts a 30-second
 * ResolveTimeoutTask. The client starts a CountdownTask that posts FinishResolveTask afterMs after
 * the first load. A per-request finished flag decides whether the finish or the timeout answers,
 * and either one releases the WebView afterwards.
 */
package com.sankuai.sailor.base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.bindingx.core.internal.b;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.homepage.mach.module.ShortLinkCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ShortLinkResolver implements Application.ActivityLifecycleCallbacks {

    /**
     * Weak keys let a destroyed activity be collected even if onActivityDestroyed never runs.
     * Values refer to their activity only through a WeakReference, so they do not keep their key
     * alive. Access is guarded by the class lock.
     */
    @SuppressLint("StaticFieldLeak")
    public static final WeakHashMap<Activity, ShortLinkResolver> resolvers = new WeakHashMap<>();

    /**
     * All tasks of this resolver are posted here, so they run on the main thread; startResolve and
     * releaseWebView clear every pending one.
     */
    public final Handler mainHandler;

    public WebView webView;
    public WeakReference<Activity> activityRef;

    /**
     * Callback of the request in progress, or null when idle. Tasks compare their own callback
     * with it by identity to tell whether their request is still current. A non-null value makes
     * startResolve ignore requests that do not set forceReplace.
     */
    @Nullable
    public ShortLinkCallback callback;

    /**
     * Registration on the application lets onActivityDestroyed, the only place that unregisters,
     * tear this instance down when the bound activity goes away.
     */
    public ShortLinkResolver(@NonNull Activity activity) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    /**
     * Gets instance.
     *
     * @param activity the activity
     * @return the instance
     */
    public static synchronized ShortLinkResolver getInstance(@NonNull Activity activity) {
        // Lookup and insert both run under the class lock, so concurrent calls for the same
        // activity get the same instance.
        ShortLinkResolver resolver = resolvers.get(activity);
        if (resolver == null) {
            resolver = new ShortLinkResolver(activity);
            resolvers.put(activity, resolver);
            SailorUtils.logWarnWithTagCopy("ShortLinkResolver", "创建新实例，绑定到 Activity: " + activity.getClass().getSimpleName());
        }
        return resolver;
    }

    /**
     * Exceptions from the caller's error handler are logged and swallowed so the resolver's own
     * cleanup continues; a null callback lands in the same catch.
     */
    public static void notifyFailure(ShortLinkCallback shortLinkCallback, String errorMsg) {
        try {
            shortLinkCallback.invokeError(errorMsg);
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("ShortLinkResolver", "Caller's onFailed threw exception", e);
        }
    }

    /**
     * Cancels every pending task on the main handler, including the finish and timeout tasks of
     * any request, then tears down the WebView. The finally block nulls the field even when
     * teardown throws, so the next startResolve builds a fresh view.
     */
    public void releaseWebView() {
        try {
            mainHandler.removeCallbacksAndMessages(null);
            if (webView != null) {
                webView.stopLoading();
                webView.loadUrl("about:blank");
                webView.clearHistory();
                webView.destroy();
                webView = null;
                SailorUtils.logWarnWithTagCopy("ShortLinkResolver", "WebView Destroyed");
            }
        } catch (Exception e) {
            SailorUtils.logWarnWithTagCopy("ShortLinkResolver", "WebView Destroy Error: " + e.getMessage());
        } finally {
            webView = null;
        }
    }

    /**
     * Builds the WebView from the application context, so it does not hold the activity. Returns
     * false when the activity is gone or construction fails. Catching Throwable also covers
     * Errors, not just Exceptions.
     */
    public boolean createWebView() {
        try {
            Activity activity = activityRef != null ? activityRef.get() : null;
            if (activity == null) {
                return false;
            }
            // 创建一个离屏 WebView
            webView = new WebView(activity.getApplicationContext());
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true); // 必须开启 JS
            settings.setAllowFileAccess(false);
            settings.setDomStorageEnabled(true);
            // 设置 UA，最好设置成想要跳转的平台目标环境的 UA，或者标准的 PC/Android UA
            settings.setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/115.0.0.0 Safari/537.36");
            // 启用此功能可以拦截图片加载，节省流量并加速
            settings.setBlockNetworkImage(true);
        } catch (Throwable e) {
            SailorUtils.logWarnFormattedThrowable("ShortLinkResolver", "initWebView error", e);
            return false;
        }
        return true;
    }

    /**
     * Resolve url.
     * @param originUrl 原始的url链接（可能是短链或长链）
     * @param afterMs 在页面加载完成多少ms之后认为稳定并得出结论
     * @param forceReplace 为true时替换之前尚未完成的回调；为false且已有回调时忽略本次请求
     * @param shortLinkCallback 链接识别回调
     */
    public void resolveUrl(String originUrl, long afterMs, boolean forceReplace, ShortLinkCallback shortLinkCallback) {
        // The activity is checked here on the caller's thread and again in startResolve, because
        // it can finish between posting and running.
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            SailorUtils.logWarnWithTag("ShortLinkResolver", "Activity is invalid, aborting resolve");
            notifyFailure(shortLinkCallback, "Activity is invalid");
            return;
        }
        // Posting moves the work to the main thread, where WebView must be used. ResolveUrlTask
        // turns any exception from startResolve into a failure callback.
        this.mainHandler.post(new ResolveUrlTask(this, originUrl, afterMs, forceReplace, shortLinkCallback));
    }

    /**
     * Must run on the main thread, and ResolveUrlTask is its caller. With forceReplace true, a
     * request still in progress is dropped without being notified: its finish and timeout tasks
     * are removed and its callback is overwritten.
     */
    public void startResolve(String originUrl, long afterMs, boolean forceReplace, ShortLinkCallback shortLinkCallback) {
        Handler handler = mainHandler;
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            SailorUtils.logWarnWithTag("ShortLinkResolver", "Activity is invalid during resolve, aborting");
            notifyFailure(shortLinkCallback, "Activity is invalid");
            return;
        }
        SailorUtils.logWarnWithTagCopy("ShortLinkResolver", "开始解析短链: " + originUrl + ", 延迟: " + afterMs + "ms, 优先级: " + forceReplace);

        //callback正在被使用并且forceReplace为false
        if (callback != null && !forceReplace) {
            // A request ignored here receives no callback at all.
            return;
        }

        // One map is shared by every monitoring event of this request, so the start, countdown,
        // finish and timeout reports all carry the url and delay keys.
        HashMap monitorParams = b.mapOf("url", originUrl);
        monitorParams.put("delay", String.valueOf(afterMs));
        CourierMonitor.getInstance().reportEvent("startLoadShortLinkToLongLink", monitorParams);

        // The WebView is reused across requests and created only when absent, for example after
        // releaseWebView.
        if (webView == null) {
            if (!createWebView()) {
                SailorUtils.logWarnWithTag("ShortLinkResolver", "WebView init failed, aborting.");
                notifyFailure(shortLinkCallback, "WebView Init Failed");
                return;
            }
        }

        try {
            // Clearing the handler drops the previous request's finish and timeout tasks. Removing
            // the client stops its callbacks from touching the new request's shared state.
            handler.removeCallbacksAndMessages(null);
            webView.stopLoading();
            webView.clearHistory();
            webView.setWebViewClient(null);
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("ShortLinkResolver", "reset state error", e);
            // If the reset throws, the resolver is made idle and the WebView is discarded and
            // rebuilt before going on.
            this.callback = null;
            releaseWebView();
            boolean createSucc = createWebView();
            if (!createSucc) {
                notifyFailure(shortLinkCallback, "WebView Reset Failed");
                return;
            }
        }

        // Set only after the reset succeeds, so a failed start never leaves a callback that would
        // block later requests.
        this.callback = shortLinkCallback;
        // Holder whose element 0 the client overwrites with each navigated URL until finished is
        // set; FinishResolveTask reads it.
        String[] finalUrl = {""};
        // pageFinished only guards the countdown start; finished is shared by the finish and
        // timeout tasks so at most one of them completes the request.
        AtomicBoolean pageFinished = new AtomicBoolean(false);
        AtomicBoolean finished = new AtomicBoolean(false);

        FinishResolveTask finishTask = new FinishResolveTask(this, finalUrl, finished, shortLinkCallback, monitorParams);
        ResolveTimeoutTask resolveTimeoutTask = new ResolveTimeoutTask(this, finished, shortLinkCallback, monitorParams);
        CountdownTask countdownTask = new CountdownTask(this, pageFinished, finished, afterMs, finishTask, monitorParams);
        try {
            webView.setWebViewClient(new ShortLinkWebViewClient(countdownTask, finished, finalUrl));
            // The timeout counts from load start, independently of afterMs. With afterMs 2000, a
            // page loaded at 5s finishes at 7s; a page first loaded at 29s loses to the timeout at
            // 30s.
            handler.postDelayed(resolveTimeoutTask, 30000L);
            SailorUtils.logWarnWithTagCopy("ShortLinkResolver", "开始加载: " + originUrl);
            webView.loadUrl(originUrl);
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("ShortLinkResolver", "initWebView error", e);
            this.callback = null;
            notifyFailure(shortLinkCallback, "LoadUrl Error: " + e.getMessage());
            releaseWebView();
        }
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(@NonNull Activity activity) {}

    @Override
    public void onActivityResumed(@NonNull Activity activity) {}

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

    /**
     * Runs for every activity in the application, so it acts only when the destroyed activity is
     * the bound one. It then removes the map entry, unregisters, drops the callback without
     * notifying it and releases the WebView.
     */
    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Activity cur = activityRef != null ? activityRef.get() : null;
        if (cur == activity) {
            SailorUtils.logWarnWithTagCopy("ShortLinkResolver", "Activity 销毁，清理资源: " + activity.getClass().getSimpleName());
            try {
                cur = activityRef != null ? activityRef.get() : null;
                if (cur != null) {
                    // Uses the same class lock as getInstance so the map is never modified
                    // concurrently.
                    synchronized (ShortLinkResolver.class) {
                        resolvers.remove(cur);
                    }
                    if (cur.getApplication() != null) {
                        cur.getApplication().unregisterActivityLifecycleCallbacks(this);
                    }
                }
                callback = null;
                releaseWebView();
                // With activityRef null, any later resolveUrl on this instance fails at once with
                // "Activity is invalid".
                activityRef = null;
                SailorUtils.logWarnWithTagCopy("ShortLinkResolver", "实例已销毁");
            } catch (Exception e) {
                SailorUtils.logWarnFormattedThrowable("ShortLinkResolver", "destroy error", e);
            }
        }
    }
}

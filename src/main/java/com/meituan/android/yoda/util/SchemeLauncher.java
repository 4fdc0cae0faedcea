/*
 * Starts the verification screen through an ACTION_VIEW deep link limited to this app's package,
 * and collects its outcome through a broadcast receiver registered at runtime. launch registers
 * the receiver once, starts the activity only while isActivityStarted is clear, schedules a
 * 10-second main-thread timeout, adds the caller's listener to YodaRouterTransparentActivity and
 * reports the call. ActivityTimeoutRunnable clears isActivityStarted once the start is old enough,
 * so that a later launch can start the screen again. SchemeResultReceiver cancels a pending
 * timeout when a result broadcast arrives and hands the intent to a single-thread executor. All of
 * this state is static and shared by every caller.
 */
package com.meituan.android.yoda.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.camera.core.imagecapture.SchemeResultOrExitInfoTask;

import com.google.gson.JsonObject;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.activity.YodaRouterTransparentActivity;
import com.meituan.android.yoda.monitor.YodaLogger;
import com.meituan.android.yoda.monitor.report.YodaReporter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Scheme启动工具类。
 * 封装Scheme启动和结果接收等功能。
 */
public final class SchemeLauncher {

    private static final String TAG = "YodaSchemeUtil";
    /** The native verification page's deep link. */
    public static final String VERIFY_URL = "yoda://www.mykeeta.com/v2/verify";

    // 生命周期控制
    public static final AtomicBoolean isActivityStarted = new AtomicBoolean(false);
    /**
     * True while a timeout runnable is queued on mainHandler; it is set by launch and cleared by
     * the runnable itself or by onReceive.
     */
    public static final AtomicBoolean isTimeoutScheduled = new AtomicBoolean(false);
    public static volatile long activityStartTime = 0;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 超时机制
    private static final long ACTIVITY_TIMEOUT_MS = 10000; // 10秒超时

    /**
     * A single shared instance, so removeCallbacks matches exactly the runnable that was posted.
     */
    public static final ActivityTimeoutRunnable activityTimeoutRunnable = new ActivityTimeoutRunnable();

    /**
     * 启动验证流程
     *
     * @param context 启动上下文
     * @param requestCode 请求码
     * @param env 环境
     * @param responseListener 验证结果回调
     */
    public static void launch(Context context, String requestCode, int env, YodaResponseListener responseListener) {
        // Invalid input returns before any receiver, flag or listener is touched, so the listener
        // is not registered.
        if (context == null || TextUtils.isEmpty(requestCode)) {
            YodaLogger.logInfo(TAG, "launchV2 - invalid parameters, context = " + (context != null) + ", requestCode = " + requestCode);
            return;
        }

        YodaLogger.logInfo(TAG, "launchV2 - entry, requestCode = " + requestCode + ", env = " + env + ", themeResId = " + -1);

        String url = VERIFY_URL;
        YodaLogger.logInfo(TAG, "launchUrl URL = " + url + ", requestCode = " + requestCode + ", env = " + env);

        Intent launchIntent = new Intent(Intent.ACTION_VIEW);
        // For example, requestCode "abc" and env 1 give
        // VERIFY_URL?requestCode=abc&env=1&themeResId=-1, with each value encoded by Uri.Builder.
        Uri uri = Uri.parse(url).buildUpon()
                .appendQueryParameter("requestCode", requestCode)
                .appendQueryParameter("env", String.valueOf(env))
                .appendQueryParameter("themeResId", String.valueOf(-1))
                .build();
        launchIntent.setData(uri);
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // the screen.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.setPackage(context.getPackageName());

        // 注册BroadcastReceiver
        YodaLogger.logInfo(TAG, "register, requestCode = " + requestCode + ", isRegistered = " + SchemeResultReceiver.isRegistered.get());
        // Only the first caller registers; requestCode is stored only here, so later launches keep
        // the value from that first registration.
        if (SchemeResultReceiver.isRegistered.compareAndSet(false, true)) {
            SchemeResultReceiver.requestCode = requestCode;
            if (SchemeResultReceiver.instance == null) {
                SchemeResultReceiver.instance = new SchemeResultReceiver();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Registering on the application context keeps the receiver alive beyond the
                // caller's activity, and NOT_EXPORTED rejects broadcasts sent by other apps.
                context.getApplicationContext().registerReceiver(SchemeResultReceiver.instance, new IntentFilter("com.meituan.android.yoda.result"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                // Below Android 13 the flag does not exist; only senders holding this app's
                // signature permission, that is this app, reach the receiver.
                context.getApplicationContext().registerReceiver(SchemeResultReceiver.instance, new IntentFilter("com.meituan.android.yoda.result"), context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
            YodaLogger.logInfo(TAG, "registerReceiver(receiver, new IntentFilter(com.meituan.android.yoda.result))");
        }

        // 启动Activity
        if (isActivityStarted.compareAndSet(false, true)) {
            YodaLogger.logInfo(TAG, "launchUrl - entering critical section, starting activity with requestCode = " + requestCode);

            activityStartTime = System.currentTimeMillis();

            // 只在第一次启动Activity时设置一次超时Runnable
            if (isTimeoutScheduled.compareAndSet(false, true)) {
                YodaLogger.logInfo(TAG, "launchUrl - start timeout scheduler for requestCode = " + requestCode);
                // Removing before posting keeps at most one copy of the runnable queued.
                mainHandler.removeCallbacks(activityTimeoutRunnable);
                mainHandler.postDelayed(activityTimeoutRunnable, ACTIVITY_TIMEOUT_MS);
            } else {
                YodaLogger.logInfo(TAG, "launchUrl - WARNING: timeout scheduler already started for requestCode = " + requestCode);
            }

            context.startActivity(launchIntent);
            YodaLogger.logInfo(TAG, "launchUrl - activity started successfully for requestCode = " + requestCode);
        } else {
            YodaLogger.logInfo(TAG, "launchUrl - WARNING: duplicate call detected for requestCode = " + requestCode + ", isActivityStarted = " + isActivityStarted.get());
        }

        // The listener is added on every valid call, including duplicates that did not start the
        // activity.
        YodaRouterTransparentActivity.addListener(responseListener);
        YodaLogger.logInfo(TAG, "launchUrl - listener registered for requestCode = " + requestCode + ", total listeners = " + YodaRouterTransparentActivity.getListeners().size());

        // 上报拦截调起
        JsonObject reportJson = new JsonObject();
        reportJson.addProperty("requestCode", requestCode);
        YodaReporter.report("yoda_mtsi_intercept_call", 700, 10, reportJson);
    }

    /**
     * Activity启动超时检测
     */
    private static final class ActivityTimeoutRunnable implements Runnable {
        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            YodaLogger.logInfo(TAG, "activityTimeoutRunnable, currentTime = " + currentTime + ", activityStartTime = " + activityStartTime);

            // For example, a start at 0 ms and a run at 10000 ms gives 10000 >= 10000, so the flag
            // resets. If the flag was cleared elsewhere and a newer launch moved activityStartTime
            // to 6000 ms, the elapsed time is 4000 ms and the flag stays set.
            if (isActivityStarted.get() && (currentTime - activityStartTime) >= ACTIVITY_TIMEOUT_MS) {
                YodaLogger.logInfo(TAG, "Activity start timeout, force reset isActivityStarted");
                isActivityStarted.set(false);
            }

            // 重置超时标志
            isTimeoutScheduled.set(false);
        }
    }

    /**
     * Activity结果接收器
     */
    public static final class SchemeResultReceiver extends BroadcastReceiver {

        public static String requestCode;
        public static final AtomicBoolean isRegistered = new AtomicBoolean(false);
        /**
         * One worker thread handles results one at a time, in the order they arrive.
         */
        public static final ExecutorService executor = Executors.newSingleThreadExecutor();
        public static SchemeResultReceiver instance = null;

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // 取消超时
            if (isTimeoutScheduled.compareAndSet(true, false)) {
                YodaLogger.logInfo(TAG, "onReceive, cancel timeout");
                mainHandler.removeCallbacks(activityTimeoutRunnable);
            }

            // 异步处理结果
            executor.execute(new SchemeResultOrExitInfoTask(intent, context, 2));
        }
    }

}

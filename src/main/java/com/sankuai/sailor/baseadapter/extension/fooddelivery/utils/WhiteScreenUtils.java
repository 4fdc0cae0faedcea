/*
 * Detects pages of configured bundles that render mostly white. It captures the host view as a
 * bitmap, counts the pixels that pass a colour floor and reports each outcome to
 * FoodDeliveryMonitor. A start method takes the bundle name from a fragment's arguments or an
 * activity's URI and calls scheduleCheck. scheduleCheck loads the config when it is absent,
 * cancels pending callbacks, resets the run state and posts a WhiteScreenCaptureTask on the main
 * thread. processWhiteScreenCheck passes each capture to analyzeBitmap, then either ends the run
 * with a report or posts another capture. All state sits on the instance from getInstance, so a
 * new schedule replaces any pending run.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.model.p;
import com.dianping.base.push.pushservice.ApplicationContextHolder;
import com.meituan.android.cipstorage.CipStorage;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.horn.HornConfig;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container.SailorCMPFragment;
import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorMPActivity;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.FoodDeliveryMonitor;

import java.io.ByteArrayOutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class WhiteScreenUtils {

    /**
     * startCheckForFragment sets this and clears activityRef, and startCheckForActivity does the
     * reverse, so at most one of the two is non-null. The soft reference lets the garbage
     * collector reclaim the host.
     */
    public SoftReference<Fragment> fragmentRef;

    /**
     * Loaded lazily by scheduleCheck. A later call loads it again only when config or its
     * colorStandard is null, so a config without colorStandard is fetched on every schedule.
     */
    public SailorWhiteScreenConfig config;

    public ColorStandard colorStandard;

    public SoftReference<Activity> activityRef;

    /**
     * processWhiteScreenCheck sets processStartMillis, checkStartMillis, timeCostStart and
     * memoryBaseline back to 0 whenever a run ends or fails. reportResult adds time_cost and
     * cache_cost only when timeCostStart and memoryBaseline are above 0.
     */
    public long processStartMillis = 0;

    public long checkStartMillis = 0; // 每次截图的开始时间

    public long timeCostStart = 0; // 白屏率上报-耗时, 截图的开始时间

    public long memoryBaseline = 0; // 白屏率上报-内存, 开始时内存的使用情况

    /**
     * One-based number of the capture in progress. scheduleCheck sets it to 1, and each white
     * result that does not end the run increments it.
     */
    public int checkCount;

    public WhiteScreenInfo whiteScreenInfo;

    public Handler checkHandler; // 截图处理线程的 Handler

    /**
     * Started together with checkHandler. release quits it with quitSafely, which lets messages
     * already due run before the looper stops.
     */
    public HandlerThread checkThread;

    /**
     * Captures are posted here, so each WhiteScreenCaptureTask runs on the main thread.
     */
    public Handler mainHandler; // 绑定主线程

    public static WhiteScreenUtils getInstance() {
        return WhiteScreenHolder.INSTANCE;
    }

    /**
     * 处理在 CMPSDK Fragment
     */
    public final void startCheckForFragment(SailorCMPFragment fragment) {
        // Each guard returns silently, so the previous run's state and pending callbacks stay
        // untouched.
        BaseBundle bundle = fragment.getArguments();
        if (bundle == null) {
            return;
        }
        if (fragment.getActivity() == null) {
            return;
        }
        String bundleName = bundle.getString("bundle_name");
        if (TextUtils.isEmpty(bundleName)) {
            return;
        }
        // Clearing activityRef means a run started from a fragment never adds is_pre_request to
        // its reports.
        activityRef = null;
        fragmentRef = new SoftReference<>(fragment);
        scheduleCheck(bundleName);
    }

    /**
     * 处理在 SailorMPActivity 中
     */
    public final void startCheckForActivity(SailorMPActivity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String bundleName = uri.getQueryParameter("mach_bundle_name");
        if (TextUtils.isEmpty(bundleName)) {
            return;
        }
        activityRef = new SoftReference<>(activity);
        fragmentRef = null;
        scheduleCheck(bundleName);
    }

    public final void scheduleCheck(final String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            return;
        }

        com.dianping.codelog.Utils.SLLogger.warnFormat("WhiteScreenProcessor", "processViewToBitmapWithDelay bundleName {0}", bundleName);

        // Removing every pending callback first lets a new schedule cancel any capture still
        // waiting from an earlier run.
        if (checkHandler != null) {
            checkHandler.removeCallbacksAndMessages(null);
        }

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        // Any exception, a missing Horn config or a null Gson result falls back to an empty
        // config. That config has a null bundleList, so the membership check below returns.
        if (config == null || config.colorStandard == null) {
            SailorWhiteScreenConfig fallbackConfig;
            try {
                final JSONObject whiteScreenConfig = HornConfig.getInstance().getWhiteScreenConfig();
                if (whiteScreenConfig == null) {
                    fallbackConfig = new SailorWhiteScreenConfig();
                } else {
                    final SailorWhiteScreenConfig sailorWhiteScreenConfig =
                            p.gson().fromJson(whiteScreenConfig.toString(), SailorWhiteScreenConfig.class);
                    if (sailorWhiteScreenConfig == null) {
                        fallbackConfig = new SailorWhiteScreenConfig();
                    } else {
                        fallbackConfig = sailorWhiteScreenConfig;
                    }
                }
            } catch (Exception ignored) {
                fallbackConfig = new SailorWhiteScreenConfig();
            }
            this.config = fallbackConfig;
            this.colorStandard = fallbackConfig.colorStandard;
            com.dianping.codelog.Utils.SLLogger.warnFormat("WhiteScreenProcessor", "processViewToBitmapWithDelay sailor white screen config {0}", fallbackConfig.toString());
        }

        // Only bundles listed in config.bundleList are checked, and contains matches names with
        // equals.
        if (config.bundleList == null || !config.bundleList.contains(bundleName)) {
            return;
        }

        // Creation depends on checkHandler being null, so after release clears it, a new thread
        // and both handlers are built.
        if (checkHandler == null) {
            checkThread = new HandlerThread("BitmapProcessorThread");
            checkThread.start();
            checkHandler = new Handler(checkThread.getLooper());
            mainHandler = new Handler(Looper.getMainLooper());
        }

        // Each run gets a new WhiteScreenInfo. Its checkWhiteScreenTime starts at firstCheckTime
        // and grows by checkInterval after each white capture.
        checkCount = 1;
        whiteScreenInfo = new WhiteScreenInfo();
        whiteScreenInfo.bundleName = bundleName;
        whiteScreenInfo.checkWhiteScreenCount = checkCount;

        final int firstCheckTime = config.firstCheckTime;
        whiteScreenInfo.checkWhiteScreenTime = firstCheckTime;

        if (mainHandler != null) {
            checkStartMillis = System.currentTimeMillis();
            // firstCheckTime is a delay in milliseconds; for example, 1000 posts the first capture
            // one second after scheduling.
            mainHandler.postDelayed(new WhiteScreenCaptureTask(this, bundleName), firstCheckTime);
        }
    }

    /**
     * 捕获视图截图
     */
    public static Bitmap captureViewBitmap(WhiteScreenUtils provider, View view, float scale) {
        // Returns null for an unmeasured view or a non-positive scale. For a 1080 by 2400 view and
        // scale 0.5, the bitmap is 540 by 1200, and canvas.scale shrinks the drawing to fit it.
        if (view.getWidth() <= 0 || view.getHeight() <= 0 || scale <= 0) {
            com.dianping.codelog.Utils.SLLogger.warn("WhiteScreenProcessor", "Invalid view or scale factor");
            return null;
        }

        Bitmap bitmap = null;
        try {
            // 按缩放比例创建截图
            bitmap = Bitmap.createBitmap(
                    Math.round(view.getWidth() * scale),
                    Math.round(view.getHeight() * scale),
                    Bitmap.Config.ARGB_8888 // ARGB_8888获得更准确的颜色
            );

            Canvas canvas = new Canvas(bitmap);
            canvas.scale(scale, scale);
            view.draw(canvas);

            return bitmap;
        } catch (OutOfMemoryError e) {
            // On failure, any bitmap already created is recycled and null is returned, so callers
            // must handle a null capture.
            com.dianping.codelog.Utils.SLLogger.warn("WhiteScreenProcessor", "OOM while creating bitmap", e);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return null;
        } catch (Exception e) {
            com.dianping.codelog.Utils.SLLogger.warn("WhiteScreenProcessor", "Error creating bitmap", e);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return null;
        }
    }

    /**
     * 检测工具方法
     */
    public static void processWhiteScreenCheck(WhiteScreenUtils provider, final Bitmap bitmap, final String bundleName) {
        // Example with firstCheckTime 1000, checkInterval 500 and maxCheckTime 3. A white first
        // capture reports white_ratio_overage and posts the next capture 500 ms later, with
        // checkWhiteScreenTime 1500. A second white capture moves the count to 3 and the time to
        // 2000. A third white capture meets maxCheckTime and reports over_max_time. A non-white
        // capture at any step reports status 0 and ends the run.
        try {
            // 检测白屏率
            provider.analyzeBitmap(bitmap, provider.whiteScreenInfo, bundleName);
            WhiteScreenInfo screenInfo = provider.whiteScreenInfo;
            // Copying checkCount before reporting makes is_first_check equal 1 only for the first
            // capture.
            provider.whiteScreenInfo.checkWhiteScreenCount = provider.checkCount;
            // This applies to a white result only. Once checkCount reaches maxCheckTime on a white
            // capture, the run ends with status 1 and over_max_time, so a maxCheckTime of 0 or 1
            // ends after the first capture.
            if (provider.checkCount >= provider.config.maxCheckTime && screenInfo.isWhiteScreen) {
                provider.reportResult(1, bundleName, screenInfo, "over_max_time");
                com.dianping.codelog.Utils.SLLogger.warnFormat("WhiteScreenProcessor", "overtake maxCheckTime, the screenInfo {0}", provider.whiteScreenInfo.toString());
                provider.processStartMillis = 0;
                provider.checkStartMillis = 0;
                provider.timeCostStart = 0;
                provider.memoryBaseline = 0;
            } else if (screenInfo.isWhiteScreen) {
                // Only the first white capture reports here; later white captures stay silent
                // until the run ends.
                if (provider.checkCount == 1) {
                    provider.reportResult(1, bundleName, screenInfo, "white_ratio_overage");
                    com.dianping.codelog.Utils.SLLogger.warnFormat("WhiteScreenProcessor", "overtake firstCheckTime，the screenInfo {0}", provider.whiteScreenInfo.toString());
                }
                // 检查次数+1
                provider.checkCount++;
                final int checkWhiteScreenTime = provider.whiteScreenInfo.checkWhiteScreenTime;
                final int checkInterval = provider.config.checkInterval;
                // checkWhiteScreenTime accumulates the total scheduled time for reporting, while
                // the next post waits only checkInterval.
                final int nextCheckTime = checkWhiteScreenTime + checkInterval;
                provider.whiteScreenInfo.checkWhiteScreenTime = nextCheckTime;
                if (provider.mainHandler != null) {
                    provider.checkStartMillis = System.currentTimeMillis();
                    provider.mainHandler.postDelayed(new WhiteScreenCaptureTask(provider, bundleName), checkInterval);
                }
            } else {
                com.dianping.codelog.Utils.SLLogger.warnFormat("WhiteScreenProcessor", "is not white screen， the screenInfo {0}", screenInfo.toString());
                provider.reportResult(0, bundleName, provider.whiteScreenInfo, null);
                // Clearing the field after a clean result means the info object no longer holds
                // the base64 capture.
                provider.whiteScreenInfo.whiteBitmapBinaryData = null; // 清除已经存储的截图数据
                provider.processStartMillis = 0;
                provider.checkStartMillis = 0;
                provider.timeCostStart = 0;
                provider.memoryBaseline = 0;
            }
        } catch (Exception e) {
            // A failure stops the run without a report and without posting another capture.
            com.dianping.codelog.Utils.SLLogger.warn("WhiteScreenProcessor", "Error in processWhiteScreenCheck", e);
            provider.processStartMillis = 0;
            provider.checkStartMillis = 0;
            provider.timeCostStart = 0;
            provider.memoryBaseline = 0;
        }
    }

    /**
     * 监听bundle加载失败，并上报
     *
     * @param bundleName bundle名称
     */
    public final void onBundleLoadError(String bundleName) {
        // Reports only once a run has created whiteScreenInfo, and only for configured bundles.
        // The tags come from the current run's info.
        if (TextUtils.isEmpty(bundleName) || whiteScreenInfo == null) {
            return;
        }

        if (config == null || config.bundleList == null || !config.bundleList.contains(bundleName)) {
            return;
        }

        reportResult(1, bundleName, whiteScreenInfo, "bundle_load_error");
    }

    /**
     * 上报结果
     */
    public final void reportResult(int status, String bundleName, WhiteScreenInfo whiteScreenInfo, String whiteReason) {
        final HashMap<String, String> tagMap = new HashMap<>();
        tagMap.put("is_white_screen", String.valueOf(status));
        tagMap.put("bundle", bundleName);
        if (whiteScreenInfo != null) {
            // Truncates the ratio to two decimals; for example, 0.9376 becomes floor(93.76) / 100
            // = 0.93.
            final double whiteRatio = Math.floor(whiteScreenInfo.whiteScreenRatio * 100) / 100;
            tagMap.put("is_first_check", String.valueOf(whiteScreenInfo.checkWhiteScreenCount == 1 ? 1 : 0));
            tagMap.put("check_time", String.valueOf(whiteScreenInfo.checkWhiteScreenTime));
            tagMap.put("white_ratio", String.valueOf(whiteRatio));
            tagMap.put("bitmap_momory_cost", String.valueOf(whiteScreenInfo.bitmapMemory));
        }
        if (!TextUtils.isEmpty(whiteReason)) {
            tagMap.put("white_screen_reason", whiteReason);
        }
        if (timeCostStart > 0) {
            tagMap.put("time_cost", String.valueOf(System.currentTimeMillis() - timeCostStart));
        }
        if (memoryBaseline > 0) {
            final long memoryUsage = getMemoryUsage();
            // Heap growth since memoryBaseline, in KB; for example, 3,145,728 more bytes gives
            // 3072.
            tagMap.put("cache_cost", String.valueOf((memoryUsage - memoryBaseline) / 1024));
        }
        // is_pre_request is 1 when the launching intent carries a non-empty preRequestSessionId.
        // Fragment runs have no activityRef and omit the tag.
        if (activityRef != null && activityRef.get() != null && activityRef.get().getIntent() != null) {
            tagMap.put(
                    "is_pre_request",
                    TextUtils.isEmpty(activityRef.get().getIntent().getStringExtra("preRequestSessionId")) ? "0" : "1"
            );
        }
        // status is both the recorded value and the is_white_screen tag: 1 for a white page or a
        // load error, 0 for a clean page.
        FoodDeliveryMonitor.getInstance().recordValue("SLWhiteScreenRatio", status, tagMap);
    }

    public final void analyzeBitmap(Bitmap bitmap, WhiteScreenInfo info, String bundleName) {
        // 获取Bitmap占用内存（单位：KB）
        int memoryKB = bitmap.getAllocationByteCount() / 1024;
        // Example: a 540 by 1200 ARGB_8888 capture holds 540*1200*4 = 2,592,000 bytes, reported as
        // 2531 KB.
        info.bitmapMemory = memoryKB;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int total = width * height;

        // A per-bundle threshold replaces 0.90. With 648,000 pixels and 0.90, thresholdPixels is
        // 583,200, and a capture is white only with more white pixels than that.
        double whiteScreenRatio = 0.90d;
        if (config.threshold != null && config.threshold.get(bundleName) != null) {
            whiteScreenRatio = config.threshold.get(bundleName);
        }

        int thresholdPixels = (int) (total * whiteScreenRatio);
        int white = 0;

        // 使用缓冲区批量处理像素，减少函数调用
        int[] pixelRow = new int[width];

        for (int y = 0; y < height; y++) {
            try {
                // 批量读取一行像素数据
                bitmap.getPixels(pixelRow, 0, width, 0, y, width, 1);

                for (int x = 0; x < width; x++) {
                    int pixel = pixelRow[x];

                    int r = Color.red(pixel);
                    int g = Color.green(pixel);
                    int b = Color.blue(pixel);
                    int a = Color.alpha(pixel);

                    // A pixel counts as white only when every channel, on the 0 to 255 scale,
                    // reaches its colorStandard floor. With no colorStandard nothing counts, so
                    // the capture is never white.
                    if (colorStandard != null &&
                            r >= colorStandard.rgba_r &&
                            g >= colorStandard.rgba_g &&
                            b >= colorStandard.rgba_b &&
                            a >= colorStandard.rgba_a) {
                        white++;
                    }
                }
            } catch (OutOfMemoryError e) {
                com.dianping.codelog.Utils.SLLogger.warn("WhiteScreenProcessor", "OOM in pixel processing", e);
                // After an out-of-memory error the bitmap is recycled and the method returns
                // before the result fields are written. isWhiteScreen and the counts keep the
                // values from the previous capture.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return;
            }

            // 如果已经超过阈值，提前结束
            if (white > thresholdPixels) {
                // The loop stops at the first row that passes the threshold, so on a white result
                // whitePixelCount and whiteScreenRatio are a lower bound, not a full count.
                break;
            }
        }

        boolean isWhiteScreen = white > thresholdPixels;

        Map<String, Boolean> shouldSaveMap = config.writeBitmapBinaryData;
        boolean shouldSaveBitmap = shouldSaveMap != null && shouldSaveMap.get(bundleName) != null;

        // 如果需要保存Bitmap数据且检测到白屏，则保存为base64格式
        if (isWhiteScreen && shouldSaveBitmap && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Saving needs a white capture, an entry for the bundle in writeBitmapBinaryData, and
            // a system below Android O. The PNG is encoded at quality 100 into base64 text.
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(format, 100, outputStream);
            byte[] byteArray = outputStream.toByteArray();
            String base64Image = Base64.encodeToString(byteArray, Base64.DEFAULT);
            info.whiteBitmapBinaryData = base64Image;
        }

        // A bitmap's width and height are at least 1, so total is positive and the division is
        // defined.
        double ratio = (double) white / total;
        info.whiteScreenRatio = ratio;
        info.whitePixelCount = white;
        info.totalPixelCount = total;
        info.bitmapWitdh = width;
        info.bitmapHeight = height;
        info.isWhiteScreen = isWhiteScreen;
    }

    /**
     * Bytes of Java heap in use: the allocated heap minus its free part.
     */
    public static long getMemoryUsage() {
        Runtime runtime = Runtime.getRuntime();
        long totalMemory = runtime.totalMemory();
        long freeMemory = runtime.freeMemory();
        return totalMemory - freeMemory;
    }

    /**
     * 释放资源的方法
     */
    public final void release() {
        // mainHandler is left in place, so captures already posted there can still run after
        // release.
        if (checkThread != null) {
            checkThread.quitSafely();
        }

        if (checkHandler != null) {
            checkHandler.removeCallbacksAndMessages(null);
            checkHandler = null;
        }
    }

    // ==== 单例Holder ====
    public static final class WhiteScreenHolder {
        /**
         * The static block runs once, when the holder is first loaded and INSTANCE has been built.
         * It writes false under sailor_write_bitmap_to_file in its own CipStorage file.
         */
        public static final WhiteScreenUtils INSTANCE = new WhiteScreenUtils();

        static {
            CipStorage storage = CipStorage.getInstance(ApplicationContextHolder.getContext(), "sailor_write_bitmap_to_file");
            final WhiteScreenUtils processor = INSTANCE;
            processor.checkCount = 1;
            processor.processStartMillis = 0;
            processor.checkStartMillis = 0;
            processor.timeCostStart = 0;
            processor.memoryBaseline = 0;
            // 每次启动时重置写入文件开关为 false
            storage.setBoolean("sailor_write_bitmap_to_file", false);
        }

    }

    // 白屏检测结果
    @Keep
    public class WhiteScreenInfo {
        // 总像素点
        int totalPixelCount = 0;
        // 白色像素点
        int whitePixelCount = 0;
        // Bitmap宽度
        int bitmapWitdh = 0;
        // Bitmap高度
        int bitmapHeight = 0;
        // 是否为白屏
        boolean isWhiteScreen = false;
        // 白屏率
        double whiteScreenRatio;
        // Bitmap占用内存KB
        int bitmapMemory;
        // 当前检测时间
        int checkWhiteScreenTime = 0;
        // 当前检测次数
        int checkWhiteScreenCount;
        // 截图的二进制数据
        String whiteBitmapBinaryData;
        // bundleName
        String bundleName;

        private WhiteScreenInfo() {
        }

        @Override
        public String toString() {
            return android.support.v4.media.BuilderText.appendTwo(new StringBuilder("WhiteScreenInfo{bundleName=").append(bundleName)
                    .append(", whitePixelCount=").append(whitePixelCount)
                    .append(", totalPixelCount=").append(totalPixelCount)
                    .append(", whiteScreenRatio=").append(whiteScreenRatio)
                    .append(", bitmapWitdh=").append(bitmapWitdh)
                    .append(", bitmapHeight=").append(bitmapHeight)
                    .append(", bitmapMemory=").append(bitmapMemory)
                    .append("kb, isWhiteScreen=").append(isWhiteScreen)
                    .append(", checkWhiteScreenTime=").append(checkWhiteScreenTime)
                    .append(", checkWhiteScreenCount=").append(checkWhiteScreenCount)
                    .append(", bitmapBinaryData="), whiteBitmapBinaryData, "}");
        }
    }

    /**
     * Gson fills these fields by their own names from the Horn white screen JSON. firstCheckTime
     * and checkInterval are millisecond delays for postDelayed, and threshold values are fractions
     * of the pixel count.
     */
    @Keep
    public class SailorWhiteScreenConfig {

        // 配置bundle的名称
        List<String> bundleList;

        // 首次检测白屏的延迟
        int firstCheckTime;

        // 每隔多久检测一次白屏
        int checkInterval;

        // 最大检测次数
        int maxCheckTime;

        // 内部存储的Bitmap的大小,1是原始大小
        float imageScale;

        // 每一个bundle对应的白屏命中阀值
        Map<String, Double> threshold;

        // bundle 是否记录截图的二进制数据
        Map<String, Boolean> writeBitmapBinaryData;

        // 白屏色标
        ColorStandard colorStandard;

        private SailorWhiteScreenConfig() {
        }

        @Override
        public String toString() {
            return "SailorWhiteScreenConfig{" +
                    "bundleList=" + bundleList +
                    ", firstCheckTime=" + firstCheckTime +
                    ", checkInterval=" + checkInterval +
                    ", maxCheckTime=" + maxCheckTime +
                    ", imageScale=" + imageScale +
                    ", threshold=" + threshold +
                    ", writeBitmapBinaryData=" + writeBitmapBinaryData +
                    ", colorStandard=" + colorStandard +
                    '}';
        }
    }

    /**
     * Per-channel floors compared against channel values from 0 to 255. For instance, floors of
     * 250, 250, 250 and 255 accept only near-white, fully opaque pixels.
     */
    @Keep
    public class ColorStandard {
        float rgba_r;
        float rgba_g;
        float rgba_b;
        float rgba_a;

        private ColorStandard() {
        }

        @Override
        public String toString() {
            return "ColorStandard{" +
                    "rgba_r=" + rgba_r +
                    ", rgba_g=" + rgba_g +
                    ", rgba_b=" + rgba_b +
                    ", rgba_a=" + rgba_a +
                    '}';
        }
    }
}

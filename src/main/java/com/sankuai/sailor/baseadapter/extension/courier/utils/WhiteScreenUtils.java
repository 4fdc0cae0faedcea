/*
 * Detects blank pages in whitelisted bundles by drawing a page into a downscaled bitmap and
 * counting near-white pixels. processBundle, reached from startDetection or startFromIntent, loads
 * the remote sailorWhiteScreenConfig, checks the bundle whitelist and posts a
 * WhiteScreenBitmapTask on the main thread after firstCheckTime. processWhiteScreenCheck, given a
 * captured bitmap, runs analyzeBitmap, reports through reportResult and, while the page stays
 * white, reposts the task every checkInterval until maxCheckTime. All state lives on one shared
 * instance, so starting a new bundle cancels the previous bundle's pending checks, and onDestroy
 * stops the worker thread and drops config so the next run re-reads it.
 */
package com.sankuai.sailor.baseadapter.extension.courier.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.annotation.Keep;

import com.meituan.android.cipstorage.CipStorage;
import com.sankuai.sailor.base.BaseActivity;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorMPActivity;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.FoodDeliveryMonitor;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WhiteScreenUtils {
    /**
     * Main-looper handler that processBundle and processWhiteScreenCheck post each
     * WhiteScreenBitmapTask to; created together with bitmapHandler on the first whitelisted run.
     */
    public Handler mainHandler;
    /**
     * Background looper built lazily in processBundle; bitmapHandler being null is the sign that
     * the pair must be rebuilt, and releaseThread quits the thread and nulls the handler.
     */
    public HandlerThread bitmapThread;
    public Handler bitmapHandler;
    /**
     * Remote config, loaded once and reused until onDestroy clears it or until its colorStandard
     * is found null.
     */
    public SailorWhiteScreenConfig config;
    /**
     * Result record for the current bundle's checks; replaced on every processBundle, so nothing
     * from an earlier bundle carries over.
     */
    public WhiteScreenInfo screenInfo;
    /**
     * Copied from config.colorStandard; while it is null analyzeBitmap counts no pixel as white.
     */
    public ColorStandard colorStandard;
    public WeakReference<Activity> activityRef; // 统一管理所有 Activity 引用
    /**
     * One-based index of the check being run; reset to 1 per bundle and raised only when a check
     * finds the page white.
     */
    public int checkCount=1;

    /**
     * Timing and heap baselines; reportResult adds time_cost and cache_cost only when
     * lastScheduleTime or memoryAtStart is positive, and the over-max, not-white and failure paths
     * of processWhiteScreenCheck, like onDestroy, put them back to 0.
     */
    public long processStartTime=0;
    /**
     * Wall-clock time the latest WhiteScreenBitmapTask was posted, set right before each
     * postDelayed.
     */
    public long checkStartTime=0;
    public long lastScheduleTime=0;
    public long memoryAtStart=0;
    /** The bitmap checks' time added up over the process, as CourierTask logs it. */
    public long totalExecutionTime=0;


    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and class
     * initialization makes that happen once.
     */
    public static final class InstanceHolder {
        public static final WhiteScreenUtils INSTANCE = new WhiteScreenUtils();

        static {
            // Loading the holder also clears the stored sailor_write_bitmap_to_file flag, so it
            // starts false once this tracker is first used.
            CipStorage cipStorage = CipStorage.getInstance(com.dianping.base.push.pushservice.ApplicationContextHolder.getContext(), "sailor_write_bitmap_to_file");
            INSTANCE.checkCount=1;
            INSTANCE.processStartTime = 0;
            INSTANCE.checkStartTime = 0;
            INSTANCE.lastScheduleTime = 0;
            INSTANCE.memoryAtStart = 0;
            cipStorage.setBoolean("sailor_write_bitmap_to_file", false);
        }
    }

    public static WhiteScreenUtils getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Heap in use by the runtime, in bytes, as allocated total minus its free part; reportResult
     * turns the growth since memoryAtStart into KB.
     */
    public static long getUsedMemory() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory();
    }

    /**
     * The path serves as the bundle name; an empty path returns before anything is touched,
     * leaving the previous activity reference and pending checks as they were.
     */
    public void startDetection(BaseActivity activity, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Only a weak reference is kept, so a pending check never keeps a finished activity in
        // memory.
        activityRef = new WeakReference<>(activity);
        processBundle(path);
    }


    /**
     * Reads the bundle name from the mach_bundle_name query parameter of the activity's launch
     * Intent data; a missing Intent, Uri or parameter returns with earlier state untouched.
     */
    public void startFromIntent(SailorMPActivity intent) {
        Intent activityIntent = intent.getIntent();
        if (activityIntent == null) return;
        Uri uri = activityIntent.getData();
        if (uri == null) {
            return;
        }
        String bundle = uri.getQueryParameter("mach_bundle_name");
        if (TextUtils.isEmpty(bundle)) {
            return;
        }
        activityRef = new WeakReference<>(intent);
        processBundle(bundle);
    }

    public void processBundle(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            return;
        }
        com.dianping.codelog.Utils.SLLogger.warnFormat("WhiteScreenProcessor", "processViewToBitmapWithDelay bundleName {0}", bundleName);
        // Queued checks on both loopers are cancelled before the whitelist test, so a new bundle
        // stops the old chain even when it isn't checked itself.
        if (bitmapHandler != null) {
            bitmapHandler.removeCallbacksAndMessages(null);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        // Config is fetched only when absent or lacking colorStandard; a read exception counts as
        // no config, and with no config the method returns with nothing scheduled.
        if (config == null || config.colorStandard == null) {
            SailorWhiteScreenConfig remoteConfig = null;
            try {
                remoteConfig = (SailorWhiteScreenConfig) CourierConfig.getInstance().getObject("sailorWhiteScreenConfig", SailorWhiteScreenConfig.class);
            } catch (Exception e) {
                // 读取失败时按无配置处理
            }
            if (remoteConfig == null) {
                com.dianping.codelog.Utils.SLLogger.warn("WhiteScreenProcessor", "remote config is null, skip white screen detection");
                return;
            }
            config = remoteConfig;
            colorStandard = remoteConfig.colorStandard;
            com.dianping.codelog.Utils.SLLogger.warnFormat("WhiteScreenProcessor", "processViewToBitmapWithDelay sailor white screen config {0}", remoteConfig.toString());
        }
        // The whitelist is matched by exact bundle name; a null list turns detection off for every
        // bundle.
        if (config.bundleList == null || !config.bundleList.contains(bundleName)) {
            return;
        }

        // 2.第一次检测逻辑初始化
        if (bitmapHandler == null) {
            bitmapThread = new HandlerThread("BitmapProcessorThread");
            bitmapThread.start();
            bitmapHandler = new Handler(bitmapThread.getLooper());
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // Each run starts a fresh count and record; checkWhiteScreenTime begins at firstCheckTime
        // and grows by checkInterval per repeat, for example 1000, 1500, 2000 ms with
        // firstCheckTime 1000 and checkInterval 500.
        checkCount = 1;
        screenInfo = new WhiteScreenInfo();
        screenInfo.bundleName = bundleName;
        screenInfo.checkWhiteScreenCount=checkCount;
        screenInfo.checkWhiteScreenTime=config.firstCheckTime;

        long delay = config.firstCheckTime;
        if(mainHandler != null){
            // 3.启动第一次检测延迟任务
            checkStartTime = System.currentTimeMillis();
            mainHandler.postDelayed(new WhiteScreenBitmapTask(this,bundleName), delay);
        }
    }



    /**
     * Cancels queued checks, stops the worker thread and resets per-run state; checkCount is left
     * alone because processBundle sets it on every run.
     */
    public void onDestroy() {
        try {
            if (bitmapHandler != null) {
                bitmapHandler.removeCallbacksAndMessages(null);
            }
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
            }
            releaseThread();
            // 清理弱引用
            if (activityRef != null) {
                activityRef.clear();
                activityRef = null;
            }
            // With config null, the next processBundle fetches the remote config again.
            config = null;
            screenInfo = null;
            colorStandard = null;
            mainHandler = null;
            bitmapHandler=null;
            processStartTime=0;
            checkStartTime=0;
            lastScheduleTime=0;
            memoryAtStart=0;
        } catch (Exception e) {
            com.dianping.codelog.Utils.SLLogger.warn("WhiteScreenProcessor", "onDestroy failed", e);
        }
    }

    // 分析截图结果：超过最大次数或非白屏时上报并结束，白屏时按间隔继续检测
    public static void processWhiteScreenCheck(WhiteScreenUtils whiteScreenUtils, Bitmap bitmap, String bundleName) {
        try {
            // analyzeBitmap fills screenInfo in place; if it hits out-of-memory it returns early
            // and the branches below read isWhiteScreen as the previous check left it.
            whiteScreenUtils.analyzeBitmap(bitmap, whiteScreenUtils.screenInfo, bundleName);
            WhiteScreenInfo info = whiteScreenUtils.screenInfo;
            int count = whiteScreenUtils.checkCount;
            // The stored count is the index of the check just analyzed, before any increment, so
            // reportResult sends is_first_check 1 only for check 1.
            info.checkWhiteScreenCount = count;
            // The count cap applies to a white result only. The last allowed check on a page still
            // white reports is_white_screen=1 with reason over_max_time and schedules nothing.
            if (count >= whiteScreenUtils.config.maxCheckTime && info.isWhiteScreen) {
                whiteScreenUtils.reportResult(1, bundleName, info, "over_max_time");
                com.dianping.codelog.Utils.SLLogger.warnFormat("WhiteScreenProcessor", "overtake maxCheckTime, the screenInfo {0}",
                        whiteScreenUtils.screenInfo.toString());
                whiteScreenUtils.processStartTime = 0;
                whiteScreenUtils.checkStartTime = 0;
                whiteScreenUtils.lastScheduleTime = 0;
                whiteScreenUtils.memoryAtStart = 0;
            } else if (info.isWhiteScreen) {
                // Only the first white check reports here; later white checks below the cap
                // reschedule silently, so a page white at checks 1 to 3 with maxCheckTime 3
                // reports white_ratio_overage at 1, nothing at 2 and over_max_time at 3.
                if (count == 1) {
                    whiteScreenUtils.reportResult(1, bundleName, info, "white_ratio_overage");
                    com.dianping.codelog.Utils.SLLogger.warnFormat("WhiteScreenProcessor", "overtake firstCheckTime\uff0cthe screenInfo {0}",
                            whiteScreenUtils.screenInfo.toString());
                }
                whiteScreenUtils.checkCount++;
                WhiteScreenInfo currentInfo = whiteScreenUtils.screenInfo;
                int checkInterval = whiteScreenUtils.config.checkInterval;
                // The planned check time moves forward by one interval, matching the delay posted
                // below.
                currentInfo.checkWhiteScreenTime = currentInfo.checkWhiteScreenTime + checkInterval;
                long delay = checkInterval;
                // With no main handler, as after onDestroy, the chain stops here and the timing
                // fields keep their values.
                if (whiteScreenUtils.mainHandler != null) {
                    whiteScreenUtils.checkStartTime = System.currentTimeMillis();
                    whiteScreenUtils.mainHandler.postDelayed(new WhiteScreenBitmapTask(whiteScreenUtils, bundleName), delay);
                }
            } else {
                com.dianping.codelog.Utils.SLLogger.warnFormat("WhiteScreenProcessor", "is not white screen\uff0c the screenInfo {0}",
                        info.toString());
                // A page that turns non-white after earlier white checks still reports 0, so one
                // bundle run can send a white report followed by a non-white one.
                whiteScreenUtils.reportResult(0, bundleName, whiteScreenUtils.screenInfo, null);
                // The encoded image is dropped after reporting so screenInfo no longer holds the
                // Base64 PNG.
                whiteScreenUtils.screenInfo.whiteBitmapBinaryData = null;
                whiteScreenUtils.processStartTime = 0;
                whiteScreenUtils.checkStartTime = 0;
                whiteScreenUtils.lastScheduleTime = 0;
                whiteScreenUtils.memoryAtStart = 0;
            }
        } catch (Exception e) {
            // Any exception ends the chain: nothing is rescheduled and the timing baselines are
            // cleared.
            com.dianping.codelog.Utils.SLLogger.warn("WhiteScreenProcessor", "Error in processWhiteScreenCheck", e);
            whiteScreenUtils.processStartTime = 0;
            whiteScreenUtils.checkStartTime = 0;
            whiteScreenUtils.lastScheduleTime = 0;
            whiteScreenUtils.memoryAtStart = 0;
        }
    }

    /**
     * Draws the view into a bitmap sized as view size times scaleFactor, rounded; a 1080x2340 view
     * at 0.1 gives 108x234, and the canvas scale shrinks drawing to fit. Returns null for an
     * unmeasured view, a non-positive factor or any failure, and leaves a successful bitmap to the
     * caller.
     */
    public static Bitmap captureViewToBitmap(WhiteScreenUtils whiteScreenUtils, View view, float scaleFactor) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0 || scaleFactor <= 0) {
            com.dianping.codelog.Utils.SLLogger.warn("WhiteScreenProcessor", "Invalid view or scale factor");
            return null;
        }
        Bitmap bitmap = null;
        try {
            // 创建缩放后的Bitmap
            bitmap = Bitmap.createBitmap(
                    Math.round(view.getWidth() * scaleFactor),
                    Math.round(view.getHeight() * scaleFactor),
                    Bitmap.Config.ARGB_8888
                    );
            // 创建Canvas并设置缩放
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(scaleFactor, scaleFactor);
            // 绘制视图到Bitmap
            view.draw(canvas);

        } catch (OutOfMemoryError e)  {
            com.dianping.codelog.Utils.SLLogger.warn("WhiteScreenProcessor", "OOM while creating bitmap", e);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();}
            bitmap = null;
        } catch (Exception e) {
            com.dianping.codelog.Utils.SLLogger.warn("WhiteScreenProcessor", "Error creating bitmap", e);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Counts pixels whose channels all reach colorStandard, row by row, and marks the page white
     * once the running count passes whiteRatio times the total pixels. path is the key looked up
     * in config.threshold and writeBitmapBinaryData, and all results are written into screenInfo.
     */
    public void analyzeBitmap(Bitmap bitmap, WhiteScreenInfo screenInfo,String path) {
        int bitCount=bitmap.getAllocationByteCount();
        // Allocation size in whole KB, truncated: a bitmap allocating 101088 bytes gives 98.
        screenInfo.bitmapMemory = bitCount/1024;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int totalPixels = width * height;
        // 0.9 is used when threshold has no entry for this bundle.
        double whiteRatio = 0.9;
        int whiteCount = 0;
        Map<String, Double> thresholdInfo= config.threshold;
        if(thresholdInfo != null && thresholdInfo.get(path) != null){
            whiteRatio = thresholdInfo.get(path);
        }
        // The threshold is truncated to a pixel count: 108x234 is 25272 pixels, and at 0.9 that
        // gives 22744.
        int threshold = (int) (whiteRatio * totalPixels);
        // One row buffer is reused for every line, so memory stays at width ints rather than the
        // whole image.
        int[] pixels = new int[width];
        boolean isWhite = false;
        for (int y=0; y<height; y++ ){
            try {
                // On out-of-memory the bitmap is recycled and screenInfo keeps everything except
                // bitmapMemory from before.
                bitmap.getPixels(pixels, 0, width, 0,y,width,1);
            }catch (OutOfMemoryError e){
                if(!bitmap.isRecycled()){
                    bitmap.recycle();
                }
                com.dianping.codelog.Utils.SLLogger.warn("WhiteScreenProcessor", "OOM in pixel processing", e);
                return;
            }
            // 2.1 获取独立的RGBA通道
            for (int x= 0; x < width; x++){
                int pixel = pixels[x];
                int r = Color.red(pixel);     // 提取红色通道
                int g = Color.green(pixel);    // 提取绿色通道
                int b = Color.blue(pixel);     // 提取蓝色通道
                int a = Color.alpha(pixel);    // 提取透明度通道
                // Channels are 0 to 255 ints compared against float minimums; with minimums 250,
                // 250, 250, 255 the pixel 255, 252, 251, 255 counts and 255, 255, 249, 255 does
                // not.
                if (colorStandard != null && r >= colorStandard.rgba_r && g >= colorStandard.rgba_g && b >= colorStandard.rgba_b && a >= colorStandard.rgba_a){
                    whiteCount++;
                }
            }

            // The test runs after each full row and stops the scan early, so whiteCount then
            // covers only rows read: an all-white 100x100 bitmap at 0.9 stops after 91 rows with
            // 9100 white pixels and a ratio of 0.91.
            if (whiteCount > threshold) {
                isWhite = true;
                break;
            }
        }
        Map<String, Boolean> writeToCacheInfo =  config.writeBitmapBinaryData;
        // Any non-null entry for the bundle, true or false, turns on capture of the white image.
        if(isWhite && writeToCacheInfo != null && writeToCacheInfo.get(path) != null){
            // The PNG is encoded only below Android 8.0 (API 26); on newer devices
            // whiteBitmapBinaryData keeps its earlier value.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // PNG转字节数组
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                byte[] byteArrayBitMap = bos.toByteArray();
                screenInfo.whiteBitmapBinaryData = Base64.encodeToString(byteArrayBitMap, Base64.DEFAULT);
            }
        }
        // Double division keeps the fraction; any Android bitmap has width and height of at least
        // 1, so totalPixels isn't 0 here.
        screenInfo.whiteScreenRatio=(double)whiteCount/totalPixels;
        screenInfo.whitePixelCount=whiteCount;
        screenInfo.totalPixelCount=totalPixels;
        screenInfo.bitmapWitdh=width;
        screenInfo.bitmapHeight=height;
        screenInfo.isWhiteScreen = isWhite;
    }

    /**
     * Builds the string map sent to FoodDeliveryMonitor under SLWhiteScreenRatio, with isWhite as
     * the recorded value; ratio, check and memory fields are added only when screenInfo is given.
     */
    public void reportResult(int isWhite, String bundle, WhiteScreenInfo screenInfo,String msg) {
        HashMap<String, String> result = new HashMap<>();
        result.put("is_white_screen", String.valueOf(isWhite));
        result.put("bundle", bundle);
        if(screenInfo != null){
            double pct = (double) screenInfo.whiteScreenRatio;
            // Truncates to two decimals rather than rounding: 0.917 becomes 0.91.
            pct = Math.floor(pct * 100) / 100;
            int isFirstCheckTime = screenInfo.checkWhiteScreenCount == 1 ? 1 : 0;
            result.put("is_first_check", String.valueOf(isFirstCheckTime));
            result.put("check_time", String.valueOf(screenInfo.checkWhiteScreenTime));
            result.put("white_ratio", String.valueOf(pct));
            result.put("bitmap_momory_cost", String.valueOf(screenInfo.bitmapMemory));
        }
        if (!TextUtils.isEmpty(msg)) {
            result.put("white_screen_reason", msg);
        }
        // time_cost is milliseconds since lastScheduleTime and cache_cost the KB growth of used
        // heap since memoryAtStart, which can be negative after a garbage collection.
        if(lastScheduleTime > 0){
            long checkTimeCost = System.currentTimeMillis() - lastScheduleTime;
            result.put("time_cost", String.valueOf(checkTimeCost));
        }
        if(memoryAtStart > 0){
            long memoryAtEnd = getUsedMemory();
            long memoryCost  = (memoryAtEnd -memoryAtStart) / 1024;
            result.put("cache_cost", String.valueOf(memoryCost));
        }
        String courierId = CourierCipStorage.getInstance().getString("courier_id", "");
        result.put("courierId", courierId);
        FoodDeliveryMonitor.getInstance().recordValue("SLWhiteScreenRatio",isWhite,result);
    }

    /**
     * quitSafely lets messages already due finish and drops later ones; bitmapThread still points
     * at the quit thread until processBundle replaces it.
     */
    public void releaseThread() {
        if (bitmapThread != null) {
            bitmapThread.quitSafely();
        }
        if (bitmapHandler != null) {
            bitmapHandler.removeCallbacksAndMessages(null);
            bitmapHandler = null;
        }
    }

   /**
    * Remote config read from the sailorWhiteScreenConfig key; times are in milliseconds, and
    * threshold and writeBitmapBinaryData are keyed by bundle name, as analyzeBitmap looks them up.
    */
   @Keep
   public class SailorWhiteScreenConfig {
        List<String> bundleList;          // 白名单
        int firstCheckTime;           // 初次检测时间
        int checkInterval;            // 检测间隔（毫秒）
        int maxCheckTime;            // 最大检测次数
        float imageScale;              // 默认缩放倍数
        /**
         * Per-bundle white-pixel fraction, such as 0.9, that replaces the default.
         */
        Map<String, Double> threshold;
        Map<String, Boolean> writeBitmapBinaryData;
        ColorStandard colorStandard;

       private SailorWhiteScreenConfig() {}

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
     * Per-run record that analyzeBitmap and processWhiteScreenCheck fill in place and reportResult
     * reads; its toString, which goes to the log, includes the Base64 image when present.
     */
    @Keep
    public class WhiteScreenInfo {
        String bundleName;
        int whitePixelCount=0;
        int totalPixelCount=0;
        double whiteScreenRatio;
        int bitmapWitdh=0;
        int bitmapHeight=0;
        /**
         * Bitmap allocation in whole KB.
         */
        int bitmapMemory;
        boolean isWhiteScreen=false;
        /**
         * Planned milliseconds from the start of the run for this check: firstCheckTime plus one
         * checkInterval per repeat.
         */
        int checkWhiteScreenTime=0;
        int checkWhiteScreenCount;
        String whiteBitmapBinaryData;

        private WhiteScreenInfo() {}

        @Override
        public String toString() {
            return "WhiteScreenInfo{" +
                    "bundleName=" + bundleName +
                    ", whitePixelCount=" + whitePixelCount +
                    ", totalPixelCount=" + totalPixelCount +
                    ", whiteScreenRatio=" + whiteScreenRatio +
                    ", bitmapWitdh=" + bitmapWitdh +
                    ", bitmapHeight=" + bitmapHeight +
                    ", bitmapMemory=" + bitmapMemory +"kb" +
                    ", isWhiteScreen=" + isWhiteScreen +
                    ", checkWhiteScreenTime=" + checkWhiteScreenTime +
                    ", checkWhiteScreenCount=" + checkWhiteScreenCount +
                    ", bitmapBinaryData=" + whiteBitmapBinaryData +
                    '}';
        }
    }
    /**
     * Per-channel minimums, compared against channel values from 0 to 255, that a pixel must all
     * meet to count as white.
     */
    @Keep
    public class ColorStandard {
        float rgba_r;     // 红色通道阈值
        float rgba_g;    // 绿色通道阈值
        float rgba_b;     // 蓝色通道阈值
        float rgba_a;    // 透明度通道阈值

        private ColorStandard() {}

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

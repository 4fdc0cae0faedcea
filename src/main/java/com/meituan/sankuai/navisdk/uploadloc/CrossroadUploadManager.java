/*
 * Queues crossroad location data packs and uploads them one at a time over a Pike channel. Callers
 * hand packs to submit, which posts them to a single-thread scheduler; there handleSubmit
 * validates each pack and appends it, dropping the oldest when the queue is full. start reads the
 * remote switch, starts Pike and schedules checkAndUpload every 10 seconds. Each check prunes
 * stale packs, sends the head and sets the status to uploading; the Pike callbacks post
 * CallbackRunnable or UploadFailureTask back to the scheduler, which remove the head or leave it
 * for a retry and return the status to idle. stop only clears the running flag, and
 * cleanupIfNeeded tears down Pike and the periodic check once the manager is stopped and the queue
 * is empty.
 */
package com.meituan.sankuai.navisdk.uploadloc;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.dianping.monitor.impl.MonitorUtils;
import com.meituan.sankuai.navisdk.api.inside.NaviApiHolder;
import com.meituan.sankuai.navisdk.api.inside.adapter.NaviAdapter;
import com.meituan.sankuai.navisdk.horn.HornManager;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLogFactory;
import com.meituan.sankuai.navisdk.setting.MapSettings;
import com.meituan.sankuai.navisdk.shadow.plugin.NaviReporter;
import com.meituan.sankuai.navisdk.shadow.proxy.AppProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.JarvisProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.LoganProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.PikeProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 路口上传管理器，负责管理和调度路口数据的上传任务
 * 特点：
 * 1. 单线程定时轮询，无并发问题
 * 2. 满窗时丢弃最旧点
 * 3. 上传失败的包保留在队列首部，优先重发
 */
@Keep
public class CrossroadUploadManager {

    private static final String TAG = "CrossroadUploadManager";
    private static final String MT_NAVI_CROSSROAD_LOCATION_UPLOAD = "map_location_upload";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile CrossroadUploadManager sInstance;

    private static final int DEFAULT_CHECK_INTERVAL = 10; // 10秒
    /**
     * 600000 ms; packs older than this are dropped both on submit and before upload.
     */
    private static final long DATA_TIMEOUT_MS = 10 * 60 * 1000; // 10分钟超时

    // 上传队列
    final ConcurrentLinkedQueue<DataPack> mUploadQueue = new ConcurrentLinkedQueue<>();
    final UploadConfig mConfig = new UploadConfig();
    /**
     * Set by start and cleared by stop; while it is false and the queue is empty, cleanupIfNeeded
     * shuts down Pike and the check task.
     */
    volatile boolean mRunning = false;
    /**
     * Package-visible so the callback runnables can reset it; while it is 1, checkAndUpload
     * returns without sending.
     */
    volatile int mUploadStatus = UPLOAD_STATUS_IDLE;
    final CrossroadReporter mRaptorReporter;

    // 定时任务相关
    private final ScheduledExecutorService mScheduler = 
        JarvisProxy.newSingleThreadScheduledExecutor("CrossroadUploadThread");
    /**
     * Non-null from scheduling in start until cleanupIfNeeded cancels it; start uses it to tell
     * whether Pike and the check are still live from a previous run.
     */
    private ScheduledFuture<?> mCheckTask;
    /**
     * Device id read in start and passed to Pike when the channel is started.
     */
    private String mUuid = "";
    private final PikeProxy mPikeProxy;
    
    /**
     * 上传状态常量定义
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadStatus {}
    
    public static final int UPLOAD_STATUS_IDLE = 0;       // 空闲状态
    public static final int UPLOAD_STATUS_UPLOADING = 1;  // 正在上传
    
    /**
     * Private so instances come only from getInstance; the developer sample-collection setting
     * turns on Pike debug, which getStatus reports.
     */
    private CrossroadUploadManager() {
        mPikeProxy = new PikeProxy();
        // 开发者选项开启样本采集时打开 Pike 调试
        mPikeProxy.setDebug(MapSettings.getBoolean("upload_cross_loc_for_crowdsource"));
        mRaptorReporter = new CrossroadReporter();
    }

    /**
     * Static bridges that let DispatchRunnable and other classes in this package reach the private
     * handleSubmit and checkAndUpload.
     */
    public static void submitPack(CrossroadUploadManager manager, DataPack pack) {
        manager.handleSubmit(pack);
    }

    public static void runCheck(CrossroadUploadManager manager) {
        manager.checkAndUpload();
    }

    /**
     * 数据包类
     */
    @Keep
    public static class DataPack {
        private final byte[] data;
        /**
         * Set at construction, not at submit, so the timeout counts from when the caller built the
         * pack.
         */
        private final long timestamp;

        public DataPack(byte[] data) {
            this.data = data;
            this.timestamp = System.currentTimeMillis();
        }

        public byte[] getData() {
            return data;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    @Keep
    public static class UploadConfig {
        public int maxQueueSize = 1000;
        public boolean enabled = false;

        /**
         * Copies both fields; a later start overwrites enabled from the remote config.
         */
        public void update(UploadConfig other) {
            this.maxQueueSize = other.maxQueueSize;
            this.enabled = other.enabled;
        }
    }
    
    /**
     * 单例模式获取实例
     */
    public static CrossroadUploadManager getInstance() {
        // The first check skips the lock once the instance exists; the second, under the lock,
        // stops two threads from both creating one.
        if (sInstance == null) {
            synchronized (CrossroadUploadManager.class) {
                if (sInstance == null) {
                    sInstance = new CrossroadUploadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 启动上传管理器
     */
    public synchronized void start() {
        if (mRunning) {
            StatisticLogFactory.create().log("Shadow-MtNavi-" + TAG + " Already started");
            return;
        }

        // 更新远程Horn配置
        updateHornConfig();
        // Returns without starting anything when both the remote switch and the developer setting
        // are off.
        if (!mConfig.enabled) {
            StatisticLogFactory.create().log("Shadow-MtNavi-" + TAG + " Upload service disabled");
            return;
        }
        StatisticLogFactory.create().log("Shadow-MtNavi-" + TAG + " start() called");
        Context context = AppProxy.getContext();
        mUuid = MonitorUtils.getDeviceUuid(context);
        // 上次停止时队列未清空，Pike与定时检查仍在运行，直接复用
        if (mCheckTask != null) {
            // mUuid has just been reread, but the running Pike keeps the id it was started with.
            mRunning = true;
            return;
        }
        // 启动Pike服务
        mPikeProxy.start(MT_NAVI_CROSSROAD_LOCATION_UPLOAD, mUuid);

        mRunning = true;
        // Fixed delay: the first check runs 10 seconds after start and each later one 10 seconds
        // after the previous returns, so checks never overlap.
        mCheckTask = mScheduler.scheduleWithFixedDelay(
            new Runnable() {
                @Override
                public void run() {
                    checkAndUpload();
                }
            },
            DEFAULT_CHECK_INTERVAL,
            DEFAULT_CHECK_INTERVAL,
            TimeUnit.SECONDS
        );
    }

    /**
     * 停止上传管理器
     */
    public synchronized void stop() {
        StatisticLogFactory.create().log("Shadow-MtNavi-" + TAG + "stop() called mRunning:" + mRunning);
        if (!mRunning) {
            StatisticLogFactory.create().log("Shadow-MtNavi-" + TAG + " Already stopped");
            return;
        }

        // Packs still queued are kept, and cleanupIfNeeded below shuts things down only if the
        // queue is already empty.
        mRunning = false;
        cleanupIfNeeded();
        // Reset even if a send is in flight; its callback sets it to 0 again when it arrives.
        mUploadStatus = UPLOAD_STATUS_IDLE;
    }

    public synchronized void reset() {
        // Clears pending packs without touching Pike or the check task; the next check on a
        // stopped manager then finds the queue empty and tears them down.
        mUploadQueue.clear();
    }

    /**
     * Synchronized with start and stop so teardown cannot interleave with a start that reads
     * mCheckTask.
     */
    final synchronized void cleanupIfNeeded() {
        if (!mRunning && mUploadQueue.isEmpty()) {
            if (mPikeProxy != null) {
                mPikeProxy.stop();
            }
            if (mCheckTask != null) {
                mCheckTask.cancel(true);
                // Clearing the field lets a later start schedule a fresh task and restart Pike.
                mCheckTask = null;
            }
        }
    }

    private void checkAndUpload() {
        // A stopped or disabled manager does no uploading; it only tries teardown, which succeeds
        // once the queue is empty.
        if (!mRunning || !mConfig.enabled) {
            cleanupIfNeeded();
            return;
        }
        // Skips while a send is in flight so the head is not sent twice.
        if (mUploadQueue.isEmpty() || mUploadStatus == UPLOAD_STATUS_UPLOADING) {
            return;
        }
        try {
            // 预先清理无效及超时数据
            while (!mUploadQueue.isEmpty()) {
                DataPack oldPack = mUploadQueue.peek();
                if (oldPack == null || oldPack.getData() == null || oldPack.getData().length == 0) {
                    mUploadQueue.poll();
                    continue;
                }
                // Stops at the first pack still within the timeout, so packs behind it are not
                // examined; a pack stamped at t is kept at t+600000 and dropped at t+600001.
                if (System.currentTimeMillis() - oldPack.getTimestamp() <= DATA_TIMEOUT_MS) {
                    break;
                }
                StatisticLogFactory.create().log("Shadow-MtNavi-" + TAG + " Drop timeout data: time=" + oldPack.getTimestamp());
                mUploadQueue.poll();
            }
            // Every queued pack was invalid or timed out.
            if (mUploadQueue.isEmpty()) {
                return;
            }
            DataPack head = mUploadQueue.peek();
            byte[] bytes = head.getData();
            StatisticLogFactory.create().log("Shadow-MtNavi-" + TAG + " Start upload data: time=" + head.getTimestamp() + " datasize:" + bytes.length);
            // Set before sending so scheduled checks skip while Pike holds the pack; the callbacks
            // set it back to 0.
            mUploadStatus = UPLOAD_STATUS_UPLOADING;
            mPikeProxy.sendMessage(bytes,
                    10000,
                    new PikeProxy.CommonCallback() {
                        @Override
                        public final void onSuccess(String result) {
                            // Posts the result to the scheduler thread so removing the head and
                            // resetting the status run on the same thread as checks and submits.
                            mScheduler.execute(new CallbackRunnable(0, bytes, CrossroadUploadManager.this, head));
                        }

                        @Override
                        public final void onFailed(int errorCode, String errorMsg) {
                            // On failure the pack is left in the queue for a later check to
                            // resend.
                            mScheduler.execute(new UploadFailureTask(CrossroadUploadManager.this, head, errorMsg, errorCode, bytes));
                        }
                    }
            );
        } catch (Exception e) {
            // Reset before reporting, so the report shows 0 and the next check can try again.
            mUploadStatus = UPLOAD_STATUS_IDLE;
            // 上报 Raptor 事件
            mRaptorReporter.reportException("crossroad_upload_error",
                    e,
                    mUploadQueue.size(),
                    mConfig,
                    mUploadStatus,
                    mRunning);
        }
    }

    /**
     * 提交新数据到上传队列
     */
    public void submit(@NonNull DataPack pack) {
        // Returns at once; validation and queueing happen later on the scheduler thread, so the
        // caller gets no signal when a pack is rejected there.
        mScheduler.execute(new DispatchRunnable(this, pack, 0));
    }

    private void handleSubmit(DataPack pack) {
        try {
            StatisticLogFactory.create().log("Shadow-MtNavi-" + TAG + " Submit data");
            // 验证输入
            if (pack == null || pack.getData() == null || pack.getData().length == 0) {
                mRaptorReporter.reportException("crossroad_submit_invalid",
                        new Exception("Invalid data pack"),
                        mUploadQueue.size(),
                        mConfig,
                        mUploadStatus,
                        mRunning);
                return;
            }

            // 检查服务状态
            if (!mRunning || !mConfig.enabled) {
                mRaptorReporter.reportException("crossroad_submit_invalid",
                        new Exception("Upload service not running or disabled"),
                        mUploadQueue.size(),
                        mConfig,
                        mUploadStatus,
                        mRunning);
                return;
            }

            // 检查数据时间戳
            if (System.currentTimeMillis() - pack.getTimestamp() > DATA_TIMEOUT_MS) {
                StatisticLogFactory.create().log("Shadow-MtNavi-" + TAG + " Drop timeout data before submit: time=" + pack.getTimestamp());
                return;
            }

            // 如果队列满了，移除最旧的数据
            if (mUploadQueue.size() >= mConfig.maxQueueSize) {
                mRaptorReporter.reportException("crossroad_submit_queue_full",
                        new Exception("Queue full, current size: " + mUploadQueue.size()),
                        mUploadQueue.size(),
                        mConfig,
                        mUploadStatus,
                        mRunning);
                mUploadQueue.poll();
            }

            mUploadQueue.offer(pack);
        } catch (Exception e) {
            // 捕获并报告所有未预期的异常
            mRaptorReporter.reportException("crossroad_submit_error",
                    e,
                    mUploadQueue.size(),
                    mConfig,
                    mUploadStatus,
                    mRunning);
        }
    }
    
    /**
     * 获取Horn远程配置并更新本地配置
     */
    private void updateHornConfig() {
        // Reads the remote business config through the navi adapter each time start runs; the cast
        // requires the API holder to be a NaviAdapter.
        HornManager.BusinessConfig horn = ((NaviAdapter) NaviApiHolder.getInstance()).getGlobalSettingsAdapter().getSubType().getBusinessConfig();
        mConfig.enabled = horn.upload_cross_point_enable;
        // 如果设置了开发者选项的采集样本开关，默认开启上传
        if (MapSettings.getBoolean("upload_cross_loc_for_crowdsource")) {
            mConfig.enabled = true;
        }
    }

    /**
     * 外部更新配置
     */
    public void updateConfig(@NonNull UploadConfig newConfig) {
        try {
            // 验证配置
            if (newConfig.maxQueueSize <= 0) {
                mRaptorReporter.reportException("crossroad_config_invalid",
                        new Exception("Invalid config params: maxQueueSize=" + newConfig.maxQueueSize),
                        mUploadQueue.size(),
                        mConfig,
                        mUploadStatus,
                        mRunning);
                return;
            }
            LoganProxy.w("Shadow-MtNavi-" + TAG + " Update config: maxQueueSize=" + newConfig.maxQueueSize + ", enabled=" + newConfig.enabled, 3);
            mConfig.update(newConfig);
        } catch (Exception e) {
            mRaptorReporter.reportException("crossroad_config_param_error",
                    e,
                    mUploadQueue.size(),
                    mConfig,
                    mUploadStatus,
                    mRunning);
        }
    }

    /**
     * 获取当前队列大小
     */
    public int getQueueSize() {
        return mUploadQueue.size();
    }

    public String getStatus() {
        long scale = 0; // 字节
        // Totals the queued bytes; the queue's iterator is weakly consistent, so a concurrent
        // change can make this disagree with getQueueSize.
        for (DataPack pack : mUploadQueue) {
            if (pack != null && pack.getData() != null) {
                scale += pack.getData().length;
            }
        }

        // Kilobytes are bytes / 1024 to two decimals, e.g. 3072 bytes gives 3.00KB; String.format
        // uses the default locale, so the decimal separator can differ.
        return "upload_cross_point_enable: " + ((NaviAdapter)(NaviApiHolder.getInstance())).getGlobalSettingsAdapter().getSubType().getBusinessConfig().upload_cross_point_enable +
                "\tCrossroadUploadManager enable: " + mConfig.enabled + "\t" +
                "pike 通道: " + (mPikeProxy.isDebug() ? "线下" : "线上") + "\t" +
                "运行状态: " + isRunning() + "\t" +
                "上传状态: " + getUploadStatus() + "\n" +
                "队列大小: " + getQueueSize() + "\t" +
                "最大队列: " + mConfig.maxQueueSize + "\t" +
                "数据总量: " + String.format("%.2f", scale / 1024.0) + "KB" + "\n" +
                "云控upload_cross_point_enable：" + ((NaviAdapter)(NaviApiHolder.getInstance())).getGlobalSettingsAdapter().getSubType().getBusinessConfig().upload_cross_point_enable;
    }

    /**
     * 获取当前上传状态
     */
    public int getUploadStatus() {
        return mUploadStatus;
    }

    /**
     * 获取运行状态
     */
    public boolean isRunning() {
        return mRunning;
    }

    /**
     * 上传结果报告类
     */
    public static final class CrossroadReporter {
        /**
         * Builds a text report with queue size against the limit, status, flags and stack trace
         * for the code log, then sends a crossroad error event with value 1.0; exceptions thrown
         * while reporting are caught and only logged, so callers' catch blocks get nothing back
         * from here.
         */
        public static void reportException(String errType, 
                                         Exception e,
                                         int queueSize,
                                         UploadConfig config,
                                         int uploadStatus,
                                         boolean running) {
            try {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append(TAG).append(" Exception Type: ").append(errType).append("\n");
                errMsg.append("Queue size: ").append(queueSize).append("/").append(config.maxQueueSize).append("\n");
                errMsg.append("Upload status: ").append(uploadStatus).append("\n");
                errMsg.append("Service running: ").append(running).append("\n");
                errMsg.append("Service enabled: ").append(config.enabled).append("\n");
                // getMessage may return null, in which case the text null is appended.
                errMsg.append("Exception: ").append(e.getMessage()).append("\n");
                errMsg.append("Stack trace: ").append("\n");

                for (StackTraceElement element : e.getStackTrace()) {
                    errMsg.append("\tat ").append(element.toString()).append("\n");
                }

                AppProxy.codeLogE(CrossroadReporter.class, errType, errMsg.toString());

                HashMap<String, String> tags = new HashMap<>();
                tags.put("errType", errType);
                tags.put("errMessage", e.getMessage());
                tags.put("queueSize", String.valueOf(queueSize));
                tags.put("queueMaxSize", String.valueOf(config.maxQueueSize));
                tags.put("uploadStatus", String.valueOf(uploadStatus));
                tags.put("running", String.valueOf(running));
                tags.put("enabled", String.valueOf(config.enabled));

                NaviReporter.getInstance().reportCrossroadError(errType + ": " + e.getMessage(), errType, Collections.singletonList(1.0f));
            } catch (Exception reportEx) {
                StatisticLogFactory.create().log("Shadow-MtNavi-" + TAG + " Report exception failed: " + reportEx.getMessage());
            }
        }

        /**
         * Sends one upload metric per outcome: value 1 with result success or 0 with fail, tagged
         * with the byte size and the queue size at the time of the call.
         */
        public static void reportUpload(int dataSize, int queueLeft, boolean isSuc) {
            HashMap<String, String> tags = new HashMap<>();
            tags.put("datasize", String.valueOf(dataSize));
            tags.put("result", isSuc ? "success" : "fail");
            tags.put("queueRemaining", String.valueOf(queueLeft));
            List<Float> values = Collections.singletonList((float) (isSuc ? 1 : 0));
            NaviReporter.getInstance().report("mt_navi_crossroad_upload_monitor", values, tags);
        }
    }
}

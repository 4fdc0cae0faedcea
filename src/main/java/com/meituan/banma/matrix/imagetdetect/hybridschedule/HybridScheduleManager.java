/*
 * Queues traffic-light video jobs and hands them, one at a time, from a single worker thread to a
 * HybridScheduler. Each job is a ScheduleControlBlock that is saved to ScheduleBoard storage
 * before it is queued. After a restart, init rebuilds the queue by matching board entries against
 * the files in videoDir and deleting whatever has no counterpart. The worker takes a block and
 * drops it if it has expired or run out of attempts; otherwise it calls the scheduler and, while
 * the block's scheduleState is 1, waits on scheduleCondition until a callback signals. Failed
 * attempts are re-queued after a delay that grows with the attempt count, and finished or
 * abandoned blocks lose their files and board entry and are reported through MatrixMonitor. init
 * and both schedule entry points that take a block or a video return early when
 * HYBRID_SCHEDULE_SWITCH is 0.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.AppInfo;
import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.ProcessUtil;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.async.MatrixUncaughtExceptionHandler;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinding;
import com.meituan.banma.matrix.base.monitor.MatrixMonitor;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.base.utils.FileUtils;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.imagetdetect.hybridschedule.scheduler.HybridScheduler;
import com.meituan.banma.matrix.imagetdetect.hybridschedule.scheduler.MatrixScheduler;
import com.meituan.banma.matrix.imagetdetect.hybridschedule.scheduler.ScheduleCallback;
import com.meituan.banma.matrix.imagetdetect.hybridschedule.scheduler.Scheduler;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.sceneprocessor.SceneBind;
import com.sankuai.common.utils.NumberUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class HybridScheduleManager {
    private static final String TAG = "HybridScheduleManager";

    /**
     * Receives every block that the worker loop accepts; its schedulers are injected through the
     * four setters at the end of the class.
     */
    private final HybridScheduler hybridScheduler;

    /**
     * Its capacity comes from the static TrafficLightConfig.SCHEDULE_MAX_THRESHOLD, so config
     * updates to the bound instance do not change it; only the worker loop in start takes from it.
     */
    private final LinkedBlockingQueue<ScheduleControlBlock> scheduleQueue;

    //调用线程为单线程
    private final ExecutorService scheduleService;

    //调度锁
    private final Lock scheduleLock = new ReentrantLock();

    //调度条件
    private final Condition scheduleCondition = scheduleLock.newCondition();

    /**
     * Set once start has submitted the worker loop and never cleared, so the loop is submitted at
     * most once per process.
     */
    private boolean started;

    /**
     * Marks that init has reconciled the board with the files on disk; later init calls return
     * early, except that with the switch off the video directory is still cleaned.
     */
    private boolean initialize;

    /**
     * Directory under the app cache dir that holds the video files; each file name starts with its
     * video ID, which getVideoIdFromFile and deleteVideo(String) rely on.
     */
    private final String videoDir;

    /**
     * Read for the switch, the retry limit, the delay interval and the SLA time, so config updates
     * change how later blocks are handled.
     */
    @SceneBind
    public TrafficLightConfig trafficLightConfig;

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * makes that creation happen only once across threads.
     */
    public static final class SingletonHolder {
        private static final HybridScheduleManager INSTANCE = new HybridScheduleManager();

        private SingletonHolder() {}
    }

    public static HybridScheduleManager getInstance() {
        return HybridScheduleManager.SingletonHolder.INSTANCE;
    }

    private HybridScheduleManager() {
        SceneBinding.bind(this);
        hybridScheduler = new HybridScheduler();
        scheduleQueue = new LinkedBlockingQueue<>(TrafficLightConfig.SCHEDULE_MAX_THRESHOLD);
        scheduleService = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                LogUtils.d(TAG, "hybrid schedule create thread");
                Thread thread = new Thread(r, "hybrid_schedule");
                thread.setUncaughtExceptionHandler(new MatrixUncaughtExceptionHandler());
                return thread;
            }
        });
        videoDir = CommonAgent.getApplication().getCacheDir().getAbsolutePath() + File.separator + "TrafficLightVideoHybrid";
    }

    /**
     * Reports the block's outcome, attempt count and timing, plus device brand and type, under
     * traffic_light_schedule; called on success, on final failure, on expiry and for empty-video
     * rejects.
     */
    private void monitorSchedule(ScheduleControlBlock scheduleControlBlock) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", scheduleControlBlock.scheduleType);
        map.put("fence_type", scheduleControlBlock.fenceType);
        map.put("result", scheduleControlBlock.scheduleResult);
        map.put("historyResult", scheduleControlBlock.historyScheduleResult);
        map.put("scheduleTimes", scheduleControlBlock.scheduleTimes);
        map.put("scheduleConsumeTime", scheduleControlBlock.scheduleConsumeTime);
        map.put("videoId", scheduleControlBlock.videoId);
        map.put("videoSize", scheduleControlBlock.size);
        map.put("keyFrameNum", scheduleControlBlock.keyFrameNum);
        map.put("keyFrameZipSize", scheduleControlBlock.keyFrameZipSize);
        map.put("deviceBrand", AppInfo.brand);
        map.put("deviceType", AppInfo.dType);
        MatrixMonitor.report2DaBai("traffic_light_schedule", map, 1);
    }

    /**
     * Reports a video that was turned away because the queue already held SCHEDULE_MAX_THRESHOLD
     * blocks.
     */
    private void monitorScheduleOver50(String videoId, int fenceType, Map<String, Object> scheduleExt) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("videoId", videoId);
        map.put("fence_type", fenceType);
        MatrixMonitor.report2DaBai("traffic_light_schedule_over_50", map, 1);
    }

    /**
     * Reports a deletion found during init's cleanup: type 1 marks a removed board entry, type 2 a
     * removed set of video files.
     */
    private void monitorCheckDelete(String videoId, int type, int fenceType, Map<String, Object> ext) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("videoId", videoId);
        map.put("fence_type", fenceType);
        MatrixMonitor.report2DaBai("traffic_light_schedule_check_delete", map, 1);
    }

    /**
     * Deletes every file in videoDir whose name starts with the given prefix, so ID abc removes
     * both abc_1.mp4 and abc.mp4; an empty prefix, a missing directory or an empty listing does
     * nothing.
     */
    private void deleteVideo(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File dir = new File(videoDir);
        if (!dir.isDirectory() || !dir.exists()) {
            return;
        }

        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }

        for (int i = 0; i < files.length; ++i) {
            if (files[i].getName().startsWith(path)) {
                FileUtils.deleteFile(files[i]);
            }
        }
    }

    /**
     * Deletes a block's own file paths one by one; used when a block finishes or is given up.
     */
    private void deleteVideo(String[] paths) {
        if (paths == null || paths.length == 0) {
            return;
        }

        for (int i = 0; i < paths.length; ++i) {
            FileUtils.deleteFile(paths[i]);
        }
    }

    /**
     * Removes the files of each orphaned video ID found on disk and reports each one as type 2.
     */
    private void deleteVideos(Set<String> videoIds) {
        if (videoIds == null || videoIds.size() == 0) {
            return;
        }

        for (String videoId : videoIds) {
            deleteVideo(videoId);
            monitorCheckDelete(videoId, 2, getFenceTypeFromVideoId(videoId), null);
        }
    }

    /**
     * Derives a fence type from the fifth dash-separated part of a video ID. a-b-c-d-20000000000
     * gives 1 because that part exceeds 10000000000, a-b-c-d-123 gives 0, and an empty ID or one
     * with fewer than five parts gives -1.
     */
    public static int getFenceTypeFromVideoId(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return -1;
        }

        String[] items = videoId.split("-");
        if (items == null || items.length < 5) {
            return -1;
        }

        // A part that falls back to the -1L default yields 0, not -1.
        long ts = NumberUtils.parseLong(items[4], -1L);
        if (ts > 10000000000L) {
            return 1;
        }

        return 0;
    }

    /**
     * Removes every given board entry and reports each as type 1; used when init finds board
     * entries but no video files.
     */
    private void deleteScbFromBoard(List<ScheduleControlBlock> scheduleControlBlocks) {
        if (scheduleControlBlocks == null || scheduleControlBlocks.size() == 0) {
            return;
        }

        for (int i = 0; i < scheduleControlBlocks.size(); ++i) {
            ScheduleControlBlock scheduleControlBlock = scheduleControlBlocks.get(i);
            scheduleControlBlock.deleteFromBoard();
            monitorCheckDelete(scheduleControlBlock.videoId, 1, scheduleControlBlock.fenceType, scheduleControlBlock.ext);
        }
    }

    /**
     * Reads all board entries, casts each value to String and parses it as a JSON
     * ScheduleControlBlock, skipping null results. Returns null rather than an empty list when the
     * board is empty.
     */
    private List<ScheduleControlBlock> getScbFromBoard() {
        Map<?, ?> map = ScheduleBoard.getInstance().board.getAll();

        if (map == null || map.size() == 0) {
            return null;
        }

        List<ScheduleControlBlock> list = new ArrayList<>();

        for (Map.Entry<?, ?> entry : map.entrySet()) {
            ScheduleControlBlock scheduleControlBlock = IotJson.fromJson((String) entry.getValue(), ScheduleControlBlock.class);
            if (scheduleControlBlock != null) {
                list.add(scheduleControlBlock);
            }
        }

        return list;
    }

    /**
     * Cuts each file name at its first dot and then at its first underscore, so abc_1.mp4 and
     * abc.mp4 both yield abc. Returns an empty set rather than null when nothing is found.
     */
    private Set<String> getVideoIdFromFile() {
        Set<String> set = new HashSet<>();

        File dir = new File(videoDir);
        if (!dir.isDirectory() || !dir.exists()) {
            return set;
        }

        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return set;
        }

        for (int i = 0; i < files.length; ++i) {
            set.add(files[i].getName().split("\\.")[0].split("_")[0]);
        }

        return set;
    }

    /**
     * Submits the worker loop to the single-thread executor; synchronized together with the
     * started check so concurrent callers cannot submit it twice.
     */
    private synchronized void start() {
        if (trafficLightConfig.HYBRID_SCHEDULE_SWITCH == 0) {
            return;
        }

        if (started) {
            return;
        }

        scheduleService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (;;) {
                        // Blocks while the queue is empty; an interrupt here throws and ends the
                        // loop through the catch below.
                        ScheduleControlBlock scheduleControlBlock = scheduleQueue.take();

                        if (scheduleControlBlock == null) {
                            break;
                        }

                        // A block whose expired() is true, or which has reached
                        // SCHEDULE_MAX_TIMES, is dropped before another attempt. It is recorded
                        // with result 2, reported, and its files and board entry are deleted.
                        if (scheduleControlBlock.expired() || scheduleControlBlock.scheduleTimes >= trafficLightConfig.SCHEDULE_MAX_TIMES) {
                            scheduleControlBlock.recordSchedule(2, null);
                            monitorSchedule(scheduleControlBlock);
                            deleteVideo(scheduleControlBlock.path);
                            scheduleControlBlock.deleteFromBoard();
                            LogUtils.d(TAG, scheduleControlBlock.videoId + " schedule failed. schedule times " + scheduleControlBlock.scheduleTimes);
                        } else {
                            // The lock is held across the scheduler call, so a callback on another
                            // thread blocks at its own lock call until this thread enters await,
                            // and its signal cannot be lost.
                            scheduleLock.lock();

                            LogUtils.d(TAG, scheduleControlBlock.videoId + " schedule start.");
                            // Marks the feature as 1 while a video is in flight; each callback
                            // later recomputes it from whether the queue still holds blocks.
                            FeatureManager.getInstance().cacheNewFeature("_has_traffic_light_video_to_process", 1, 0L);
                            hybridScheduler.schedule(scheduleControlBlock, new ScheduleCallback() {
                                @Override
                                public void success(Map<String, Object> scheduleExt) {
                                    // Result 1 is also what init treats as done: board entries
                                    // with this result are discarded on restart.
                                    scheduleControlBlock.recordSchedule(1, scheduleExt);
                                    monitorSchedule(scheduleControlBlock);
                                    deleteVideo(scheduleControlBlock.path);
                                    scheduleControlBlock.deleteFromBoard();
                                    LogUtils.d(TAG, scheduleControlBlock.videoId + " schedule success.");
                                    // Becomes 1 only if more blocks are waiting, so the flag
                                    // clears when this was the last queued job.
                                    FeatureManager.getInstance().cacheNewFeature("_has_traffic_light_video_to_process", scheduleQueue.size() > 0 ? 1 : 0, 0L);
                                    scheduleLock.lock();
                                    // Wakes the worker waiting in await so that it takes the next
                                    // block.
                                    scheduleCondition.signal();
                                    scheduleLock.unlock();
                                }

                                @Override
                                public void failed(int code, Map<String, Object> scheduleExt) {
                                    LogUtils.d(TAG, "code:" + code + ",ext:" + IotJson.toJson(scheduleExt));
                                    // The retry check below reads scheduleTimes after this call
                                    // has recorded the attempt.
                                    scheduleControlBlock.recordSchedule(code, scheduleExt);

                                    if (!scheduleControlBlock.expired() && scheduleControlBlock.scheduleTimes < trafficLightConfig.SCHEDULE_MAX_TIMES) {
                                        // The backoff grows linearly with attempts: with
                                        // scheduleTimes 3 and SCHEDULE_DELAY_INTERVAL 5, the block
                                        // is re-queued after 15 minutes.
                                        int delay = scheduleControlBlock.scheduleTimes * trafficLightConfig.SCHEDULE_DELAY_INTERVAL;
                                        // Goes through the public delayed schedule, which drops
                                        // the retry if the switch is turned off in the meantime.
                                        // The block stays outside the queue during the delay, and
                                        // the worker's expiry check runs again when it is taken.
                                        schedule(scheduleControlBlock, delay, TimeUnit.MINUTES);
                                        LogUtils.d(TAG, scheduleControlBlock.videoId + " schedule failed and reschedule in "  + delay + " min.");
                                    } else {
                                        // Out of time or attempts: the block is given up, keeps
                                        // its failure code as the result, and is cleaned up the
                                        // same way as a success.
                                        monitorSchedule(scheduleControlBlock);
                                        deleteVideo(scheduleControlBlock.path);
                                        scheduleControlBlock.deleteFromBoard();
                                        LogUtils.d(TAG, scheduleControlBlock.videoId + " schedule failed. schedule times " + scheduleControlBlock.scheduleTimes);
                                    }

                                    FeatureManager.getInstance().cacheNewFeature("_has_traffic_light_video_to_process", scheduleQueue.size() > 0 ? 1 : 0, 0L);
                                    scheduleLock.lock();
                                    scheduleCondition.signal();
                                    scheduleLock.unlock();
                                }
                            });

                            // Wait until the asynchronous schedule reports back
                            if (scheduleControlBlock.scheduleState == 1) {
                                // await releases scheduleLock while waiting and reacquires it
                                // before returning. If scheduleState is not 1 when schedule
                                // returns, the worker moves on without waiting.
                                scheduleCondition.await();
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Any throwable ends the loop; started stays true, so start will not submit a
                    // new loop in this process.
                    LogUtils.e(TAG, Log.getStackTraceString(e));
                } finally {
                    scheduleLock.unlock();
                }
            }
        });

        started = true;
    }

    /**
     * Rebuilds the queue after a process start by reconciling stored blocks with video files; only
     * the daemon process does this, and start is called at the end.
     */
    public synchronized void init() {
        // With the switch off, the video directory is emptied on every call, before the initialize
        // check.
        if (trafficLightConfig.HYBRID_SCHEDULE_SWITCH == 0) {
            FileUtils.cleanDirectory(videoDir);
            LogUtils.d(TAG, "traffic light detect switch off, clean video dir.");
            return;
        }

        if (initialize) {
            return;
        }

        String processName = ProcessUtil.myShortProcessName(CommonAgent.getApplication());
        // Returns without setting initialize, so in any other process init neither restores blocks
        // nor starts the worker.
        if (!processName.equals("daemon")) {
            LogUtils.d(TAG, "traffic light detect only in daemon!");
            return;
        }

        List<ScheduleControlBlock> scheduleControlBlocks = getScbFromBoard();
        Set<String> videoIds = getVideoIdFromFile();

        // With no stored blocks, every video file is orphaned, so all of them are deleted along
        // with the key frame temp and zip directories.
        if (scheduleControlBlocks == null || scheduleControlBlocks.size() == 0) {
            deleteVideos(videoIds);
            FileUtils.cleanDirectory(MatrixScheduler.KEY_FRAME_TMP_DIR);
            FileUtils.cleanDirectory(MatrixScheduler.KEY_FRAME_ZIP_DIR);
        } else {
            // With blocks but no files, the board entries are dropped and the key frame
            // directories are cleaned.
            if (videoIds == null || videoIds.size() == 0) {
                deleteScbFromBoard(scheduleControlBlocks);
                FileUtils.cleanDirectory(MatrixScheduler.KEY_FRAME_TMP_DIR);
                FileUtils.cleanDirectory(MatrixScheduler.KEY_FRAME_ZIP_DIR);
            } else {
                Set<String> uploadSuccessVideos = new HashSet<>();

                ScheduleControlBlock inUploading = null;
                Iterator<ScheduleControlBlock> iterator = scheduleControlBlocks.iterator();
                while (iterator.hasNext()) {
                    ScheduleControlBlock scheduleControlBlock = iterator.next();

                    // A block is dropped if its video file is gone or its result is already 1.
                    // Example: board IDs {a, b} and files {a, c}, with a unfinished, keeps a,
                    // drops b, and later deletes file c.
                    if (!videoIds.contains(scheduleControlBlock.videoId) || scheduleControlBlock.scheduleResult == 1) {
                        scheduleControlBlock.deleteFromBoard();
                        iterator.remove();
                        monitorCheckDelete(scheduleControlBlock.videoId, 1, scheduleControlBlock.fenceType, scheduleControlBlock.ext);
                    } else {
                        // A block still at state 1 was mid-attempt when the process ended; if
                        // several are, the last one iterated is picked here and the others are
                        // treated as ordinary.
                        if (scheduleControlBlock.scheduleState == 1) {
                            inUploading = scheduleControlBlock;
                        }

                        // The state is reset to 0 before requeueing, including for the block
                        // picked as in progress.
                        scheduleControlBlock.scheduleState = 0;
                        // Collects the IDs of all kept blocks, whose files must survive the
                        // deletion below.
                        uploadSuccessVideos.add(scheduleControlBlock.videoId);
                    }
                }

                // What remains are IDs with files but no kept block, such as c in the example
                // above.
                videoIds.removeAll(uploadSuccessVideos);
                deleteVideos(videoIds);

                if (inUploading != null) {
                    // The in-progress block is queued on its own and removed from the list so that
                    // it is not queued twice.
                    schedule(inUploading, TrafficLightConfig.SCHEDULE_CACHE_DELAY, TimeUnit.SECONDS);
                    scheduleControlBlocks.remove(inUploading);
                }

                // Orders the rest by slaExpireTime, ascending, so the earliest deadline is
                // submitted first; each block still gets its own delayed task with the same delay.
                Collections.sort(scheduleControlBlocks, new Comparator<ScheduleControlBlock>() {
                    @Override
                    public int compare(ScheduleControlBlock o1, ScheduleControlBlock o2) {
                        return (int) (o1.slaExpireTime - o2.slaExpireTime);
                    }
                });

                schedule(scheduleControlBlocks, TrafficLightConfig.SCHEDULE_CACHE_DELAY, TimeUnit.SECONDS);
            }
        }

        // start runs after the delayed puts are submitted; blocks put before the worker starts
        // wait in the queue.
        start();

        initialize = true;
    }

    /**
     * Re-queues an existing block after a delay on MatrixExecutorService without touching its
     * board entry; returns without queuing when the switch is off.
     */
    public void schedule(ScheduleControlBlock scheduleControlBlock, long delay, TimeUnit timeUnit) {
        if (trafficLightConfig.HYBRID_SCHEDULE_SWITCH == 0) {
            return;
        }

        MatrixExecutorService.delayExecute(delay, timeUnit, new Runnable() {
            @Override
            public void run() {
                try {
                    // put blocks while the queue is at capacity, holding the delayed task until
                    // space frees up.
                    scheduleQueue.put(scheduleControlBlock);
                } catch (InterruptedException e) {
                    LogUtils.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Submits each block in list order with the same delay; a null or empty list does nothing.
     */
    private void schedule(List<ScheduleControlBlock> list, long delay, TimeUnit timeUnit) {
        if (list == null || list.size() == 0) {
            return;
        }

        for (int i = 0; i < list.size(); ++i) {
            schedule(list.get(i), delay, timeUnit);
        }
    }

    /**
     * Entry point for a newly recorded video: it validates the input, builds a block, saves it to
     * the board and queues it for the worker.
     */
    public void schedule(String videoId, int fenceType, int timesOfDay,
                         String originPath, double originSize,
                         String[] path, double size,
                         double fps, String dk, String edk, long collectTime, Map<String, Object> ext) {
        //fps nan
        if (Double.isNaN(fps) || Double.isInfinite(fps)) {
            LogUtils.e(TAG, "fps error!");
            return;
        }

        if (trafficLightConfig.HYBRID_SCHEDULE_SWITCH == 0) {
            LogUtils.e(TAG, "hybrid schedule switch off!");
            return;
        }

        // The lazy start covers callers that never ran init; start rechecks started under its own
        // lock.
        if (!started) {
            start();
        }

        // Rejects new videos once the queue holds SCHEDULE_MAX_THRESHOLD blocks: with a threshold
        // of 50, a call made while 50 blocks wait is reported and dropped.
        if (scheduleQueue.size() >= TrafficLightConfig.SCHEDULE_MAX_THRESHOLD) {
            monitorScheduleOver50(videoId, fenceType, ext);
            LogUtils.e(TAG, "schedule queue count over threshold " + TrafficLightConfig.SCHEDULE_MAX_THRESHOLD);
            return;
        }

        ScheduleControlBlock scheduleControlBlock = new ScheduleControlBlock();
        scheduleControlBlock.videoId = videoId;
        scheduleControlBlock.fenceType = fenceType;
        scheduleControlBlock.timesOfDay = timesOfDay;
        scheduleControlBlock.originPath = originPath;
        scheduleControlBlock.originSize = originSize;
        scheduleControlBlock.path = path;
        scheduleControlBlock.size = size;
        scheduleControlBlock.fps = fps;
        scheduleControlBlock.dk = dk;
        scheduleControlBlock.edk = edk;
        scheduleControlBlock.collectTime = collectTime;
        scheduleControlBlock.ext = ext;
        scheduleControlBlock.slaTime = trafficLightConfig.SCHEDULE_SLA_TIME;
        // Deadline in whole clock minutes: at 180000 ms with SCHEDULE_SLA_TIME 60 it is 3 + 60 =
        // 63; init sorts restored blocks by this value.
        scheduleControlBlock.slaExpireTime = AppClock.currentTimeMillis() / 60 / 1000 + trafficLightConfig.SCHEDULE_SLA_TIME;

        // Duplicate detection uses ScheduleControlBlock's equals and looks only at blocks
        // currently waiting in the queue.
        if (scheduleQueue.contains(scheduleControlBlock)) {
            LogUtils.e(TAG, videoId + " has already add into schedule queue!");
            return;
        }

        // Empty videos are reported and dropped without being saved to the board; the filter is
        // read from the static field, not from the bound config.
        if (TrafficLightConfig.EMPTY_VIDEO_FILE_FILTER == 1 && originSize == 0 && size == 0) {
            monitorSchedule(scheduleControlBlock);
            LogUtils.e(TAG, videoId + " is empty!");
            return;
        }

        // Saved before queuing so that after a process restart init can recover the block.
        scheduleControlBlock.saveToBoard();

        try {
            scheduleQueue.put(scheduleControlBlock);
        } catch (InterruptedException e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }

        LogUtils.d(TAG, videoId + " put into schedule queue.");
    }

    /**
     * Forwards an injected scheduler to hybridScheduler; the manager itself never calls it.
     */
    public void setZipUploader(Scheduler zipUploader) {
        this.hybridScheduler.setZipUploader(zipUploader);
    }

    public void setWiFiNetScheduler(Scheduler wiFiNetScheduler) {
        this.hybridScheduler.setWiFiNetScheduler(wiFiNetScheduler);
    }

    public void setMobileNetScheduler(Scheduler mobileNetScheduler) {
        this.hybridScheduler.setMobileNetScheduler(mobileNetScheduler);
    }

    public void setMatrixScheduler(Scheduler matrixScheduler) {
        this.hybridScheduler.setMatrixScheduler(matrixScheduler);
    }
}

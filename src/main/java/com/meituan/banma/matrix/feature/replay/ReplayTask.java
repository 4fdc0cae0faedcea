/*
 * Replays recorded feature values against the live clock on its own HandlerThread. start clears
 * the replayed keys from the feature pool and computes the offset between now and the earliest
 * recorded time, then posts a first tick. Each tick schedules the next one 50 ms later and writes
 * every entry whose shifted time has passed, either into FeaturePool or as an event on
 * MatrixEventBus. Progress per key lives in mReplayIndexMap. The task stops itself when there is
 * no data or every entry has been written; stop resets that progress and reports to ReplayManager.
 */
package com.meituan.banma.matrix.feature.replay;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.feature.config.MatrixKVConfig;
import com.meituan.banma.matrix.feature.pool.FeaturePool;
import com.meituan.banma.matrix.utils.IotJson;
import com.sankuai.common.utils.Utils;

import java.util.List;
import java.util.Map;

/**
 *   一个回放任务对应的执行者
 */
public class ReplayTask {
    private static final int MSG_TIME_MILLS = 0x89;
    /**
     * Milliseconds between replay ticks.
     */
    private static final int DELAY_MILLS = 50;

    // 数据加载完成后 进入data回放阶段 每次回放根据timeOffset和各个执行时间判断需要回放的数据 存入特征池
    private volatile boolean mIsRunning;
    /**
     * Added to a recorded time t to map it onto the current clock; 0 means not started, and
     * doReplay returns early.
     */
    private long mTimeOffset = 0;
    /**
     * Started in the constructor so its looper exists by the time start builds mWorkHandler; every
     * tick and doReplay run on this thread.
     */
    private HandlerThread mTimerThread = new HandlerThread("Replay-Thread");
    private Handler mWorkHandler;
    //key维持一个位置索引的map
    private ArrayMap<String, Integer> mReplayIndexMap = new ArrayMap<>();
    private ReplayTaskConfig mConfig;
    /**
     * The next tick is queued before replaying, so ticks are about 50 ms apart from start to
     * start; a slow doReplay only delays the next tick on the same looper.
     */
    private Runnable mReplayRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
                mWorkHandler.sendEmptyMessageDelayed(MSG_TIME_MILLS, DELAY_MILLS);
                doReplay();
            }
        }
    };

    public ReplayTask(ReplayTaskConfig replayTaskConfig) {
        // A null config is rejected here, so later calls may use mConfig without creating one.
        if (replayTaskConfig == null) {
            throw new IllegalArgumentException("ReplayTaskConfig is null");
        }
        mTimerThread.start();
        mConfig = replayTaskConfig;
    }

    public String getTaskId() {
        if (mConfig != null) {
            return mConfig.taskId;
        }
        return "";
    }

    public boolean needReplay(String key) {
        if (!mIsRunning || TextUtils.isEmpty(key)) {
            return false;
        }
        if (mConfig != null && mConfig.keyList != null) {
            // Only keys in the config's keyList count, and only while the task runs.
            return mConfig.keyList.contains(key);
        }

        return false;
    }

    public void start() {
        if (mConfig != null && mConfig.isValid()) {
            // Repeated start calls while running are ignored; mHistoryTime is 0 until parseFile
            // sets it to the earliest recorded time.
            if (!mIsRunning && mConfig.mHistoryTime >= 0) {
                mIsRunning = true;
                //时间偏移量计算
                clearOldFeature();
                // Example: earliest recorded time 1,000,000 and now 1,060,000 give an offset of
                // 60,000; an entry recorded at 1,005,000 is then due at 1,065,000, 5 s after
                // start.
                mTimeOffset = AppClock.currentTimeMillis() - mConfig.mHistoryTime;
                // Built once and kept, so a restart reuses the same handler and thread.
                if (mWorkHandler == null) {
                    mWorkHandler = new Handler(mTimerThread.getLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Ticks delivered after stop are dropped.
                            if (msg.what == MSG_TIME_MILLS && mIsRunning) {
                                mReplayRunnable.run();
                            }
                        }
                    };
                }
                LogUtils.e("FEATURE_RECORD_REPLAY", "start Task  " + getTaskId());
                // The first tick runs at once; later ones come from mReplayRunnable.
                mWorkHandler.sendEmptyMessage(MSG_TIME_MILLS);
            }
        }
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    private void doReplay() {
        if (!mIsRunning || mTimeOffset <= 0) {
            return;
        }

        //轮询查找变换的特征
        boolean isAllReplayDataReadEnd = true;
        // With no TaskInfo at all, the task stops at once.
        if (!isReady()) {
            LogUtils.d("FEATURE_RECORD_REPLAY", "doReplay  data is empty ===> stop: ");
            stop();
            return;
        }
        // One timestamp per pass, so every key is compared against the same moment.
        final long currentTime = AppClock.currentTimeMillis();
        for (int taskIndex = 0; taskIndex < mConfig.taskInfoList.size(); taskIndex++) {
            ReplayTaskConfig.TaskInfo taskInfo = mConfig.taskInfoList.get(taskIndex);
            if (taskInfo == null || taskInfo.data == null) {
                continue;
            }
            for (Map.Entry<String, List<ReplayTaskConfig.Data>> entry : taskInfo.data.entrySet()) {
                //获取当前回放index 如果超出数据范围 说明这个特征没数据回放了
                String key = entry.getKey();
                // bizKey keeps the raw key for index bookkeeping, because key is rewritten by
                // resetWaybillFeature below.
                String bizKey = entry.getKey();
                List<ReplayTaskConfig.Data> data = entry.getValue();
                int replayIndex = 0;
                if (mReplayIndexMap.containsKey(key) && mReplayIndexMap.get(key) != null) {
                    replayIndex = mReplayIndexMap.get(key);
                }
                //如果一个特征数据都没存完则 循环中不进入  存完则replayCount > 0
                int replayCount = replayIndex;
                // An index past the end means this key is done; an empty list lands here too,
                // since 0 > -1.
                if (replayIndex > data.size() - 1) {
                    LogUtils.d("FEATURE_RECORD_REPLAY", "key: " + key + " replayIndex: " + replayIndex + " 此特征回放结束");
                    continue;
                }
                // Writes every due entry in order and stops at the first one not yet due, so each
                // list is expected in ascending t.
                while (replayIndex < data.size() && data.get(replayIndex).t + mTimeOffset <= currentTime) {
                    key = resetWaybillFeature(key);
                    String v = resetWaybillFeature(data.get(replayIndex).v);

                    LogUtils.d("FEATURE_RECORD_REPLAY", "key: " + key
                            + "回放写入  " + v);
                    Class clazz = MatrixKVConfig.getFeatureType(key);
                    if (clazz != null) {
                        // Keys with this prefix are decoded as events and posted without IPC
                        // instead of being stored in the pool.
                        if (key.startsWith("_matrix_event_")) {
                            AlgEvent.DaBaiEvent daBaiEvent = IotJson.fromJson(v, AlgEvent.DaBaiEvent.class);
                            MatrixEventBus.getInstance().postEventWithoutIpc(daBaiEvent);
                        } else {
                            Object value = null;
                            // String features keep the raw text; any other configured type is
                            // decoded from JSON into that class.
                            if (clazz == String.class) {
                                value = v;
                            } else {
                                value = IotJson.fromJson(v, clazz);
                            }
                            FeaturePool.put(key, value, MatrixKVConfig.getExpireSecond(key), 1);
                        }
                    } else {
                        // A key with no configured type is removed from the pool, not written.
                        FeaturePool.clearFeature(key);
                        LogUtils.e("FEATURE_RECORD_REPLAY", "无此特征相关配置，写入特征池失败  key: " + key + "v  " + v);
                    }
                    replayCount++;
                    // Saved after each write, so the next tick resumes after the last entry
                    // written.
                    mReplayIndexMap.put(bizKey, replayCount);
                    replayIndex++;
                }
                // True for this key only when every entry has been written; for example, with 3
                // entries and 2 written, 2 > 2 is false and the task keeps running.
                isAllReplayDataReadEnd &= replayCount > (data.size() > 0 ? data.size() - 1 : 0);
                // Nothing written yet for this key, so the log shows when its first entry will be
                // due.
                if (replayCount <= 0 && data.size() > 0) {
                    LogUtils.d("FEATURE_RECORD_REPLAY",
                            "key: " + key
                                    + " 此特征开始回放时间: "
                                    + Utils.getDateStrByMillis(data.get(0).t + mTimeOffset));
                }
            }
        }
        // Stops only when every key with data has finished in this pass.
        if (isAllReplayDataReadEnd) {
            LogUtils.d("FEATURE_RECORD_REPLAY", "doReplay  data is replay end ===> stop: ");
            stop();
        }
    }

    /**
     * Replaces each #id# mark with the waybill id, for example "order_#id#" with id 42 becomes
     * "order_42"; with no business data or a zero id the text comes back unchanged.
     */
    private String resetWaybillFeature(String v) {
        if (mConfig != null && mConfig.businessData != null && mConfig.businessData.waybillId != 0) {
            if (!TextUtils.isEmpty(v) && v.contains(ReplayBusinessData.WAYBILL_ID_FEATURE_MARK)) {
                v = v.replaceAll(ReplayBusinessData.WAYBILL_ID_FEATURE_MARK,
                        String.valueOf(mConfig.businessData.waybillId));
            }
        }

        return v;
    }

    /**
     * State is reset only when running, but the log and ReplayManager's notice happen on every
     * call; clearing the index map makes a restart replay from the first entry.
     */
    public void stop() {
        if (mIsRunning) {
            mIsRunning = false;
            mTimeOffset = 0;
            // Ticks already queued are removed, so a quick restart runs only one polling chain.
            mWorkHandler.removeMessages(MSG_TIME_MILLS);
            mReplayIndexMap.clear();
        }
        LogUtils.e("FEATURE_RECORD_REPLAY", "stop Task  " + getTaskId());
        ReplayManager.getInstance().notifyTaskStop(getTaskId());
    }

    /**
     * Ready means at least one TaskInfo has been parsed.
     */
    private boolean isReady() {
        synchronized (mConfig.taskInfoList) {
            return mConfig != null && mConfig.taskInfoList != null && mConfig.taskInfoList.size() > 0;
        }
    }

    private void clearOldFeature() {
        if (mConfig != null && mConfig.keyList != null) {
            // Every configured key is removed from the pool, whether or not it has recorded data.
            for (String key : mConfig.keyList) {
                FeaturePool.clearFeature(key);
            }
        }
    }

}

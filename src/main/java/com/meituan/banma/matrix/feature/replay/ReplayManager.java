/*
 * Keeps replay state for the whole app as a lazily created singleton: the fetched ReplayResponse,
 * one listener, and at most one current ReplayTask. initTasks clears the data, fetches the task
 * list for the rider, then parses any data files already on disk. download empties a task's
 * directory before fetching its file again. startTask builds or reuses a ReplayTask for an id and
 * starts it. needReplay tells feature code whether a key is being replayed, gated by a replay-mode
 * flag kept in DataBoard. Network, download and task-stop events all reach the listener given last
 * to initData.
 */
package com.meituan.banma.matrix.feature.replay;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.matrix.feature.FeatureRecord;
import com.meituan.banma.matrix.feature.config.ReplayResponse;
import com.meituan.banma.matrix.feature.replay.ReplayServices.ReplayDataListener;
import com.meituan.banma.matrix.feature.util.Util;
import com.sankuai.common.utils.FileUtils;

import java.io.File;

public class ReplayManager {
    /**
     * DataBoard key of the replay-mode switch; isReplayMode reads false when it was never set.
     */
    public static final String SWITCH_REPLAY_MODE = "sp_switch_replay_mode";
    /**
     * Kept after stop, so a later startTask with the same id restarts this object instead of
     * building a new one.
     */
    private ReplayTask mTask;
    private ReplayResponse mReplayData;
    private ReplayDataListener mListener;

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    public static class ReplayManagerHolder {
        private static ReplayManager instance = new ReplayManager();

        private ReplayManagerHolder() {
        }
    }

    public static ReplayManager getInstance() {
        return ReplayManagerHolder.instance;
    }

    /**
     * Each config's parseFile only acts when its task directory holds exactly one file, so configs
     * whose data was never downloaded keep their empty task lists.
     */
    private void readLocalData() {
        if (mReplayData == null || !mReplayData.isValid()) {
            return;
        }
        for (ReplayTaskConfig taskData : mReplayData.dataList) {
            if (taskData != null) {
                taskData.parseFile();
            }
        }
    }

    public void deleteTaskFile(String taskId) {
        File filesDir = new File(FeatureRecord.getReplayTaskDirPath(taskId));
        // listFiles returns null for a non-directory or on an I/O error, and then nothing is
        // cleaned.
        if (filesDir.isDirectory() && filesDir.listFiles() != null) {
            FileUtils.cleanDirectory(FeatureRecord.getReplayTaskDirPath(taskId));
        }
    }

    public void download(String taskId) {
        if (mReplayData != null) {
            // Old files are cleared first because parseFile skips a directory holding more or
            // fewer than one file.
            deleteTaskFile(taskId);
            ReplayServices.downloadReplayData(mReplayData.getConfig(taskId), mListener);
        }
    }

    public ReplayTask getRunningTask() {
        if (mTask != null && mTask.isRunning()) {
            return mTask;
        } else {
            return null;
        }
    }

    /**
     *  开启任务
     * @param taskId 任务ID
     * @param params 传参  例如：订单ID
     */
    public void startTask(String taskId, Object... params) {
        if (TextUtils.isEmpty(taskId) || mReplayData == null) {
            return;
        }
        // isValid needs a non-empty keyList and taskInfoList, and taskInfoList is only filled once
        // the downloaded file has been parsed.
        if (mReplayData.getConfig(taskId) == null || !mReplayData.getConfig(taskId).isValid()) {
            LogUtils.e("FEATURE_RECORD_REPLAY", "task " + taskId + " no invalid replay data", null);
            return;
        }

        //存在相同的task在运行
        if (mTask != null && taskId.equals(mTask.getTaskId())) {
        } else {
            ReplayTaskConfig replayTaskConfig = mReplayData.getConfig(taskId);
            // Only the first extra argument counts, and only when it is a ReplayBusinessData;
            // otherwise the config keeps whatever businessData it had.
            if (params != null && params.length >= 1 && params[0] instanceof ReplayBusinessData) {
                replayTaskConfig.businessData =  (ReplayBusinessData) params[0];
            }
            mTask = new ReplayTask(mReplayData.getConfig(taskId));
        }
        // start also does nothing while mHistoryTime is negative or the config is not valid.
        mTask.start();
        LogUtils.d("FEATURE_RECORD_REPLAY", "start task:" + taskId);
    }

    public void stopTask(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        //存在相同的task在运行
        if (mTask != null && taskId.equals(mTask.getTaskId())) {
            // ReplayTask.stop also reports the stop through notifyTaskStop.
            mTask.stop();
            LogUtils.d("FEATURE_RECORD_REPLAY", "stop task:" + taskId);
            //不清空当前的task
        }

    }

    /**
     * Both the global switch and the current task must agree: the task must be running and list
     * the key in its config.
     */
    public boolean needReplay(String key) {
        if (!isReplayMode() || TextUtils.isEmpty(key)) {
            return false;
        }
        if (mTask != null) {
            return mTask.needReplay(key);
        }
        return false;
    }

    public void initData(ReplayResponse data, ReplayDataListener listener) {
        mListener = listener;
        mReplayData = data;
        // Parses local files against the new data, so a null or invalid response leaves nothing to
        // parse.
        readLocalData();
    }

    /**
     *  初始化回放任务
     */
    public void initTasks(final ReplayDataListener listener) {
        // Data is reset to null, so startTask and download do nothing until the response below
        // arrives.
        initData(null, listener);

        // The callbacks read mListener when they fire, so a listener set by a later initData call
        // receives these events.
        ReplayServices.getReplayTask(Util.getRiderId(), new ReplayDataListener() {
            @Override
            public void onResponse(ReplayResponse response) {
                mReplayData = response;
                readLocalData();
                if (mListener != null) {
                    mListener.onResponse(response);
                }
            }

            @Override
            public void onDownloadState(String state, Object data) {
                if (mListener != null) {
                    mListener.onDownloadState(state, data);
                }
            }

            @Override
            public void onTaskStop(String taskId) {
                if (mListener != null) {
                    mListener.onTaskStop(taskId);
                }
            }

        });
    }

    /**
     *  task停止回放后 调用
     */
    public void notifyTaskStop(String taskId) {
        if (mListener != null) {
            mListener.onTaskStop(taskId);
        }
    }

    /**
     * The task reference is kept, so startTask with the same id can restart it.
     */
    public void clearAllTask() {
        if (mTask != null) {
            mTask.stop();
        }
    }

    public boolean isReplayMode() {
        return DataBoard.getInstance().getBoolean(SWITCH_REPLAY_MODE, false);
    }

    public void switchReplayMode(boolean isReplayMode) {
        DataBoard.getInstance().putData(SWITCH_REPLAY_MODE, isReplayMode);
    }
}

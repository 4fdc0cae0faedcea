/*
 * Finds locally stored recording blocks that overlap each history task's time window and uploads
 * them one by one, tracking progress per task. initTasks reports receipt codes, collects matching
 * paths from the MatrixKV store into mHistoryFileMap keyed by task ID, then calls processTaskFile,
 * which hands each unfinished task's paths to MatrixExecutorService for upload. As each file is
 * found missing or empty, or is uploaded, updateTaskState drops it from its set. Once the set is
 * empty, the task ID joins a comma-separated list in DataBoard that isTaskFinish reads on later
 * runs.
 */
package com.meituan.banma.matrix.feature.salvage;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.feature.record.RecordServices;
import com.meituan.banma.matrix.feature.record.RecordTaskConfig;
import com.meituan.banma.matrix.feature.util.ReportFile;
import com.meituan.banma.storage.MatrixKV;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class SalvageManager {
    private static final String TAG = "FEATURE_RECORD_REPLAY";
    private static final String HISTORY_TASK_STATE = "MATRIX_HISTORY_TASK_STATE_KEY";
    // 文件key的格式为 StoreKey@beginTime@分块序号
    // split采用的是正则表达式
    private static final String SYMBOL = "@";
    /**
     * Hours per block; BLOCK_SIZE * HOUR_TIME = 4 * 3,600,000 = 14,400,000 ms, the span of one
     * block in getHistoryFile.
     */
    private static final int BLOCK_SIZE = 4;
    private static final long HOUR_TIME = 3600 * 1000;
    // <任务ID, 历史文件路径集合>
    private ConcurrentHashMap<String, CopyOnWriteArraySet<String>> mHistoryFileMap;

    public static SalvageManager getInstance(){
        return SalvageManagerHolder.instance;
    }

    private SalvageManager() {
        mHistoryFileMap = new ConcurrentHashMap<>();
    }

    /**
     * The holder class is initialized on the first getInstance call, and the JVM runs that
     * initialization once, so all callers share one instance and one mHistoryFileMap.
     */
    public static class SalvageManagerHolder{
        private static SalvageManager instance = new SalvageManager();

        private SalvageManagerHolder() {}
    }

    public void initTasks(List<RecordTaskConfig> records) {
        // A null or empty list clears the finished-task list in DataBoard, because updateTaskState
        // treats empty arguments as a reset.
        if (records == null || records.size() <= 0) {
            updateTaskState("","");
        } else {
            for (RecordTaskConfig config : records) {
                if (config == null) {
                    continue;
                }
                // Type 1 tasks are acknowledged with code 100 whether or not they also have a
                // valid history window.
                if (config.recordType == 1) {
                    RecordServices.reportTask(config.taskId, 100, "received");
                }
                if (config.isHistoryValid()) {
                    String taskId = config.taskId;
                    // Tasks already in the DataBoard finished list are skipped, so their files are
                    // not collected again.
                    if (TextUtils.isEmpty(taskId) || isTaskFinish(taskId)) {
                        LogUtils.d(TAG, "salvage task " + taskId + " has finished");
                        continue;
                    }
                    // An existing set is reused and extended, so calling initTasks again for the
                    // same task merges new matches with paths still pending.
                    CopyOnWriteArraySet<String> historyFileSet = mHistoryFileMap.get(taskId);
                    if (historyFileSet == null) {
                        historyFileSet = new CopyOnWriteArraySet<>();
                    }
                    // 查找本地时间范围内记录的轨迹
                    Set<String> newSet = getHistoryFile(config.beginTime * 1000L, config.endTime * 1000L);
                    // Times above are converted from seconds to milliseconds. getHistoryFile
                    // returns null for an invalid or not yet ended window or when no store is
                    // available; the task is still stored, possibly with an empty set.
                    if (newSet != null) {
                        historyFileSet.addAll(newSet);
                    }
                    mHistoryFileMap.put(taskId, historyFileSet);
                    // Code 102 is reported once the task's set is registered, even when no files
                    // matched.
                    RecordServices.reportTask(config.taskId, 102, "");
                }
            }
        }
        // Runs on both paths, so tasks registered by earlier calls are retried here too.
        processTaskFile();
    }

    public void processTaskFile() {
        if (mHistoryFileMap != null && mHistoryFileMap.size() > 0) {
            Set<String> taskSet = mHistoryFileMap.keySet();
            for (final String taskId : taskSet) {
                boolean isTaskEnd = isTaskFinish(taskId);
                if (isTaskEnd) {
                    LogUtils.d(TAG, "salvage task " + taskId + " has finished");
                    continue;
                }
                // 异步处理上传
                final Set<String> filePaths = mHistoryFileMap.get(taskId);
                if (filePaths != null) {
                    // 遍历处理每个当前任务匹配的历史文件处理
                    MatrixExecutorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (String filePath : filePaths) {
                                upload(taskId, filePath);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Reports 103, then ends in one of three ways: a missing file is marked done without deletion
     * (104), an empty file is deleted and marked done (104), otherwise it goes to ReportFile and
     * only the success callback deletes and marks it.
     */
    public void upload(final String taskId, final String filePath) {
        LogUtils.d(TAG, "upload taskFileName " + FileUtil.getFileName(filePath));
        RecordServices.reportTask(taskId, 103, "start upload");

        File matrixFile = new File(filePath);
        if (!matrixFile.exists()){
            updateTaskState(taskId, filePath);
            RecordServices.reportTask(taskId, 104, "upload file is not exists");
            LogUtils.d(TAG, "upload file is not exists return");
            return;
        }
        if (matrixFile.length() == 0) {
            FileUtil.deleteFile(filePath);
            updateTaskState(taskId, filePath);
            RecordServices.reportTask(taskId, 104, "upload file length == 0");
            LogUtils.d(TAG, "upload file length == 0 return");
            return;
        }

        ReportFile.reportFile(filePath, new ReportFile.CallBack() {
            @Override
            public void onSuccess(String url) {
                LogUtils.d(TAG, "upload onSuccess " + url);
                // 上报成功，进行删除文件的处理
                if (!TextUtils.isEmpty(url)) {
                    RecordServices.reportTask(taskId, 200, url);
                } else {
                    // An empty URL still counts as uploaded: code 105 instead of 200, and the file
                    // is deleted below.
                    RecordServices.reportTask(taskId, 105, url);
                }
                FileUtil.deleteFile(filePath);
                updateTaskState(taskId, filePath);
                LogUtils.d(TAG, "upload onSuccess deleteFile");
            }

            // Nothing changes on failure, so the path stays in the task's set and the next
            // processTaskFile call uploads it again.
            @Override
            public void onFailed(String message) {
                LogUtils.d(TAG, "upload onFailed " + message);
            }
        });
    }

    /**
     * Returns absolute paths of KV files whose block overlaps the millisecond window from
     * beginTime to endTime; the window must end before the current AppClock time.
     */
    private Set<String> getHistoryFile(long beginTime, long endTime) {
        // 如果起始时间大，或者结束时间大于当前时间，直接返回null
        if (beginTime >= endTime || endTime >= AppClock.currentTimeMillis()) {
            return null;
        }
        // 需要补齐列表
        Set<String> repairList = new HashSet<>();
        MatrixKV kv = FeatureManager.getInstance().getKV();
        if (kv != null) {
            Map<String, File> allFiles = kv.getAllFilesInfo();
            LogUtils.d(TAG, allFiles);
            if (allFiles != null) {
                for (String key : allFiles.keySet()) {
                    if (!TextUtils.isEmpty(key)) {
                        // SYMBOL is used as a regular expression, which matches '@' literally.
                        String[] splitStrs = key.split(SYMBOL);
                        if (splitStrs.length != 3){
                            continue;
                        }
                        try{
                            long startTime = Long.parseLong(splitStrs[1]);
                            // Example: start time 1,000,000,000 and block index 2 give
                            // fileBeginTime 1,000,000,000 + 2 * 14,400,000 = 1,028,800,000 and
                            // fileEndTime 1,043,200,000; HOUR_TIME is long, so the product is
                            // computed in long.
                            long fileBeginTime = startTime + Integer.parseInt(splitStrs[2]) * (BLOCK_SIZE * HOUR_TIME);
                            // 每个分块覆盖4小时，所以+4小时
                            long fileEndTime = fileBeginTime + BLOCK_SIZE * HOUR_TIME;
                            // 开始时间在4小时内
                            if (beginTime >= fileBeginTime && beginTime < fileEndTime){
                                // A window lying inside one block passes both of the first two
                                // checks; the HashSet keeps the path once.
                                repairList.add(allFiles.get(key).getAbsolutePath());
                                LogUtils.d(TAG, "salvage block " + key);
                            }
                            // 结束时间在4小时内
                            if (endTime > fileBeginTime && endTime <= fileEndTime){
                                repairList.add(allFiles.get(key).getAbsolutePath());
                                LogUtils.d(TAG, "salvage block " + key);
                            }
                            // 时间在中间
                            if (beginTime <= fileBeginTime && endTime >= fileEndTime){
                                repairList.add(allFiles.get(key).getAbsolutePath());
                                LogUtils.d(TAG, "salvage block " + key);
                            }
                        } catch (Throwable t) {
                            // A key whose time or index does not parse has its file deleted.
                            if (allFiles.get(key) != null){
                                FileUtil.deleteFile(allFiles.get(key).getAbsolutePath());
                            }
                            LogUtils.et(TAG, t);
                        }
                    }
                }
                return repairList;
            }
        }
        return null;
    }

    /**
     * 任务是否已完成，已完成的任务ID记录在DataBoard中
     **/
    private boolean isTaskFinish(String taskId){
        if (!TextUtils.isEmpty(taskId)) {
            String historyFinishStr = DataBoard.getInstance().getString(HISTORY_TASK_STATE,"");
            if (!TextUtils.isEmpty(historyFinishStr)) {
                // Wrapping both sides in commas matches whole IDs only: for a stored list "12,34",
                // ID 34 matches ",12,34," but ID 3 does not.
                return ("," + historyFinishStr + ",").contains("," + taskId + ",");
            }
        }
        return false;
    }

    /**
     * Non-empty arguments remove the path and mark the task finished once its set is empty; an
     * empty task ID or path instead resets the whole finished list.
     */
    private void updateTaskState(String taskId, String filePath) {
        if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(filePath)) {
            CopyOnWriteArraySet<String> fileSet = mHistoryFileMap.get(taskId);
            if (fileSet != null && fileSet.contains(filePath)) {
                fileSet.remove(filePath);
            }
            // A task with no tracked set is also marked finished here.
            if (fileSet == null || fileSet.size() == 0) {
                // 当前任务历史文件处理完成
                String historyFinishStr = DataBoard.getInstance().getString(HISTORY_TASK_STATE,"");
                if (!TextUtils.isEmpty(historyFinishStr)) {
                    historyFinishStr = historyFinishStr + "," + taskId;
                } else {
                    historyFinishStr = taskId;
                }
                LogUtils.d(TAG, "updateTaskState " + historyFinishStr);
                DataBoard.getInstance().putData(HISTORY_TASK_STATE, historyFinishStr);
            }
        } else {
            LogUtils.d(TAG, "updateTaskState clear ");
            DataBoard.getInstance().putData(HISTORY_TASK_STATE, "");
        }
    }

}

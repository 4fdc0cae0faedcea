/*
 * Keeps one registry of feature-recording tasks keyed by task id and routes incoming feature
 * values to them. initTasks builds or updates tasks from a config list. It then sweeps existing
 * record files, uploading those whose task is not registered and deleting those with unusable
 * names. recordFeature passes each key/value to every task that wants the key.
 * subscribeMatrixEvent feeds bus events into that same path under a "_matrix_event_" key prefix.
 * Status reports and uploads all go through RecordServices, and stopTask removes a task and
 * uploads its file.
 */
package com.meituan.banma.matrix.feature.record;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.feature.FeatureRecord;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class RecordManager {

    private static final String TAG = "RecordManager";
    /**
     * Maps task id to task and is the only shared state here: initTasks and stopTask change it,
     * while recordFeature and processTaskFile read it. ArrayMap is not synchronized.
     */
    private ArrayMap<String, RecordTask> mTaskMap;

    public static RecordManager getInstance() {
        return RecordManagerHolder.instance;
    }

    private RecordManager() {
        mTaskMap = new ArrayMap<>();
    }

    /**
     * The instance is built when this holder class is first loaded, which happens on the first
     * getInstance call, so construction is lazy and happens once.
     */
    public static class RecordManagerHolder {
        private static RecordManager instance = new RecordManager();

        private RecordManagerHolder() {}
    }

    /**
     * 判断是否需要订阅 matrixEvent
     */
    private boolean needSubscribeMatrixEvent(List<RecordTaskConfig> taskConfigList) {
        // Returns true as soon as one config is switched on, inside its record window and lists a
        // key starting with "_matrix_event_"; for example keyList "speed,_matrix_event_x"
        // qualifies. A null or empty list gives false.
        if (taskConfigList == null || taskConfigList.size() == 0) {
            return false;
        }
        for (RecordTaskConfig recordTaskConfig : taskConfigList) {
            if (recordTaskConfig != null
                    && !recordTaskConfig.isSwitchOff()
                    && recordTaskConfig.isRecordValid()
                    && !TextUtils.isEmpty(recordTaskConfig.keyList)) {
                String[] keysArray = recordTaskConfig.keyList.split(",");
                if (keysArray.length > 0) {
                    for (String key : keysArray) {
                        if (key.startsWith("_matrix_event_")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 设置录制任务
     *
     * @param taskConfigList 录制任务列表
     */
    public void initTasks(List<RecordTaskConfig> taskConfigList) {
        // A null or empty list clears every task, while a non-empty list only adds or updates, so
        // tasks missing from it stay registered.
        if (taskConfigList != null && taskConfigList.size() > 0) {
            for (RecordTaskConfig recordTaskConfig : taskConfigList) {
                if (recordTaskConfig != null) {
                    //上报任务已下发
                    reportTaskState(recordTaskConfig.taskId, 100, "received");
                    // Only configs with recordType 0 and a window ending after now are registered;
                    // the others get 101 after the 100 already sent.
                    if (recordTaskConfig.isRecordValid()) {
                        RecordTask curTask = mTaskMap.get(recordTaskConfig.taskId);
                        // An existing task keeps its recorder and takes the new config, while a
                        // new task initialises its record file in the constructor.
                        if (curTask != null) {
                            curTask.updateConfig(recordTaskConfig);
                        } else {
                            curTask = new RecordTask(recordTaskConfig);
                            mTaskMap.put(recordTaskConfig.taskId, curTask);
                        }
                    } else {
                        reportTaskState(recordTaskConfig.taskId, 101, "record time invalid!");
                    }
                }
            }
        } else {
            mTaskMap.clear();
        }
        // Runs after the map is updated, so files of tasks registered just now are not uploaded.
        processTaskFile();
    }

    /**
     * 处理所有已经存在的特征记录文件：关联任务已不存在的文件上传，文件名不合法的文件删除
     */
    public void processTaskFile() {
        Map<String, File> allFileMap = FeatureRecord.getAllTaskFile();
        if (allFileMap != null) {
            for (File file : allFileMap.values()) {
                if (file != null) {
                    String fileName = file.getName();
                    if (!TextUtils.isEmpty(fileName)) {
                        // Names are split on "_" after each "@" becomes "_", and must give exactly
                        // three parts with the task id in the middle. For example "a@17@b" becomes
                        // "a_17_b" and yields task "17". "a_17" and "a_17_b_c" are deleted, as is
                        // "a__b", whose middle part is empty.
                        if (fileName.contains("@")) {
                            fileName = fileName.replace("@", "_");
                        }
                        String[] fileNameNew = fileName.split("_");
                        if (fileNameNew.length == 3) {
                            String taskId = fileNameNew[1];
                            if (!TextUtils.isEmpty(taskId)) {
                                // A file whose task is not registered is uploaded; files of
                                // registered tasks are left for recording to continue.
                                if (mTaskMap == null || !mTaskMap.containsKey(taskId)) {
                                    RecordServices.upload(taskId, file.getAbsolutePath());
                                }
                            } else {
                                FileUtil.deleteFile(file.getPath());
                            }
                        } else {
                            FileUtil.deleteFile(file.getPath());
                        }
                    }
                }
            }
        }
    }

    /**
     * 记录可用特征
     *
     * @param key   特征MAP中的key
     * @param value 特征值
     */
    public void recordFeature(String key, Object value) {
        // Each task decides through needRecord, so one value may be written by several tasks;
        // nothing happens when no task is registered.
        if (!TextUtils.isEmpty(key) && value != null && mTaskMap.size() > 0) {
            for (RecordTask curTask : mTaskMap.values()) {
                if (curTask != null && curTask.needRecord(key)) {
                    curTask.recordFeature(key, value);
                }
            }
        }
    }

    /**
     * 上报录制任务状态
     *
     * @param taskId    任务id
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    public void reportTaskState(String taskId, int errorCode, String msg) {
        // An empty task id makes this a no-op in RecordServices.
        RecordServices.reportTask(taskId, errorCode, msg);
    }

    /**
     * 移除录制任务并上传其特征文件
     *
     * @param taskId 任务 id
     */
    public void stopTask(String taskId) {
        // Unknown or empty ids are ignored, so stopping the same task twice uploads only once.
        if (!TextUtils.isEmpty(taskId) && mTaskMap.containsKey(taskId)) {
            mTaskMap.remove(taskId);
            upload(taskId);
        }
    }

    /**
     * 监听 matrix event
     */
    public void subscribeMatrixEvent(List<RecordTaskConfig> taskConfigList) {
        if (!needSubscribeMatrixEvent(taskConfigList)) {
            //不需要事件订阅处理~
            return;
        }

        // Every DaBaiEvent written to the bus is recorded under "_matrix_event_" plus its
        // eventKey, with the event object as the value. It reaches only tasks whose key list names
        // that key or is empty.
        MatrixEventBus.getInstance()
                .getWriteObservable(AlgEvent.DaBaiEvent.class)
                .subscribe(new Action1<AlgEvent.DaBaiEvent>() {
                    @Override
                    public void call(AlgEvent.DaBaiEvent o) {
                        if (o == null) {
                            LogUtils.e(TAG, "receive an null event!");
                            return;
                        }
                        //往录制特征里面添加特征
                        RecordManager.getInstance().recordFeature("_matrix_event_" + o.eventKey(), o);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.e(TAG, "subscribe matrix event error! " + Log.getStackTraceString(throwable));
                    }
                });
    }

    /**
     * 上传任务的特征文件
     *
     * @param taskId 特征录制任务 id
     */
    public void upload(String taskId) {
        // The path is derived from the task id alone, so this uploads whatever FeatureRecord holds
        // for that task.
        String taskFilePath = FeatureRecord.getTaskFilePath(taskId);
        RecordServices.upload(taskId, taskFilePath);
    }
}

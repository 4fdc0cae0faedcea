/*
 * Describes one replay task: the server's id, name, data URL and key list, plus the recorded
 * TaskInfo list and mHistoryTime that parseFile fills. parseFile reads the single file in the task
 * directory on the caller's thread, then on a new thread gunzips it, parses a JSON list of
 * TaskInfo with Gson, and sets mHistoryTime to the earliest first timestamp. When the server sent
 * no key list, the keys are gathered from every TaskInfo. isValid and the parse step lock the same
 * monitor, which gates ReplayManager.startTask and ReplayTask.start.
 */
package com.meituan.banma.matrix.feature.replay;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.feature.FeatureRecord;
import com.meituan.banma.matrix.utils.DataCompressor;
import com.sankuai.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *   回放任务的配置对象
 */
public class ReplayTaskConfig extends BaseBean {

    @JSONField(name = "taskId")
    public String taskId;                      //回放任务ID
    @JSONField(name = "taskName")
    public String taskName;                    //回放任务名称
    @JSONField(name = "dataUrl")
    public String dataUrl;                      //回放任务数据下载链接

    @JSONField(name = "keyList")
    public List<String> keyList;                //回放特征key 可多个
    /**
     * Replaced as a whole by parseFile; empty until a file is parsed, so isValid is false before
     * that.
     */
    public List<TaskInfo> taskInfoList = new ArrayList<>();
    /**
     * Earliest recorded timestamp across all data lists; ReplayTask subtracts it from now to get
     * its offset.
     */
    public long mHistoryTime;
    /**
     * Set by ReplayManager.startTask from the caller's first extra argument.
     */
    public ReplayBusinessData businessData;

    public String getFilePath() {
        // This is a directory path; the downloaded file is the one entry inside it.
        return FeatureRecord.getReplayTaskDirPath(taskId);
    }

    public boolean isDataFileExist() {
        String filePath = getFilePath();
        if (!FileUtils.isFileExist(filePath)) {
            return false;
        }
        File file = new File(filePath);

        // True only when the directory holds exactly one entry.
        return file.exists() && file.list() != null && file.list().length == 1;
    }

    public boolean isValid() {
        // Locks the same monitor as the parse step, so it never sees keyList while keys are still
        // being added.
        synchronized (this) {
            return keyList != null && keyList.size() > 0 && taskInfoList != null
                    && taskInfoList.size() > 0;
        }
    }

    public void parseFile()  {
        final String filePath = getFilePath();
        if (!FileUtils.isFileExist(filePath)) {
            return;
        }
        File file = new File(filePath);
        // More or fewer than one entry in the directory means there is nothing to parse.
        if (!file.exists() || file.list() == null || file.list().length != 1) {
            return;
        }
        final StringBuilder sb = FileUtil.readFile(filePath + File.separator + new File(filePath).list()[0], "UTF-8");
        if (sb == null) {
            return;
        }

        synchronized (taskInfoList) {
            // Returns right after starting this thread; decompression and parsing happen later.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String configContent = sb.toString();
                    if (TextUtils.isEmpty(configContent)) {
                        return;
                    }
                    String unZipConfig;
                    try {
                        // If gzip decoding fails, parsing stops and the earlier task list stays as
                        // it was.
                        unZipConfig = DataCompressor.unCompressForGzip(configContent);
                    } catch (Throwable e) {
                        return;
                    }
                    LogUtils.d("FEATURE_RECORD_REPLAY", "task:" + taskId + " parseFile: " + unZipConfig);
                    synchronized (ReplayTaskConfig.this) {
                        // Computed once before the loop, so keys from all TaskInfos are gathered
                        // only when the server gave none; a key list from the server is never
                        // extended.
                        boolean keyListEmpty = keyList == null || keyList.size() == 0;
                        if (!TextUtils.isEmpty(unZipConfig)) {
                            try {
                                List<TaskInfo> parsedList = new Gson().fromJson(unZipConfig,
                                        new TypeToken<List<TaskInfo>>(){}.getType());
                                // A null parse result becomes an empty list, which makes isValid
                                // false.
                                taskInfoList = parsedList != null ? parsedList : new ArrayList<TaskInfo>();
                                // Starts at now so the minimum below picks the earliest first
                                // entry; for example, first entries at 1,200 and 1,500 give 1,200,
                                // and with no data it stays at the parse time.
                                mHistoryTime = AppClock.currentTimeMillis();
                                for (int infoIndex = 0; infoIndex < taskInfoList.size(); infoIndex++) {
                                    TaskInfo taskInfo = taskInfoList.get(infoIndex);
                                    if (taskInfo == null) {
                                        continue;
                                    }
                                    if (taskInfo.keyList != null && taskInfo.keyList.size() > 0) {
                                        for (String key : taskInfo.keyList) {
                                            if (keyListEmpty) {
                                                if (keyList == null) {
                                                    keyList = new ArrayList<>();
                                                }
                                                if (!keyList.contains(key)) {
                                                    keyList.add(key);
                                                }
                                            }
                                        }
                                    }
                                    if (taskInfo.data != null) {
                                        for (Map.Entry<String, List<Data>> entry : taskInfo.data.entrySet()) {
                                            if (entry.getValue() != null && entry.getValue().size() > 0) {
                                                // Only the first entry of each list is checked,
                                                // which assumes each list is in ascending t.
                                                mHistoryTime  = Math.min(mHistoryTime, entry.getValue().get(0).t);
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                            }
                        }
                    }
                    LogUtils.d("FEATURE_RECORD_REPLAY", "数据解析完成" + "task:" + taskId + " taskInfoList.size(): " + (taskInfoList != null ? taskInfoList.size() : 0));
                }
            }).start();
        }
    }

    /**
     * One recorded segment: its feature keys and, for each key, its entries in time order.
     */
    public static class TaskInfo extends BaseBean {
        @JSONField(name = "keyList")
        public List<String> keyList;                                 //回放特征key 可多个
        @JSONField(name = "data")
        public Map<String, List<Data>> data;                         //回放数据  map的key为特征key
    }

    /**
     * One recorded value: t is a millisecond timestamp compared with AppClock, and v is the value
     * as text, either plain or JSON.
     */
    public static class Data extends BaseBean {
        @JSONField(name = "t")
        public long t;
        @JSONField(name = "v")
        public String v;
    }

}

/*
 * Keeps one static MatrixKV store that writes recorded feature values for a task, plus helpers
 * that build record and replay directory and file paths. init must run before put or flush take
 * effect; until then both do nothing. The store's file name is the rider id joined with the task
 * id, and updateFileName switches it when a new task starts.
 */
package com.meituan.banma.matrix.feature;

import android.os.Environment;
import android.text.TextUtils;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.ProcessUtil;
import com.meituan.banma.matrix.feature.config.MatrixKVConfig;
import com.meituan.banma.matrix.feature.util.Util;
import com.meituan.banma.storage.MatrixKV;
import com.meituan.banma.storage.StorageConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 特征被调用时存储特征 特征插件
 *   key : 特征名
 *   value: 特征调用时返回的值
 */

public class FeatureRecord {

    static final String RECORD_TASK_DIR_NAME = "record";
    static final String REPLAY_TASK_DIR_NAME = "replay";

    static MatrixKV mKV;
    static boolean mIsInit;
    static boolean sDebug;

    public static void init(String taskId) {
        // Only the first call builds the store. Later calls keep the first file name even with
        // another taskId, so updateFileName is the way to change it.
        if (!mIsInit) {
            MatrixKV.init(CommonAgent.getApplication());
            LogUtils.d("FEATURE_RECORD_REPLAY", "Storage Record > init :  " + Thread.currentThread() + " Process " + ProcessUtil.myShortProcessName(CommonAgent.getApplication()));
            // An empty taskId falls back to "0", so getTaskFileName never receives an empty id
            // here and does not return null.
            mKV = MatrixKV.getMatrixKV(new StorageConfig.Builder()
                    .setCachePath(getTaskCachePath())
                    .setFilePath(getTaskDirPath())
                    .setCacheName("feature_record")
                    .setFileName(getTaskFileName(TextUtils.isEmpty(taskId) ? "0" : taskId))
                    .setEncryptKey16(MatrixKVConfig.getEncryptKey())
                    .setEncryptIV16(MatrixKVConfig.getEncryptIV())
                    .setBlockConfig(MatrixKVConfig.getDataBlockConfig())
                    .build());
            mIsInit = true;
        }
    }

    public static void setDebug(boolean isShow) {
        sDebug = isShow;
    }

    public static void flush() {
        if (mKV != null) {
            mKV.flush();
        }
    }

    public static void put(String key, Object value) {
        if (mKV != null) {
            mKV.put(key, value);
        }
    }

    public static String getTaskDirPath() {
        // The internal files dir is the default. The app-specific external files dir replaces it
        // only when storage is mounted and that dir is not null, and any exception keeps the
        // internal default.
        String taskDirPath = CommonAgent.getApplication().getFilesDir().getAbsolutePath() + File.separator + RECORD_TASK_DIR_NAME;
        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File externalCacheDir = CommonAgent.getApplication().getExternalFilesDir(null);
                if (externalCacheDir != null) {
                    taskDirPath = externalCacheDir.getAbsolutePath() + File.separator + RECORD_TASK_DIR_NAME;
                }
            }
        } catch (Throwable ignore) {
        }
        return taskDirPath;
    }

    public static String getTaskCachePath() {
        File filesDir = CommonAgent.getApplication().getFilesDir();
        if (filesDir != null) {
            return filesDir.getAbsolutePath();
        }
        return null;
    }

    public static String getFileNameWithDate(String fileName) {
        // Appends "@" and Util.getCurrentTime(), so "7_3" becomes "7_3@" followed by that time.
        return fileName + "@" + Util.getCurrentTime();
    }

    public static String getTaskFileName(String taskId) {
        if (!TextUtils.isEmpty(taskId)) {
            // Rider 7 and task 3 give "7_3"; an empty id returns null.
            return Util.getRiderId() + "_" + taskId;
        }
        return null;
    }

    public static void updateFileName(String taskId) {
        if (!TextUtils.isEmpty(taskId)) {
            LogUtils.d("FEATURE_RECORD_REPLAY", "开始任务 taskId: " + taskId);
            if (mKV != null) {
                mKV.resetMatrixFileName(getTaskFileName(taskId));
            }
        }
    }

    public static String getTaskFilePath(String taskId) {
        return getTaskDirPath() + File.separator + getFileNameWithDate(getTaskFileName(taskId));
    }

    /**
     * Keys are bare file names. Null is returned when the directory is missing or cannot be
     * listed, while an empty directory gives an empty map.
     */
    public static Map<String, File> getAllTaskFile() {
        String taskDirPath = getTaskDirPath();
        if (TextUtils.isEmpty(taskDirPath)) {
            return null;
        }
        File dirFile = new File(taskDirPath);
        if (!dirFile.exists()) {
            return null;
        }
        File[] files = dirFile.listFiles();
        if (files == null) {
            return null;
        }
        Map<String, File> map = new HashMap<>();
        for (File file : files) {
            try {
                map.put(file.getName(), file);
            } catch (Throwable e) {
                LogUtils.e("FEATURE_RECORD_REPLAY", e.getMessage());
            }
        }
        return map;
    }

    /**
     * Makes the same internal or external choice as getTaskDirPath, but under replay/<taskId>; an
     * empty taskId returns null.
     */
    public static String getReplayTaskDirPath(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return null;
        }
        String taskDirPath = CommonAgent.getApplication().getFilesDir().getAbsolutePath() +
                File.separator + REPLAY_TASK_DIR_NAME + File.separator + taskId;
        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File externalCacheDir = CommonAgent.getApplication().getExternalFilesDir(null);
                if (externalCacheDir != null) {
                    taskDirPath = externalCacheDir.getAbsolutePath() + File.separator + REPLAY_TASK_DIR_NAME + File.separator + taskId;
                }
            }
        } catch (Throwable ignore) {
        }
        return taskDirPath;
    }
}

/*
 * Static helpers for the access verification flow. compareVersions orders dotted version strings
 * and backs the descending sort of OpDetail and FeatureDetail. queryAlgModel and deleteModelFile
 * find and clear a deployed model from AlgDeployManager's config. Task logs go to one file per
 * task id under the directory getLogDirPath picks, and writeTaskLogToFile creates that file if
 * needed before writing a line.
 */
package com.meituan.banma.matrix.verify.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.algdeploy.AlgDeployManager;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutorModel;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.model.ModelFile;
import com.meituan.banma.matrix.verify.MatrixVerifyMgr;
import com.meituan.banma.matrix.verify.bean.ModelExecPipeLine;
import com.sankuai.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class AccessTaskUtil {
    private static final String TAG = "AccessTaskUtil";
    private static final String ACCESS_TASK_LOG_DIR_NAME = "accessTaskLog";

    /**
     * 按 "." 分段比较两个版本号，每段先比长度再比字典序，null 视为空串
     *
     * @return 相等返回 0，version1 较大返回正数，较小返回负数
     */
    public static int compareVersions(@NonNull String version1, @NonNull String version2) {
        if (version1 == null) {
            version1 = "";
        }
        if (version2 == null) {
            version2 = "";
        }
        if (version1.equals(version2)) {
            return 0;
        }

        // An empty version splits into one empty segment, so it sorts below any non-empty version:
        // "" against "7.3.0" returns 0 - 1 = -1.
        String[] v1arr = version1.split("\\.");
        String[] v2arr = version2.split("\\.");
        int curMaxCnt = Math.min(v1arr.length, v2arr.length);
        int diff = 0;
        for (int index = 0; index < curMaxCnt; index++) {
            // Comparing lengths first makes digit segments order numerically without parsing:
            // "10.2" against "9.12" returns 2 - 1 = 1. Equal lengths fall back to
            // String.compareTo.
            diff = v1arr[index].length() - v2arr[index].length();
            if (diff != 0) {
                break;
            }
            diff = v1arr[index].compareTo(v2arr[index]);
            if (diff != 0) {
                break;
            }
        }
        // If every shared segment matches, more segments wins: "1.2" against "1.2.0" returns 2 - 3
        // = -1. The magnitude is a raw difference, so only the sign matters.
        if (diff == 0) {
            diff = v1arr.length - v2arr.length;
        }
        return diff;
    }

    public static boolean deleteModelFile(String modelKey) {
        // Returns false without touching files when the key is empty or names no model in the
        // deploy config.
        if (TextUtils.isEmpty(modelKey) || queryAlgModel(modelKey) == null) {
            return false;
        }
        AlgExecutorModel algModel = queryAlgModel(modelKey);
        try {
            // Any exception while clearing the directory or deleting the latest valid model file
            // is logged and makes the result false.
            FileUtils.cleanDirectory(algModel.modelDir());
            ModelFile latestFile = algModel.getLocalLatestModelFile();
            if (latestFile != null && latestFile.isValid()) {
                FileUtils.deleteFile(latestFile.model.getAbsolutePath());
            }
            return true;
        } catch (Exception ex) {
            LogUtils.e(TAG, Log.getStackTraceString(ex));
        }
        return false;
    }

    /**
     * 求集合A、B的差集
     */
    public static Set<String> differenceSet(Set<String> A, Set<String> B) {
        // A null A or B returns A itself, so a null B hands back the caller's own set rather than
        // a copy.
        if (A == null || B == null) {
            return A;
        }
        Set<String> result = new HashSet<>();
        result.addAll(A);
        result.addAll(B);
        // Removing B after adding both leaves exactly A minus B, e.g. {x, y} and {y, z} give {x}.
        result.removeAll(B);
        return result;
    }

    public static String getLogDirPath() {
        String logDir = CommonAgent.getApplication().getFilesDir().getAbsolutePath()
            + File.separator + ACCESS_TASK_LOG_DIR_NAME;
        try {
            // External app storage is preferred when mounted and available; otherwise the internal
            // files path stays. Any Throwable makes the result null, which getLogFilePath checks.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File externalDir = CommonAgent.getApplication().getExternalFilesDir(null);
                if (externalDir != null) {
                    logDir = externalDir.getAbsolutePath() + File.separator + ACCESS_TASK_LOG_DIR_NAME;
                }
            }
            return logDir;
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getLogFilePath(int taskId) {
        String dir = getLogDirPath();
        if (!TextUtils.isEmpty(dir)) {
            // The file is named by the bare task id, so task 42 maps to the directory path plus
            // "/42".
            return new StringBuilder(dir).append(File.separator).append(taskId).toString();
        }
        return null;
    }

    public static AlgExecutorModel queryAlgModel(String modelKey) {
        if (TextUtils.isEmpty(modelKey)) {
            return null;
        }
        List<AlgExecutorModel> algModels = AlgDeployManager.getInstance().algDeployConfig.getAlgModels();
        if (algModels != null) {
            for (AlgExecutorModel algModel : algModels) {
                if (modelKey.equals(algModel.modelKey)) {
                    return algModel;
                }
            }
        }
        return null;
    }

    public static void writeTaskLogToFile(String modelName, int taskId, ModelExecPipeLine enumVal, String msg) {
        final String logDirPath = getLogDirPath();
        final String filePath = getLogFilePath(taskId);
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            // The folder and file are created only when missing; an IOException is logged and the
            // write below is still attempted.
            if (!file.exists()) {
                try {
                    com.meituan.banma.matrix.base.utils.FileUtils.createFolder(logDirPath);
                    file.createNewFile();
                } catch (IOException e) {
                    LogUtils.e(TAG, Log.getStackTraceString(e));
                }
            }

            final String dateStr = MatrixVerifyMgr.DATE_FORMAT.format(new Date(AppClock.currentTimeMillis()));
            final String modelKey = String.format(Locale.US, " {modelKey:%s, taskId:%d} ", modelName, taskId);
            // Each call formats one newline-terminated line: the date, the " {modelKey:...,
            // taskId:...} " header, the pipeline node description, then msg.
            final String logContent = String.format(Locale.US, "%s%s %s %s\n", dateStr, modelKey, enumVal.getNodeDesc(), msg);
            com.meituan.banma.matrix.base.utils.FileUtils.writeFile(filePath, logContent, true);
        }
    }
}

/*
 * Keeps the log directory under the configured size limit by deleting its oldest files, and runs
 * at most once in any ten-minute window.
 */
package com.meituan.sankuai.navisdk.log.write;

import androidx.annotation.NonNull;

import com.dianping.video.model.AppUtils2;
import com.meituan.sankuai.navisdk.base.LogConfigManager;
import com.meituan.sankuai.navisdk.log.common.LogFileStore;
import com.meituan.sankuai.navisdk.log.utils.FileUtils2;
import com.meituan.uploadfile.utils.FileSizeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public final class LogCleaner {

    @NonNull
    public final LogFileStore logStore;

    private static final long CLEAN_INTERVAL_MS = 600000L; // 冷却时间10分钟
    public long lastCleanTime = -1L;

    public LogCleaner(@NonNull LogFileStore store){
        logStore = store;
    }

    public final void cleanOldLogs() {
        long currentTime = System.currentTimeMillis();

        // A negative lastCleanTime means no run has happened yet; otherwise any call within 600000
        // ms of the last run returns at once.
        if (lastCleanTime >= 0 && currentTime - lastCleanTime <= CLEAN_INTERVAL_MS) {
            // 未到时间
            return;
        }

        double totSize = FileSizeUtil.getFileSizeMb(logStore.getLogDirectory());
        double sizeLimit = (double) LogConfigManager.getInstance().getConfig().getLogSizeLimit();
        // delSize is the overshoot in MB: 62 MB used with a 50 MB limit leaves 12 MB to remove. A
        // delSize of exactly 0 still enters the loop.
        double delSize = totSize - sizeLimit;

        if (!(delSize < 0.0)) {
            ArrayList logFiles = FileUtils2.listFiles(new File(logStore.getLogDirectory()));
            Collections.sort(logFiles, new FileTimeComparator());

            // The list is sorted newest first, so walking down from the last index deletes the
            // oldest files first, and it stops once the freed sizes push delSize below zero.
            for(int i = AppUtils2.sizeOf(logFiles) - 1; i >= 0 && !(delSize < 0.0); --i) {
                File file = (File)AppUtils2.getListItem(i, logFiles);
                double fileSizeMb = FileSizeUtil.getFileSizeMb(file.getAbsolutePath());
                boolean isDeleted = com.airbnb.lottie.utils.b.deleteRecursively(file);
                if (isDeleted) {
                    delSize -= fileSizeMb;
                }
            }
        }

        // 更新最后清理时间
        lastCleanTime = currentTime;
    }
}

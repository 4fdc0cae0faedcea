/*
 * Counts log files in the cellular and wifi log directories once per instance and keeps the two
 * counts for callers to raise and lower later. The same scan creates a marker file and reports a
 * Babel event when the marker is absent. It also reports directories that are missing or fail.
 * Only the scan is synchronized; the counter methods are plain int updates.
 */
package com.meituan.uploadfile;

import android.text.TextUtils;

import com.meituan.uploadfile.utils.BabelReporter;

import java.io.File;

/**
 * 日志文件计数器
 */
public final class LogFileCounter {
    public static LogFileCounter instance;

    public LogFileCounter() {
        wifiFileCount = 0;
        cellularFileCount = 0;
        scanned = false;
    }

    public static LogFileCounter getInstance() {
        if (instance == null) {
            synchronized (LogFileCounter.class) {
                if (instance == null) {
                    instance = new LogFileCounter();
                }
            }
        }
        return instance;
    }

    public int wifiFileCount;
    public int cellularFileCount;

    /**
     * Set before any file work, so a scan that fails partway is not repeated for this instance.
     */
    public boolean scanned;

    public final void incrementWifiCount() {
        this.wifiFileCount++;
    }

    public final void incrementCellularCount() {
        this.cellularFileCount++;
    }

    public final void decrementWifiCount() {
        this.wifiFileCount--;
    }

    public final void decrementCellularCount() {
        this.cellularFileCount--;
    }

    public final int getCellularFileCount() {
        return this.cellularFileCount;
    }

    public final int getWifiFileCount() {
        return this.wifiFileCount;
    }

    public final synchronized void scanLogFiles(String cellularLogPath, String wifiLogPath, String loggerPath) {
        // An empty loggerPath returns without setting scanned, so a later call with a valid path
        // still runs.
        if (scanned || TextUtils.isEmpty(loggerPath)) {
            return;
        }
        scanned = true;

        //历史数据处理,app安装后第一次启动检查历史数据
        try{
            // The name is appended directly, so the marker lands inside loggerPath only when that
            // path ends with a separator.
            String flagFilePath = loggerPath+"newinstall.sys";
            final File flagFile = new File(flagFilePath);
            // A missing marker counts as the first start after install; creating it keeps later
            // starts from reporting again.
            if(!flagFile.exists()) {
                BabelReporter.reportLog(301, "AppUninstallMonitor::newinstall", "cellular_file_exception");
                flagFile.createNewFile();
            }
        }catch (Exception e){
            BabelReporter.reportLog(301, "AppUninstallMonitor", "newinstall_exception");
        }

        try {
            String cellularPath = cellularLogPath;
            final File cellularFile = new File(cellularPath);
            if (!cellularFile.exists() || !cellularFile.isDirectory()) {
                BabelReporter.reportLog(301, "AppUninstallMonitor", "cellular_file_exception");
            } else {
                try {
                    // listFiles returns null when the directory cannot be read; the loop then
                    // throws, and the inner catch ends the count quietly with whatever was
                    // tallied.
                    final File[] files = cellularFile.listFiles();
                    for (final File file : files) {
                        final String filePath = file.getAbsolutePath();
                        // Only names ending in "enc.log" or ".txt" count; for example a.enc.log
                        // counts and a.log does not.
                        if (filePath.endsWith("enc" + ".log") || filePath.endsWith(".txt")) {
                            // Adds to the current value instead of resetting it, so increments
                            // made before the scan are kept.
                            cellularFileCount += 1;
                        }
                    }
                } catch (final Exception e) {
                }
            }
        } catch (Exception e) {
            BabelReporter.reportLog(301, "AppUninstallMonitor", "cellular_path_exception");
        }

        try {
            String wifiPath = wifiLogPath;
            final File wifiFile = new File(wifiPath);
            if (!wifiFile.exists() || !wifiFile.isDirectory()) {
                BabelReporter.reportLog(301, "AppUninstallMonitor", "wifi_file_exception");
            } else {
                try {
                    final File[] files = wifiFile.listFiles();
                    for (final File file : files) {
                        final String filePath = file.getAbsolutePath();
                        if (filePath.endsWith("enc" + ".log") || filePath.endsWith(".txt")) {
                            wifiFileCount += 1;
                        }
                    }
                } catch (final Exception e) {
                }
            }
        } catch (Exception e) {
            BabelReporter.reportLog(301, "AppUninstallMonitor", "wifi_path_exception");
        }
    }
}

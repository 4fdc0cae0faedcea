/*
 * Deletes files under a base directory using regex rules over absolute paths, then removes empty
 * directories. clean walks the tree with cleanFiles and submits each file that checkClean accepts
 * to a fixed pool sized to the processor count. It waits in shutdownAndWait for every deletion to
 * finish, and only then runs cleanEmptyDir, so directory removal sees the finished file deletions.
 * Errors are logged in debug mode or swallowed.
 */
package com.meituan.metrics;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * 清理闪退状态下, base目录下采集到的文件
 */
public class Cleaner {
    /**
     * Patterns are checked with matches(), so they must cover the whole absolute path, not just
     * part of it; null entries are skipped.
     */
    private final List<Pattern> whitelist = new ArrayList<>();
    private final List<Pattern> blacklist = new ArrayList<>();
    // 在黑白名单之外的文件, false不删, true删
    private boolean cleanOutList = false;

    private boolean isDebug = false;

    public Cleaner(List<Pattern> whitelist, List<Pattern> blacklist, boolean cleanOutList) {
        this.isDebug = LaunchDefender.instance().isDebug();
        this.cleanOutList = cleanOutList;
        if (whitelist != null) {
            this.whitelist.addAll(whitelist);
        }

        if (blacklist != null) {
            this.blacklist.addAll(blacklist);
        }
    }

    /**
     * 传入路径（绝对路径），确定是否删除
     *
     * @param path 绝对路径
     * @return 是否删除
     */
    private boolean checkClean(String path) {
        // The blacklist is checked first, so a path matching both lists is deleted: a pattern
        // .*\.log in both lists still removes /base/a.log.
        for (Pattern value : blacklist) {
            if (value != null && value.matcher(path).matches()) {
                return true;
            }
        }
        for (Pattern value : whitelist) {
            if (value != null && value.matcher(path).matches()) {
                return false;
            }
        }
        // Paths that match neither list follow cleanOutList, which the constructor sets.
        if (cleanOutList) {
            return true;
        }

        return false;
    }

    /**
     * 删除目录（及所有子目录）中的空目录
     *
     * @param file 目录
     */
    private void cleanEmptyDir(File file) {
        if (file == null) {
            return;
        }

        // A directory whose own path fails checkClean is not descended into, so empty directories
        // inside it survive this pass.
        if (file.isDirectory()) {
            String path = file.getAbsolutePath();
            if (checkClean(path)) {
                File[] files = file.listFiles();
                // Only directories that are already empty when reached are deleted; a directory
                // emptied by deleting its children in this same pass is not checked again and
                // stays.
                if (files == null || files.length == 0) {
                    try {
                        boolean delete = file.delete();
                        if (isDebug) {
                            logD((delete ? "Delete Dir: " : "Delete Dir Failed: ") + file.getAbsolutePath());
                        }
                    } catch (Throwable t) {
                        logD("Delete Exception " + Log.getStackTraceString(t));
                    }
                } else {
                    for (File value : files) {
                        cleanEmptyDir(value);
                    }
                }
            } else {
                if (isDebug) {
                    logD("Not Delete Dir: " + path);
                }
            }
        }
    }


    /**
     * 删除文件（及所有子目录、子项文件）
     *
     * @param file    文件或目录
     * @param service 执行删除的线程池
     */
    private void cleanFiles(File file, ExecutorService service) {
        if (file == null) {
            return;
        }

        // Directories are always descended, whatever checkClean says; only plain files are tested
        // and deleted here, and directories are left for cleanEmptyDir.
        String path = file.getAbsolutePath();
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File value : files) {
                    cleanFiles(value, service);
                }
            }
        } else {
            if (checkClean(path)) {
                submitClean(service, file, "File: ");
            } else {
                if (isDebug) {
                    logD("Not Clean File:" + path);
                }
            }
        }
    }

    private void logD(String msg) {
        if (isDebug) {
            System.out.println("LD Cleaner: " + msg);
        }
    }

    private void shutdownAndWait(ExecutorService service) {
        if (service != null) {
            service.shutdown();
            try {
                // Blocks until every submitted deletion has run; clean relies on this before it
                // removes directories.
                if (service.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS)) {
                    logD("Clean Done");
                } else {
                    logD("Clean Interrupt");
                }
            } catch (InterruptedException ie) {
                // 恢复线程的中断状态
                Thread.currentThread().interrupt();
                logD("Clean Interrupt " + Log.getStackTraceString(ie));
            }
        }
    }

    private void submitClean(ExecutorService service, File file, String msg) {
        // With a null pool the file is simply not deleted.
        if (service != null) {
            service.submit(() -> {
                try {
                    boolean delete = file.delete();
                    if (isDebug) {
                        logD((delete ? "Delete " : "Failed Delete ") + msg + file.getAbsolutePath());
                    }
                } catch (Throwable t) {
                    logD("Delete Exception " + Log.getStackTraceString(t));
                }
            });
        }
    }

    /**
     * Any Throwable from the walk, the pool or the waiting is swallowed, so clean never throws to
     * its caller.
     */
    public void clean(File baseFile) {
        try {
            int i = Runtime.getRuntime().availableProcessors();
            ExecutorService service = Executors.newFixedThreadPool(i);
            cleanFiles(baseFile, service);
            // 一直等到所有任务都完成（且无新的任务提交后）再执行下面的递归清空
            shutdownAndWait(service);
            // 清理空文件夹
            cleanEmptyDir(baseFile);
        } catch (Throwable ignored) {

        }
    }
}

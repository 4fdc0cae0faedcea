/*
 * Gathers memory diagnostics as text: low-memory-killer system properties, system and process heap
 * figures, trim-level names and a PSS summary table. Each method is static and standalone, and
 * getMemoryInfo also stores the process Debug.MemoryInfo in GlobalKeeper as a side effect. Byte
 * counts are shown in whole megabytes, while Debug.getPss and the summary table show the
 * platform's kilobyte values.
 */
package com.meituan.metrics.exitinfo;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Debug;

import androidx.annotation.WorkerThread;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.common.GlobalKeeper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class MemUtils {
    private static final String TAG = MemUtils.class.getSimpleName();
    /**
     * Right-aligns the label in 21 columns and the value in 8; memInfoFmt2 puts two such pairs on
     * one line.
     */
    private static final String memInfoFmt = "%21s %8s\n";
    private static final String memInfoFmt2 = "%21s %8s %21s %8s\n";
    /**
     * 1,048,576 bytes, the divisor behind every "M" figure.
     */
    private static final int MEGA_BYTES = 1024 * 1024;

    private MemUtils() {
    }

    /**
     * lmk 相关属性
     */
    @WorkerThread
    public static List<String> getLmkProp() {
        // Runs the getprop binary and blocks on its output, hence worker-thread only; returns
        // every property line containing "lmk", or whatever was collected before the command
        // failed or was interrupted.
        LinkedList<String> result = new LinkedList<>();
        BufferedReader br = null;
        Process process = null;
        try {
            //使用Runtime调用“getprop”去获取命令行的输入流
            process = Runtime.getRuntime().exec("/system/bin/getprop");
            //将得到的输入流进行封装成BufferedReader类
            br = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            //循环读取每行的结果
            while ((line = br.readLine()) != null) {
                // Substring match on the whole line, so "lmk" in either a property name or its
                // value keeps the line.
                if (line.contains("lmk")) {
                    result.add(line);
                }
            }
            // 输出读完后再等待进程结束：先等待会让输出超过管道缓冲的子进程写阻塞，两边互等
            process.waitFor();
        } catch (IOException ex) {
            XLog.d(TAG, "getLmkProp err", ex);
        } catch (InterruptedException e) {
            XLog.d(TAG, "getLmkProp err", e);
        } finally {
            //关闭相应的资源
            IoUtils.close(br);
            // destroy runs whether or not the command finished, so the child process does not
            // outlive the call.
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    /**
     * Builds a sectioned report: system totals from ActivityManager, the Java heap from Runtime,
     * the native heap from Debug, then PSS and the platform's memory and runtime stat maps.
     */
    public static String getMemoryInfo(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo sysMemInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(sysMemInfo);

        // Integer division drops fractions: 1,572,864 bytes divided by 1,048,576 prints as 1M.
        long runtimeMaxHeapMem = Runtime.getRuntime().maxMemory() / MEGA_BYTES;
        long runtimeTotalHeapMem = Runtime.getRuntime().totalMemory() / MEGA_BYTES;
        long runtimeFreeHeapMem = Runtime.getRuntime().freeMemory() / MEGA_BYTES;

        //Returns the size of the native heap in bytes.
        long debugNativeHeapSize = Debug.getNativeHeapSize();
        //Returns the allocated size of the native heap in bytes.
        long debugNativeHeapAllocatedSize = Debug.getNativeHeapAllocatedSize();
        //Returns the free size of the native heap in bytes.
        long debugNativeHeapFreeSize = Debug.getNativeHeapFreeSize();

        //the Debug.MemoryInfo containing memory usage information.
        Debug.MemoryInfo debugProcMemInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(debugProcMemInfo);
        // This fresh snapshot is also kept in GlobalKeeper for other readers.
        GlobalKeeper.setCachedMemoryInfo(debugProcMemInfo);

        String processMemInfo = "\nDebug.MemoryInfo.getMemsoryStats: " + debugProcMemInfo.getMemoryStats()
                + "\nDebug.getRuntimeStats: " + Debug.getRuntimeStats();
        // Debug.getPss is appended as returned, in kilobytes, unlike the megabyte figures around
        // it.
        String allMemInfo = "-----sys mem info"
                + "\nActivityManager.MemoryInfo.totalMem: " + (sysMemInfo.totalMem / MEGA_BYTES) + "M"
                + "\nActivityManager.MemoryInfo.availMem: " + (sysMemInfo.availMem / MEGA_BYTES) + "M"
                + "\nActivityManager.MemoryInfo.threshold: " + (sysMemInfo.threshold / MEGA_BYTES) + "M"
                + "\nActivityManager.MemoryInfo.lowMemory: " + sysMemInfo.lowMemory
                + "\n-----proc java heap"
                + "\nRuntime.maxMemory: " + runtimeMaxHeapMem + "M"
                + "\nRuntime.totalMemory: " + runtimeTotalHeapMem + "M"
                + "\nRuntime.freeMemory: " + runtimeFreeHeapMem + "M"
                + "\n-----proc native heap"
                + "\nDebug.getNativeHeapSize: " + (debugNativeHeapSize / MEGA_BYTES) + "M"
                + "\nDebug.getNativeHeapAllocatedSize: " + (debugNativeHeapAllocatedSize / MEGA_BYTES) + "M"
                + "\nDebug.getNativeHeapFreeSize: " + (debugNativeHeapFreeSize / MEGA_BYTES) + "M"
                + "\n-----proc mem info"
                + "\nDebug.getPss: " + Debug.getPss()
                + processMemInfo;
        return allMemInfo;
    }

    /**
     * Appends the numeric level so unmapped values stay traceable, e.g. TRIM_MEMORY_UI_HIDDEN (20)
     * gives "trim_memory_ui_hidden_20" and 42 gives "unknown_42".
     */
    public static String memLevelToStr(int level) {
        String name = "unknown";
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                name = "trim_memory_ui_hidden";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                name = "trim_memory_running_moderate";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                name = "trim_memory_running_low";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                name = "trim_memory_running_critical";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                name = "trim_memory_background";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                name = "trim_memory_moderate";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                name = "trim_memory_complete";
                break;
            default:
                break;
        }
        return name + "_" + level;
    }

    /**
     * 获取内存信息
     *
     * @return 内存信息字串
     */
    @SuppressWarnings("deprecation")
    public static String getProcMemoryInfo() {
        // Builds a fixed-width table of the summary PSS stats, each value in kilobytes as the
        // platform reports it.
        StringBuilder smi = new StringBuilder();
        smi.append("\nProcess Summary (From: android.os.Debug.MemoryInfo)\n");
        // Two header rows with an empty label column, so the column titles line up over the
        // values.
        smi.append(String.format(Locale.US, memInfoFmt, "", "Pss(KB)"));
        smi.append(String.format(Locale.US, memInfoFmt, "", "------"));
        // If any lookup throws, the table ends at the last row already appended and the error is
        // dropped.
        try {
            Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memoryInfo);

            // getMemoryStat returns each value as a string, so it is printed as given without
            // conversion.
            smi.append(String.format(
                    Locale.US,
                    memInfoFmt,
                    "Java Heap:",
                    memoryInfo.getMemoryStat("summary.java-heap")));
            smi.append(String.format(
                    Locale.US,
                    memInfoFmt,
                    "Native Heap:",
                    memoryInfo.getMemoryStat("summary.native-heap")));
            smi.append(String.format(
                    Locale.US,
                    memInfoFmt,
                    "Code:",
                    memoryInfo.getMemoryStat("summary.code")));
            smi.append(String.format(
                    Locale.US,
                    memInfoFmt,
                    "Stack:",
                    memoryInfo.getMemoryStat("summary.stack")));
            smi.append(String.format(
                    Locale.US,
                    memInfoFmt,
                    "Graphics:",
                    memoryInfo.getMemoryStat("summary.graphics")));
            smi.append(String.format(
                    Locale.US,
                    memInfoFmt,
                    "Private Other:",
                    memoryInfo.getMemoryStat("summary.private-other")));
            smi.append(String.format(
                    Locale.US,
                    memInfoFmt,
                    "System:",
                    memoryInfo.getMemoryStat("summary.system")));
            // The last row puts total PSS and total swap side by side on one line.
            smi.append(String.format(Locale.US, memInfoFmt2,
                    "TOTAL:", memoryInfo.getMemoryStat("summary.total-pss"),
                    "TOTAL SWAP:", memoryInfo.getMemoryStat("summary.total-swap")));
        } catch (Exception ignored) {
        }
        // Always returns at least the title and header rows, even when every lookup failed.
        return smi.toString();
    }
}

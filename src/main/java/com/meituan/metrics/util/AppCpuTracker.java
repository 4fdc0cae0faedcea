/*
 * Measures per-thread CPU time, page faults and resident memory of the current process by reading
 * the kernel's /proc stat files. takeSnapshot records wall-clock time, uptime, process CPU time
 * and the raw counters of each readable thread. diff then compares a start snapshot with an end
 * snapshot and builds a CpuUsageReport whose thread list is sorted by CPU consumed, highest first.
 * Snapshots keep raw jiffy and page counters, and only diff converts them to milliseconds and
 * kilobytes. The report's toString renders the result as a fixed-width table.
 */
package com.meituan.metrics.util;

import android.os.SystemClock;
import android.system.Os;
import android.system.OsConstants;

import androidx.annotation.NonNull;

import com.meituan.android.common.metricx.utils.XLog;
import com.sankuai.common.utils.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AppCpuTracker {

    private static final String TAG = "AppCpuTracker";
    /**
     * Page size in bytes, -1 until getPageSizeBytes first fetches it from sysconf; later calls
     * reuse the cached value.
     */
    private static long mPageSizeBytes = -1;

    /**
     * Each entry under /proc/<pid>/task is one thread of this process. The three clocks are read
     * before any thread file.
     */
    public static CpuSnapshot takeSnapshot() {
        long wallTime = System.currentTimeMillis();
        long uptime = SystemClock.uptimeMillis();
        long cpuProcTime = android.os.Process.getElapsedCpuTime();

        Map<Integer, ThreadCpuState> threadStates = new HashMap<>();
        int pid = android.os.Process.myPid();
        File taskDir = new File("/proc/" + pid + "/task");
        File[] threadDirs = taskDir.listFiles();

        // With no thread list the snapshot still carries its clocks. As an end snapshot it yields
        // no rows in diff; as a start snapshot, every thread's full counters count as its delta.
        if (threadDirs == null) {
            XLog.e(TAG, "Failed to list threads in /proc/", Integer.valueOf(pid), "/task");
            return new CpuSnapshot(wallTime, uptime, cpuProcTime, Collections.<Integer, ThreadCpuState>emptyMap());
        }

        for (File threadDir : threadDirs) {
            if (!threadDir.isDirectory()) continue;
            try {
                // A directory name that is not a number, or a thread that exits mid-read, throws
                // here and is left out of the map.
                int tid = Integer.parseInt(threadDir.getName());
                String statPath = new File(threadDir, "stat").getAbsolutePath();
                String[] statFields = readProcFile(statPath);
                // readProcFile returns fields starting at the state field (field 3 of the stat
                // format), so index 7 is minflt, 9 majflt, 11 utime, 12 stime and 21 rss. Fewer
                // than 22 fields means rss is missing.
                if (statFields == null || statFields.length < 22) {
                    continue;
                }
                final char state = statFields[0].charAt(0);
                long minorPageFaults = Long.parseLong(statFields[7]);
                long majorPageFaults = Long.parseLong(statFields[9]);
                long utime = Long.parseLong(statFields[11]);
                long stime = Long.parseLong(statFields[12]);
                long rss = Long.parseLong(statFields[21]);
                String name = readThreadName(new File(threadDir, "comm"));
                threadStates.put(tid, new ThreadCpuState(tid, name, state, utime, stime, minorPageFaults, majorPageFaults, rss));

            } catch (Exception ignored) {
                // threads that vanish or have unreadable stat files are skipped
            }
        }
        return new CpuSnapshot(wallTime, uptime, cpuProcTime, threadStates);
    }

    /**
     * Pass the earlier snapshot first: with the order reversed, the deltas turn negative and the
     * filter below drops every thread whose counters grew. A non-positive wall-clock span yields
     * an empty list, so the percentage never divides by zero.
     */
    @NonNull
    public static CpuUsageReport diff(@NonNull CpuSnapshot startState,
                                      @NonNull CpuSnapshot endState) {
        List<ThreadCpuUsage> usageList = new ArrayList<>();
        long totalElapsedMs = endState.wallTimeMs - startState.wallTimeMs;

        if (totalElapsedMs > 0) {
            long msPerJiffy = DeviceUtil.getJiffyMillis();
            long pageSizeBytes = getPageSizeBytes();

            // Only threads present in the end snapshot are examined, so threads that exited
            // between the snapshots do not appear. Here startThreadState holds the end snapshot's
            // value and endThreadState holds the start snapshot's entry for the same tid.
            for (Map.Entry<Integer, ThreadCpuState> entry : endState.threadStates.entrySet()) {
                int tid = entry.getKey();
                ThreadCpuState startThreadState = entry.getValue();
                ThreadCpuState endThreadState = startState.threadStates.get(tid);

                long deltaUtime;
                long deltaStime;
                long deltaMajorPageFaults;
                long deltaMinorPageFaults;
                if (endThreadState != null) {
                    deltaUtime = startThreadState.userTime - endThreadState.userTime;
                    deltaStime = startThreadState.systemTime - endThreadState.systemTime;
                    deltaMajorPageFaults = startThreadState.majorPageFaults - endThreadState.majorPageFaults;
                    deltaMinorPageFaults = startThreadState.minorPageFaults - endThreadState.minorPageFaults;
                } else {
                    deltaUtime = startThreadState.userTime;
                    deltaStime = startThreadState.systemTime;
                    deltaMajorPageFaults = startThreadState.majorPageFaults;
                    deltaMinorPageFaults = startThreadState.minorPageFaults;
                }

                long totalJiffiesDelta = deltaUtime + deltaStime;
                // Threads with no CPU time and no new faults are left out. Example: 3 user plus 2
                // system jiffies, with getJiffyMillis returning 10, give 50 ms, which over a 1000
                // ms span is 5.00 percent; 1000 resident pages of 4096 bytes give 4000 KB.
                if (totalJiffiesDelta > 0 || deltaMajorPageFaults > 0 || deltaMinorPageFaults > 0) {
                    long consumedCpuMs = totalJiffiesDelta * msPerJiffy;
                    long rssKb = (startThreadState.residentSetSizePages * pageSizeBytes) / 1024;

                    usageList.add(new ThreadCpuUsage(
                            tid,
                            startThreadState.name,
                            consumedCpuMs,
                            (consumedCpuMs * 100.0) / totalElapsedMs,
                            startThreadState.state,
                            deltaMajorPageFaults,
                            deltaMinorPageFaults,
                            rssKb
                    ));
                }
            }

            // Uses compareTo, so the highest consumedCpuMs comes first; ties keep insertion order,
            // which follows the HashMap's iteration.
            Collections.sort(usageList);
        }

        // The report takes wall time, uptime and process CPU time from both snapshots and stores
        // their differences.
        return new CpuUsageReport(startState.wallTimeMs, endState.wallTimeMs, startState.execTimeMs, endState.execTimeMs, startState.cpuTimeMs, endState.cpuTimeMs, usageList);
    }

    private static long getPageSizeBytes() {
        if (mPageSizeBytes == -1) {
            mPageSizeBytes = Os.sysconf(OsConstants._SC_PAGESIZE);
        }

        return mPageSizeBytes;
    }

    private static String readFirstLine(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Returns the first line split on single spaces, or null on any failure, including a missing
     * file or an empty one where readLine yields null. Cutting two characters past the first ')'
     * skips the parenthesised name and the space after it; without a ')', the whole line is split.
     */
    public static String[] readProcFile(String filePath) {
        BufferedReader bufReader = null;
        try {
            bufReader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "UTF-8"));
            String line = bufReader.readLine();
            final int lParenIdx = line.indexOf(")");
            if (lParenIdx > 0) {
                line = line.substring(lParenIdx + 2);
            }
            return line.split(" ");
        } catch (Exception e) {
            //ignore
        } finally {
            IOUtils.close(bufReader);
        }
        return null;
    }

    /**
     * Falls back to "Unknown" when the comm file cannot be read.
     */
    private static String readThreadName(File file) throws IOException {
        String line = readFirstLine(file);
        return line != null ? line.trim() : "Unknown";
    }

    /**
     * One thread's result for a diff window: its CPU milliseconds and their share of the
     * wall-clock span as a percentage, fault deltas, and its state and RSS as read in the end
     * snapshot.
     */
    public static class ThreadCpuUsage implements Comparable<ThreadCpuUsage> {
        public final int tid;
        public final String name;
        public final long consumedCpuMs;
        public final double usagePercentage;
        public final char finalState;
        public final long deltaMajorPageFaults;
        public final long deltaMinorPageFaults;
        public final long finalRssKb;

        public ThreadCpuUsage(int tid, String name, long cpuMs, double percentage, char state, long majFlt, long minFlt, long rssKb) {
            this.tid = tid;
            this.name = name;
            this.consumedCpuMs = cpuMs;
            this.usagePercentage = percentage;
            this.finalState = state;
            this.deltaMajorPageFaults = majFlt;
            this.deltaMinorPageFaults = minFlt;
            this.finalRssKb = rssKb;
        }

        /**
         * The operands are reversed from natural order, so sorting gives descending CPU time.
         */
        @Override
        public int compareTo(ThreadCpuUsage other) {
            return Long.compare(other.consumedCpuMs, this.consumedCpuMs);
        }
    }

    /**
     * Holds the snapshot deltas plus the sorted thread list. totalExecuteMs is the uptime
     * difference and totalCpuMs the process CPU time difference, both in milliseconds.
     */
    public static class CpuUsageReport {
        public final long totalElapsedMs;
        public final long startWallTimeMs;
        public final long endWallTimeMs;
        public final long totalExecuteMs;
        public final long totalCpuMs;
        public final List<ThreadCpuUsage> threadUsageList;

        public CpuUsageReport(long startWallTimeMs, long endWallTimeMs, long startExecTimeMs, long endExecTimeMs, long startCpuTimeMs, long endCpuTimeMs, List<ThreadCpuUsage> usageList) {
            this.startWallTimeMs = startWallTimeMs;
            this.endWallTimeMs = endWallTimeMs;
            this.totalElapsedMs = endWallTimeMs - startWallTimeMs;
            this.totalExecuteMs = endExecTimeMs - startExecTimeMs;
            this.totalCpuMs = endCpuTimeMs - startCpuTimeMs;
            this.threadUsageList = usageList;
        }

        @NonNull
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();

            sb.append("=========================== Performance Report ===========================\n");
            sb.append(String.format(Locale.US, "Duration: %d ms (from %d to %d)\n", this.totalElapsedMs, this.startWallTimeMs, this.endWallTimeMs));
            sb.append(String.format(Locale.US, "Total CPU: %d ms ,Total execute time: %d ms)\n", this.totalCpuMs, this.totalExecuteMs));

            sb.append(String.format(Locale.US, "%-6s %-22s %-10s %-8s | %-5s %-8s %-8s %-8s\n", "TID", "Thread Name", "CPU(ms)", "CPU(%)", "State", "MajFlt", "MinFlt", "RSS(KB)"));
            sb.append("--------------------------------------------------------------------------------\n");

            // An empty list means either no thread changed or the wall-clock span was not
            // positive.
            if (this.threadUsageList.isEmpty()) {
                sb.append("No significant CPU activity detected.\n");
            } else {
                for (ThreadCpuUsage usage : this.threadUsageList) {
                    sb.append(String.format(Locale.US, "%-6d %-22s %-10d %-8.2f | %-5c %-8d %-8d %-8d\n", usage.tid, usage.name, usage.consumedCpuMs, usage.usagePercentage, usage.finalState, usage.deltaMajorPageFaults, usage.deltaMinorPageFaults, usage.finalRssKb));
                }
            }

            sb.append("================================================================================\n");
            return sb.toString();
        }
    }

    /**
     * execTimeMs stores SystemClock uptime, which stops during deep sleep, while wallTimeMs is
     * System.currentTimeMillis. threadStates maps each tid to that thread's raw counters.
     */
    public static class CpuSnapshot {
        public final long wallTimeMs;
        public final long execTimeMs;
        public final long cpuTimeMs;
        final Map<Integer, ThreadCpuState> threadStates;

        public CpuSnapshot(long wallTimeMs, long uptimeMs, long cpuTimeMs, Map<Integer, ThreadCpuState> states) {
            this.wallTimeMs = wallTimeMs;
            this.execTimeMs = uptimeMs;
            this.cpuTimeMs = cpuTimeMs;
            this.threadStates = states;
        }
    }

    /**
     * Raw values from a thread's stat file: user and system time in clock ticks, cumulative fault
     * counts and resident size in pages; diff converts them.
     */
    public static class ThreadCpuState {
        final int tid;
        final String name;
        final char state;
        final long userTime;
        final long systemTime;
        final long minorPageFaults;

        final long majorPageFaults;
        final long residentSetSizePages;

        public ThreadCpuState(int tid, String name, char state, long ut, long st, long minor, long major, long rss) {
            this.tid = tid;
            this.name = name;
            this.state = state;
            this.userTime = ut;
            this.systemTime = st;
            this.minorPageFaults = minor;
            this.majorPageFaults = major;
            this.residentSetSizePages = rss;
        }
    }
}

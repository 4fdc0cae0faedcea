package com.meituan.banma.matrix.iotengine.monitor.perf.cpu;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Below Android 8 /proc/stat is readable: the process's share of all CPU jiffies since the previous call, in percent.
 * The first call only takes the starting point and answers 0.
 */
public class CpuUsageProviderV25 implements ICpuUsageProvider {
    private long lastTotal = -1;
    private long lastProcess = -1;

    @Override
    public double getCpuUsagePercent() throws Throwable {
        String[] total = readLine("/proc/stat").trim().split("\\s+");
        long totalJiffies = 0;
        for (int i = 1; i < total.length; i++) {
            totalJiffies += Long.parseLong(total[i]);
        }
        String[] self = readLine("/proc/self/stat").split("\\s+");
        long processJiffies = Long.parseLong(self[13]) + Long.parseLong(self[14]);
        double usage = 0;
        if (lastTotal >= 0 && totalJiffies > lastTotal) {
            usage = (processJiffies - lastProcess) * 100.0 / (totalJiffies - lastTotal);
        }
        lastTotal = totalJiffies;
        lastProcess = processJiffies;
        return usage;
    }

    static String readLine(String path) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        }
    }
}

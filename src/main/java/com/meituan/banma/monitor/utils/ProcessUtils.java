package com.meituan.banma.monitor.utils;

import com.meituan.banma.base.common.utils.FileUtil;

import android.os.Process;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ProcessUtils {
    private static final String TAG = "ProcessUtils";
    private static int is64 = -1;

    public static String myProcessName() {
        return getProcessName(Process.myPid());
    }

    public static String getProcessName(int pid) {
        String fileName = "/proc/" + pid + "/cmdline";
        if (FileUtil.isFileExist(fileName)) {
            try {
                StringBuilder strBuf = FileUtil.readFile(fileName, "UTF-8");
                if (strBuf != null) {
                    return strBuf.toString().split("\u0000")[0];
                }
            } catch (Exception e) {
                LogUtils.et("getProcessName", e);
            }
        }
        return "";
    }

    public static boolean is64Bit() {
        if (is64 >= 0) {
            return is64 == 1;
        }
        is64 = Process.is64Bit() ? 1 : 0;
        return is64 == 1;
    }

    // Scans the process memory maps; the first system library path found decides.
    private static boolean containLib64() {
        File file = new File("/proc/" + Process.myPid() + "/maps");
        try (FileReader reader = new FileReader(file);
             BufferedReader bufferedReader = new BufferedReader(reader)) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains("/system/lib64/")) {
                    return true;
                }
                if (line.contains("/system/lib/")) {
                    return false;
                }
            }
            return false;
        } catch (IOException e) {
            LogUtils.e(TAG, "containLib64 error:" + e.getMessage());
            return false;
        }
    }
}

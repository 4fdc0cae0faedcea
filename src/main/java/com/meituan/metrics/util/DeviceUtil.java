/*
 * Gathers device facts: CPU core count and frequencies from sysfs, phone and app memory from
 * ActivityManager or /proc/meminfo, and a LOW, MIDDLE or HIGH device level. It also reports the
 * hardware name, the ABI list and a CPU variant property, probes su paths, and runs a vendor OS
 * check. Most results are cached in static fields, where zero, -1, null or an empty string means
 * not yet known, so a failed lookup is tried again on the next call. The query methods wrap the
 * numeric getters and return "N/A" for values that are not positive. getMaxPhoneMemory also fills
 * maxMemApp, which getMaxAppMemory relies on.
 */
package com.meituan.metrics.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.system.Os;
import android.system.OsConstants;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;
import androidx.appcompat.view.TextBuilders;
import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.sankuai.common.utils.FileUtils;
import com.sankuai.common.utils.IOUtils;
import com.sankuai.common.utils.NumberUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class DeviceUtil {
    /**
     * Device class from total memory and core count; UN_KNOW when the memory cannot be read.
     */
    public enum LEVEL {
        UN_KNOW(-1), LOW(1), MIDDLE(2), HIGH(3);

        private final int value;

        LEVEL(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Stays null until getDeviceLevel sees a positive memory size. UN_KNOW is never stored, so an
     * unknown level is recomputed on each call.
     */
    private static volatile LEVEL deviceLevel;
    private static final long GB = 1073741824;
    private static final int INVALID = 0;
    public static final String INVALID_NA = "N/A";
    private static final long MB = 1048576;
    public static final String MEMORY_AVAILABLE = "MemAvailable:";
    private static final String MEMORY_FILE_PATH = "/proc/meminfo";
    public static final String MEMORY_TOTAL = "MemTotal:";
    private static final int OHOS_FALSE = 0;
    private static final int OHOS_TRUE = 1;
    private static final int OHOS_UNKNOWN = -1;
    /**
     * Cached extremes in the raw units of the cpufreq files; 0 means not read yet.
     */
    private static long cpuMaxFreq;
    private static long cpuMinFreq;
    private static long maxMemApp;
    /**
     * Filled together by getMaxPhoneMemory when it is given a Context. maxMemApp takes
     * Runtime.maxMemory, or getMemoryClass when the heap limit is Long.MAX_VALUE.
     */
    private static long maxMemPhone;
    private static long sLowMemoryThreshold;
    private static long totalMemApp;
    private static long totalMemPhone;
    /**
     * getMaxPhoneMemory fills this fixed list of paths that isRoot probes, in order.
     */
    private static final String[] suPathname = {"/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/system/xbin/su", "/system/bin/su", "/system/bin/.ext/su", "/system/bin/failsafe/su", "/system/sd/xbin/su", "/system/usr/we-need-root/su", "/sbin/su", "/su/bin/su"};
    public static final String DEVICE_LEVEL = "deviceLevel";
    public static final String DEVICE_MEMORY_TOTAL = "MemoryTotal";
    public static final String DEVICE_MEMORY_AVAILABLE = "MemoryAvailable";
    /**
     * Matches only names made of "cpu" followed by a single digit, that is cpu0 through cpu9.
     */
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            return Pattern.matches("cpu[0-9]", pathname.getName());
        }
    };
    private static int cpuCoreNums = 0;
    private static long mJiffyMillis = 0;
    /**
     * Holds -1 for unknown, 1 for detected and 0 for not detected. It stays -1 when the reflection
     * throws or the class-loader test fails, so the check runs again.
     */
    private static volatile int isOhos = -1;
    private static volatile String ohosVersion = "";
    private static final String CPU_FILE_PATH_0 = "/sys/devices/system/cpu/";
    private static final String CPU_FILE_PATH_1 = "/sys/devices/system/cpu/possible";
    private static final String CPU_FILE_PATH_2 = "/sys/devices/system/cpu/present";

    /**
     * Takes the smallest positive cpuinfo_min_freq across cores 0 to n-1, skipping cores whose
     * file is missing or unparsable (read as 0). For example, files reading 300000 and 576000 give
     * 300000. When no core yields a value it returns 0 without caching.
     */
    private static long obtainMinFreq() {
        if (cpuMinFreq > 0) {
            return cpuMinFreq;
        }
        long minFreq = Long.MAX_VALUE;
        int cpuCores = getNumOfCores();
        for (int index = 0; index < cpuCores; index++) {
            String minFreqInfo = TextBuilders.concat(index, "/sys/devices/system/cpu/cpu", "/cpufreq/cpuinfo_min_freq");
            if (ErrorMessageAndFileSteps.fileExists(minFreqInfo)) {
                long coreMinFreq = NumberUtils.parseLong(FileUtils.readFile(minFreqInfo), 0L);
                if (coreMinFreq < minFreq && coreMinFreq > 0) {
                    minFreq = coreMinFreq;
                }
            }
        }
        if (minFreq == Long.MAX_VALUE) {
            return 0L;
        }
        cpuMinFreq = minFreq;
        return minFreq;
    }

    /**
     * Takes the largest cpuinfo_max_freq across cores, and unreadable files count as 0. A result
     * of 0 is stored as well, which the > 0 test above treats as not cached.
     */
    private static long obtainMaxFreq() {
        long maxFreq = INVALID;
        if (cpuMaxFreq > 0) {
            return cpuMaxFreq;
        }
        int cpuCores = getNumOfCores();
        for (int index = 0; index < cpuCores; index++) {
            long coreMaxFreq = NumberUtils.parseLong(FileUtils.readFile("/sys/devices/system/cpu/cpu" + index + "/cpufreq/cpuinfo_max_freq"), 0L);
            if (coreMaxFreq > maxFreq) {
                maxFreq = coreMaxFreq;
            }
        }
        cpuMaxFreq = maxFreq;
        return maxFreq;
    }

    private static long getMaxAppMemory(Context context) {
        long cached = maxMemApp;
        if (cached > 0) {
            return cached;
        }
        // maxMemApp is filled as a side effect of querying the phone memory
        getMaxPhoneMemory(context);
        return maxMemApp;
    }

    /**
     * With a Context, it reads totalMem from ActivityManager and caches it together with the
     * low-memory threshold and the app heap limit. Any failure is swallowed and the field is
     * returned, which is possibly still 0. Without a Context, it falls back to MemTotal from
     * /proc/meminfo, and that result is not cached.
     */
    private static long getMaxPhoneMemory(Context context) {
        long totalMem;
        long cached = maxMemPhone;
        if (cached > 0) {
            return cached;
        }
        if (context != null) {
            try {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.getMemoryInfo(memoryInfo);
                maxMemPhone = memoryInfo.totalMem;
                sLowMemoryThreshold = memoryInfo.threshold;
                totalMem = Runtime.getRuntime().maxMemory();
                if (totalMem == Long.MAX_VALUE) {
                    maxMemApp = activityManager.getMemoryClass();
                } else {
                    maxMemApp = totalMem;
                }
            } catch (Throwable e) {
            }
            return maxMemPhone;
        }
        return getMemory("MemTotal:");
    }

    /**
     * Caches the first positive Runtime.totalMemory reading, which is the heap size at that
     * moment. The Context is not used.
     */
    private static long getTotalAppMemory(Context context) {
        long cached = totalMemApp;
        if (cached > 0) {
            return cached;
        }
        long totalMem = Runtime.getRuntime().totalMemory();
        totalMemApp = totalMem;
        return totalMem;
    }

    /**
     * This value is not cached, so every call queries the current free memory. It uses
     * ActivityManager when a Context is given and /proc/meminfo otherwise.
     */
    private static long getMemoryAvailable(Context context) {
        if (context != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
            return memoryInfo.availMem;
        }
        return getMemory("MemAvailable:");
    }

    /**
     * Counts the cpuN entries in the directory; a directory that cannot be listed gives 0.
     */
    private static int getCoresFromCPUFiles(String pathname) {
        File dir = new File(pathname);
        File[] files = dir.listFiles(CPU_FILTER);
        return files == null ? INVALID : files.length;
    }

    // Parses a CPU range file of the form "0-N" and returns N + 1
    private static int getCoresFromFile(String file) {
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = reader.readLine();
            reader.close();
            // Only ranges that start at 0 are accepted, so "0-7" gives 8. "0-3,5" or "1-7" gives
            // 0, and the caller then tries the next source.
            if (line != null && line.matches("0-[\\d]+$")) {
                int result = Integer.parseInt(line.substring(2)) + 1;
                IOUtils.close(is);
                return result;
            }
            IOUtils.close(is);
            return INVALID;
        } catch (IOException e) {
            IOUtils.close(is);
            return INVALID;
        } catch (Throwable th) {
            IOUtils.close(is);
            throw th;
        }
    }

    /**
     * Tries the possible file, then the present file, then counts cpuN directories, and treats a
     * final 0 as one core. The cached count is therefore at least 1 and is never recomputed.
     */
    public static int getNumOfCores() {
        int result;
        if (cpuCoreNums > 0) {
            return cpuCoreNums;
        }
        try {
            int coresFromFile = getCoresFromFile("/sys/devices/system/cpu/possible");
            if (coresFromFile == 0) {
                coresFromFile = getCoresFromFile("/sys/devices/system/cpu/present");
            }
            if (coresFromFile == 0) {
                result = getCoresFromCPUFiles("/sys/devices/system/cpu/");
            } else {
                result = coresFromFile;
            }
        } catch (Exception e) {
            result = INVALID;
        }
        if (result == 0) {
            result = 1;
        }
        cpuCoreNums = result;
        return result;
    }

    /**
     * Returns true as soon as any path in suPathname exists. An exception while checking ends the
     * scan with false.
     */
    public static boolean isRoot() {
        int i = INVALID;
        while (true) {
            try {
                String[] paths = suPathname;
                if (i >= paths.length) {
                    return false;
                }
                File file = new File(paths[i]);
                if (file != null && file.exists()) {
                    return true;
                }
                i++;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * HIGH from 6 GB and 8 cores, MIDDLE from 4 GB, else LOW; a known level is cached.
     */
    public static LEVEL getDeviceLevel(Context context) {
        if (deviceLevel != null) {
            return deviceLevel;
        }
        long memory = getMaxPhoneMemory(context);
        // An unknown memory size returns UN_KNOW without caching, so a later call can still
        // compute a level.
        if (memory <= 0) {
            return LEVEL.UN_KNOW;
        }
        LEVEL level;
        // Each threshold sits 512 MB below a round size: HIGH needs at least 5.5 GB and 8 cores,
        // and MIDDLE needs at least 3.5 GB. For example, 5.8 GB with 6 cores gives MIDDLE.
        if (memory >= 6 * GB - 512 * MB && getNumOfCores() >= 8) {
            level = LEVEL.HIGH;
        } else if (memory >= 4 * GB - 512 * MB) {
            level = LEVEL.MIDDLE;
        } else {
            level = LEVEL.LOW;
        }
        deviceLevel = level;
        return level;
    }

    /**
     * The "Hardware" line of /proc/cpuinfo, else Build.HARDWARE.
     */
    public static String getHardwareName() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo"), "UTF-8"));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith("Hardware")) {
                    // Returns the text after the first colon, trimmed, so "Hardware : foo" gives
                    // "foo". If no line matches or reading fails, Build.HARDWARE is used instead.
                    int colon = line.indexOf(':');
                    if (colon >= 0) {
                        return line.substring(colon + 1).trim();
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            IOUtils.close(reader);
        }
        return Build.HARDWARE;
    }

    // Reads the value in kB for the given key from /proc/meminfo and returns it in bytes
    public static long getMemory(String key) {
        long memory = 0L;
        if (TextUtils.isEmpty(key)) {
            return 0L;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(MEMORY_FILE_PATH), "UTF-8"));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // A line such as "MemTotal: 3903012 kB" splits into key, number and unit, which
                // gives 3903012 * 1024 bytes. A missing key or a parse failure leaves 0.
                String[] parts = line.split("\\s+");
                if (key.equals(parts[0])) {
                    memory = Integer.parseInt(parts[1]) * 1024L;
                    break;
                }
            }
        } catch (Exception e) {
        } finally {
            IOUtils.close(reader);
        }
        return memory;
    }

    public static long getJiffyMillis() {
        long jiffyMillis = mJiffyMillis;
        if (jiffyMillis > 0) {
            return jiffyMillis;
        }
        // Milliseconds per clock tick: 1000 divided by the ticks per second, so 100 ticks per
        // second gives 10. It is cached once positive.
        long sysconf = 1000 / Os.sysconf(OsConstants._SC_CLK_TCK);
        mJiffyMillis = sysconf;
        return sysconf;
    }

    public static String queryCpuMinFreq() {
        long minFreq = obtainMinFreq();
        return minFreq > 0 ? String.valueOf(minFreq) : "N/A";
    }

    /**
     * The value is the raw number from the cpufreq files, returned as a decimal string.
     */
    public static String queryCpuMaxFreq() {
        long maxFreq = obtainMaxFreq();
        return maxFreq > 0 ? String.valueOf(maxFreq) : "N/A";
    }

    public static String queryPhoneMemory(Context context) {
        long phoneMemory = getMaxPhoneMemory(context);
        return phoneMemory > 0 ? String.valueOf(phoneMemory) : "N/A";
    }

    /**
     * Gives N/A when called with a null Context before any Context-based phone memory query has
     * succeeded, because maxMemApp is still 0.
     */
    public static String queryAppMemory(Context context) {
        long appMemory = getMaxAppMemory(context);
        return appMemory > 0 ? String.valueOf(appMemory) : "N/A";
    }

    /**
     * Returns total minus available phone memory, that is, memory in use. For example, 8 GB total
     * with 3 GB available gives 5 GB in bytes, and a difference that is not positive gives N/A.
     */
    public static String queryTotalPhoneMemory(Context context) {
        long totalPhone = getMaxPhoneMemory(context);
        if (totalPhone <= 0) {
            return "N/A";
        }
        long available = getMemoryAvailable(context);
        return totalPhone - available > 0 ? String.valueOf(totalPhone - available) : "N/A";
    }

    public static String queryTotalAppMemory(Context context) {
        long totalApp = getTotalAppMemory(context);
        return totalApp > 0 ? String.valueOf(totalApp) : "N/A";
    }

    public static String getAbiList() {
        return TextUtils.join(",", Build.SUPPORTED_ABIS);
    }

    /**
     * Runs getprop for the ARM variant property that matches the process bitness and blocks until
     * it exits, which is why it is marked for worker threads. On a non-zero exit or any exception
     * the result starts with "error: ". A zero exit with no output returns null.
     */
    @WorkerThread
    public static String getCpuCortex() {
        BufferedReader reader = null;
        Process process = null;
        try {
            String cmd = android.os.Process.is64Bit() ? "dalvik.vm.isa.arm64.variant" : "dalvik.vm.isa.arm.variant";
            process = Runtime.getRuntime().exec("getprop ".concat(cmd));
            int exitValue = process.waitFor();
            if (exitValue == 0) {
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            } else {
                reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            }
            String result = reader.readLine();
            if (exitValue != 0) {
                result = "error: " + result;
            }
            return result;
        } catch (Exception e) {
            return "error: " + e.getMessage();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Accepts the vendor class only if its loader's parent is null, and then compares the brand
     * string it returns. A missing class or method leaves isOhos at -1, so the reflection is tried
     * again on the next call.
     */
    public static boolean isOhos() {
        if (isOhos == -1) {
            try {
                Class<?> cls = Class.forName("com.huawei.system.BuildEx");
                Method getOsBrand = cls.getMethod("getOsBrand", new Class[0]);
                // Only trust the class when it comes from the boot class loader
                ClassLoader classLoader = cls.getClassLoader();
                if (classLoader != null && classLoader.getParent() == null) {
                    isOhos = "harmony".equals(getOsBrand.invoke(cls, new Object[0])) ? 1 : INVALID;
                }
            } catch (Exception e) {
            }
        }
        return isOhos == 1;
    }

    /**
     * Gives an empty string until isOhos() has returned true. It reads the platform version
     * through the hidden SystemProperties.get and caches it with a fixed prefix. A failure leaves
     * the field empty, so the read is retried on the next call.
     */
    @SuppressLint({"PrivateApi"})
    public static String getOhosVersion() {
        if (isOhos != 1) {
            return "";
        }
        if (!TextUtils.isEmpty(ohosVersion)) {
            return ohosVersion;
        }
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getDeclaredMethod("get", String.class);
            ohosVersion = "HarmonyOS" + method.invoke(cls, "hw_sc.build.platform.version");
        } catch (Throwable th) {
        }
        return ohosVersion;
    }
}

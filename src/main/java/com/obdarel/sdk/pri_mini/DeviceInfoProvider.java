/*
 * Gathers hardware, OS and build details into a DeviceProfile wrapped in a RequestConfig, and
 * issues a persistent device ID. collectDeviceInfo reads display metrics, sysfs CPU files,
 * partition sizes, Build fields and /proc/version, and sets the other profile fields to fixed or
 * empty values. The CPU frequency and core count are kept in static fields of a_2, so later calls
 * skip those file reads. getDeviceId tries an in-memory copy, then SharedPreferences, and only
 * then builds a new 32-character ID ending in a check digit, which saveDeviceId stores in both
 * places.
 */
package com.obdarel.sdk.pri_mini;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public final class DeviceInfoProvider {
    /**
     * SharedPreferences file name for the device ID, built once at class load from the SDK version
     * constant and the "pri_mini" suffix; storePrefix is put in front of it on every access.
     */
    public static final String storeName = com.bumptech.glide.load.model.p.builder("obdarel_shark_")
            .append(com.facebook.react.uimanager.h0.RISK_SDK_VERSION).append("_").append("pri_mini").toString();
    /**
     * Public and mutable; changing it after an ID is cached switches the preferences file that
     * later reads and writes use, but not the in-memory copy.
     */
    public static String storePrefix = "";
    /**
     * In-memory copy of the device ID; getDeviceId returns it directly whenever it is non-empty.
     */
    public static String cachedDeviceId = "";

    /**
     * Never throws for a failed read: each probe catches its own errors and leaves a default such
     * as -1, 0 or "", so a partial profile is still returned.
     */
    public static RequestConfig collectDeviceInfo(Context context) {
        AtomicReference<String> stateRef = SdkState.value;
        // Both sides start at -1 and each is read in its own try, so a failed read keeps -1 for
        // that side only.
        int height = -1;
        int width = -1;
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
        } catch (Throwable unused) {
        }
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            height = displayMetrics.heightPixels;
        } catch (Throwable unused) {
        }
        // The longer side always comes first
        if (width < height) {
            // For example, a portrait 1080x2340 reading becomes "2340*1080"; if only width fails,
            // -1 and 2340 swap to "2340*-1".
            int swap = width;
            width = height;
            height = swap;
        }
        // Identity fields are filled from constants here, not read from the device.
        DeviceProfile profile = new DeviceProfile();
        String emptyValue = "";
        profile.extraInfo = "";
        profile.firstId = "0";
        profile.secondId = "0";
        profile.productId = 92;
        profile.appKey = "YOUR_APP_KEY";
        profile.buildNumber = 89;
        profile.sdkVersion = com.bumptech.glide.load.model.p.builder("").append(com.facebook.react.uimanager.h0.RISK_SDK_VERSION).toString();
        profile.platform = 2;
        profile.protocolVersion = 201;
        profile.debug = false;
        try {
            profile.packageName = context.getPackageName();
        } catch (Throwable unused) {
        }
        profile.sdkInt = Build.VERSION.SDK_INT;
        profile.languageId = 2052;
        profile.channelType = 1;
        com.dianping.dataservice.mapi.utils.a_2.c();
        int settingsLevel = SdkSettings.level;
        profile.oaid = "";
        StringBuilder freqBuilder = com.bumptech.glide.load.model.p.builder("");
        // Process-wide cache shared with other users of a_2; any value other than -1 skips the
        // sysfs read below.
        long cpuMaxFreq = com.dianping.dataservice.mapi.utils.a_2.d_3;
        long totalStorage = 0L;
        String romVersion = null;
        // -1 means the maximum CPU frequency has not been read yet
        if (-1L == cpuMaxFreq) {
            InputStreamReader streamReader = null;
            BufferedReader reader = null;
            boolean cacheResult = true;
            try {
                streamReader = new InputStreamReader(new FileInputStream("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"),
                        "UTF-8");
                reader = new BufferedReader(streamReader);
                String line = reader.readLine();
                // An empty file leaves cacheResult false, so the 0 is reported now but the next
                // call reads the file again.
                if (line == null) {
                    streamReader.close();
                    reader.close();
                    cpuMaxFreq = 0L;
                    cacheResult = false;
                } else {
                    String trimmed = line.trim();
                    cpuMaxFreq = trimmed.length() > 0 ? Long.parseLong(trimmed) : 0L;
                }
            } catch (Throwable e) {
                // A missing file or an unparsable number also gives 0, but cacheResult stays true,
                // so that 0 is cached and the file is not read again.
                cpuMaxFreq = 0L;
            } finally {
                try {
                    if (streamReader != null) {
                        streamReader.close();
                    }
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    com.facebook.react.common.network.a_2.logObject(e.getMessage());
                    com.facebook.react.common.network.a_2.stackTrace(e);
                }
            }
            if (cacheResult) {
                com.dianping.dataservice.mapi.utils.a_2.d_3 = cpuMaxFreq;
            }
        }
        String cpuMaxFreqText = freqBuilder.append(cpuMaxFreq).toString();
        profile.cpuMaxFreq = cpuMaxFreqText == null ? "" : cpuMaxFreqText;
        int cpuCoreCount = 1;
        // A null field means no count is cached yet; only a successful listing stores one,
        // otherwise this and later calls fall back to 1.
        if (com.dianping.dataservice.mapi.utils.a_2.e == null) {
            try {
                CpuFileFilter cpuFileFilter = new CpuFileFilter();
                // Counts the entries under the cpu directory that CpuFileFilter accepts.
                File[] cpuFiles = new File("/sys/devices/system/cpu/").listFiles(cpuFileFilter);
                if (cpuFiles != null) {
                    com.dianping.dataservice.mapi.utils.a_2.e = cpuFiles.length;
                }
            } catch (Throwable unused) {
            }
        }
        if (com.dianping.dataservice.mapi.utils.a_2.e != null) {
            cpuCoreCount = com.dianping.dataservice.mapi.utils.a_2.e;
        }
        profile.cpuCoreCount = cpuCoreCount;
        profile.screenResolution = width + "*" + height;
        try {
            File rootDirectory = Environment.getRootDirectory();
            // Falls back to the fixed path when the environment directory does not exist.
            File file = !rootDirectory.exists() ? new File("/system") : rootDirectory;
            StatFs statFs = new StatFs(file.getPath());
            // The long cast comes before the multiply, so 4096-byte blocks times 30,000,000 blocks
            // gives 122,880,000,000 instead of overflowing int.
            long systemBytes = (long) statFs.getBlockSize() * statFs.getBlockCount();
            try {
                File dataDirectory = Environment.getDataDirectory();
                File file2 = !dataDirectory.exists() ? new File("/data") : dataDirectory;
                StatFs statFs2 = new StatFs(file2.getPath());
                totalStorage = (long) statFs2.getBlockSize() * statFs2.getBlockCount();
            } catch (Throwable unused) {
            }
            // If the data partition fails, only the system size is counted; if the system
            // partition fails first, the data partition is never read and the total stays 0.
            totalStorage += systemBytes;
        } catch (Throwable unused) {
        }
        profile.totalStorage = totalStorage;
        String brand = Build.BRAND;
        profile.brand = brand == null ? "" : brand;
        String incremental = Build.VERSION.INCREMENTAL;
        profile.buildIncremental = incremental == null ? "" : incremental;
        String release = Build.VERSION.RELEASE;
        profile.osRelease = release == null ? "" : release;
        profile.appVersion = "1.0.0";
        profile.appVersionCode = 1;
        profile.installChannel = "";
        String manufacturer = Build.MANUFACTURER;
        // Unlike the other Build fields, a null manufacturer is reported as "UNKNOWN" rather than
        // empty.
        profile.manufacturer = manufacturer == null ? "UNKNOWN" : manufacturer;
        profile.rootState = 0;
        profile.emulatorState = 0;
        String device = Build.DEVICE;
        profile.device = device == null ? "" : device;
        String board = Build.BOARD;
        profile.board = board == null ? "" : board;
        com.dianping.dataservice.mapi.utils.a_2.c();
        profile.imei = "";
        com.dianping.dataservice.mapi.utils.a_2.c();
        profile.imsi = "";
        com.dianping.dataservice.mapi.utils.a_2.c();
        profile.androidId = "";
        com.dianping.dataservice.mapi.utils.a_2.c();
        profile.macAddress = "";
        String radioVersion;
        try {
            // Called through reflection; any failure, including a missing method, gives an empty
            // string.
            radioVersion = (String) Class.forName("android.os.Build").getMethod("getRadioVersion", null).invoke(null, null);
        } catch (Throwable e) {
            com.facebook.react.common.network.a_2.logObject(e);
            radioVersion = "";
        }
        profile.radioVersion = radioVersion == null ? "" : radioVersion;
        com.dianping.dataservice.mapi.utils.a_2.c();
        profile.serialNumber = "";
        com.dianping.dataservice.mapi.utils.a_2.c();
        profile.simSerial = "";
        com.dianping.dataservice.mapi.utils.a_2.c();
        profile.wifiBssid = "";
        com.dianping.dataservice.mapi.utils.a_2.c();
        profile.phoneNumber = "";
        com.dianping.dataservice.mapi.utils.a_2.c();
        profile.iccid = "";
        String kernelVersion = "";
        InputStream versionStream = null;
        try {
            versionStream = new FileInputStream("/proc/version");
        } catch (Throwable e) {
            com.facebook.react.common.network.a_2.logObject(e);
        }
        if (versionStream != null) {
            // Lines are joined with no separator, so a multi-line /proc/version becomes one
            // unbroken string.
            BufferedReader versionReader = new BufferedReader(new InputStreamReader(versionStream), 8192);
            StringBuilder versionBuilder = new StringBuilder("");
            try {
                while (true) {
                    String line = versionReader.readLine();
                    if (line == null) {
                        break;
                    }
                    versionBuilder.append(line);
                }
            } catch (Throwable e) {
                com.facebook.react.common.network.a_2.logObject(e);
            } finally {
                try {
                    // Reader and stream are closed in separate tries so a failure closing one
                    // still attempts the other.
                    versionReader.close();
                } catch (Throwable e) {
                    com.facebook.react.common.network.a_2.logObject(e);
                }
                try {
                    versionStream.close();
                } catch (Throwable e) {
                    com.facebook.react.common.network.a_2.logObject(e);
                }
            }
            kernelVersion = versionBuilder.toString();
        }
        profile.kernelVersion = kernelVersion == null ? "" : kernelVersion;
        profile.hooked = false;
        profile.simState = 0;
        // ROM version depends on the vendor
        try {
            String vendor = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(vendor)) {
                // Locale.ENGLISH keeps the lowercasing independent of the device locale; the
                // vendor names are tested by substring in this order, so the first match wins.
                String vendorLower = vendor.toLowerCase(Locale.ENGLISH);
                if (vendorLower.contains("huawei")) {
                    RomProperties.load();
                    romVersion = "";
                } else if (vendorLower.contains("xiaomi")) {
                    RomProperties.load();
                    romVersion = "";
                } else if (vendorLower.contains("gionee")) {
                    RomProperties.load();
                    if (TextUtils.isEmpty("")) {
                        RomProperties.load();
                    }
                    romVersion = "";
                } else if (vendorLower.contains("vivo")) {
                    RomProperties.load();
                    RomProperties.load();
                    if (TextUtils.isEmpty("") || TextUtils.isEmpty("")) {
                        RomProperties.load();
                        romVersion = "";
                    } else {
                        romVersion = new StringBuilder().append("").append("_").append("").toString();
                    }
                } else if (vendorLower.contains("meizu")) {
                    RomProperties.load();
                    romVersion = "";
                } else if (vendorLower.contains("lenovo")) {
                    RomProperties.load();
                    String[] parts;
                    String firstPart;
                    if (!TextUtils.isEmpty("") && (parts = "".split("_")) != null && parts.length > 0) {
                        firstPart = parts[0];
                    } else {
                        firstPart = null;
                    }
                    if (!TextUtils.isEmpty(firstPart)) {
                        romVersion = firstPart;
                    } else {
                        RomProperties.load();
                        romVersion = "";
                    }
                } else if (vendorLower.contains("letv")) {
                    RomProperties.load();
                    romVersion = "";
                }
            }
        } catch (Exception e) {
            com.facebook.react.common.network.a_2.logObject(e);
        }
        // Manufacturers that match no branch leave romVersion null, which is stored as an empty
        // string.
        profile.romVersion = romVersion != null ? romVersion : emptyValue;
        // The builder gets the finished profile and a fresh ResultListener for each call.
        RequestConfig.Builder configBuilder = new RequestConfig.Builder(1, 10001, 0);
        configBuilder.deviceProfile = profile;
        configBuilder.listener = new ResultListener();
        return new RequestConfig(configBuilder);
    }

    /**
     * The in-memory copy is set before the write, so it still holds the ID if the preferences
     * write fails; commit writes synchronously.
     */
    public static void saveDeviceId(Context context, String str) {
        try {
            cachedDeviceId = str;
            context.getSharedPreferences(storePrefix + storeName, 0).edit().putString("g", str).commit();
        } catch (Throwable unused) {
        }
    }

    /**
     * Lookup order is memory, then the "g" key in private preferences, then a newly generated ID;
     * the first non-empty result wins.
     */
    public static String getDeviceId(Context context) {
        String str = "";
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }
        try {
            str = context.getSharedPreferences(storePrefix + storeName, 0).getString("g", "");
        } catch (Throwable unused) {
        }
        // Layout: "03", "02", "92", a 12-digit timestamp, "00", 10 random digits, 1 random digit,
        // then the check digit, for 32 characters.
        if (TextUtils.isEmpty(str)) {
            StringBuilder sb = new StringBuilder("03");
            Locale locale = Locale.SIMPLIFIED_CHINESE;
            sb.append(String.format(locale, "%02d", 2));
            // "%04d" of 92 gives "0092"; its last two characters "92" go here and its first two
            // "00" after the timestamp.
            String format = String.format(locale, "%04d", 92);
            sb.append(format.substring(format.length() - 2));
            // Uses the device default locale, unlike the fixed locale in the other format calls.
            sb.append(new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()));
            if (format.length() > 2) {
                sb.append(format.substring(0, 2));
            } else {
                sb.append("00");
            }
            // Scales a random double below 1 to a value under 10^10 and zero-pads it to exactly 10
            // digits.
            sb.append(String.format(locale, "%010d", Long.valueOf((long) (Math.random() * 1.0E10d))));
            // Adds 48, the code of '0', to a random value in [0, 10), giving one character from
            // '0' to '9'.
            sb.append((char) (int) (Math.random() * 10.0d + 48.0d));
            // Luhn-style check digit; stays '0' if a non-digit is met
            String digits = sb.toString();
            char checkDigit = '0';
            boolean allDigits = true;
            int i = 0;
            int i2 = 0;
            // Doubles every second digit starting from the rightmost and subtracts 9 from any
            // result above 9; for "7992739871" the doubled digits 1,8,3,9,9 give 2+7+6+9+9 = 33.
            for (int length = digits.length() - 1; length > 0; length -= 2) {
                char charAt = digits.charAt(length);
                if (charAt < '0' || charAt > '9') {
                    allDigits = false;
                    break;
                }
                int i3 = (charAt - '0') * 2;
                if (i3 > 9) {
                    i3 -= 9;
                }
                i2 += i3;
            }
            if (allDigits) {
                // Adds the remaining digits undoubled; in the same example 7,9,2,9,7 give 34.
                for (int length2 = digits.length() - 2; length2 >= 0; length2 -= 2) {
                    char charAt2 = digits.charAt(length2);
                    if (charAt2 < '0' || charAt2 > '9') {
                        allDigits = false;
                        break;
                    }
                    i += charAt2 - '0';
                }
                if (allDigits) {
                    // Takes the amount needed to reach the next multiple of 10: 33 + 34 = 67 gives
                    // (10 - 7) % 10 = 3, and a sum already ending in 0 gives 0.
                    checkDigit = String.valueOf((10 - ((i + i2) % 10)) % 10).charAt(0);
                }
            }
            // The new ID is persisted and cached in one step, and the returned value is the cached
            // copy that saveDeviceId just set.
            saveDeviceId(context, sb.append(checkDigit).toString());
            return cachedDeviceId;
        }
        cachedDeviceId = str;
        return str;
    }
}

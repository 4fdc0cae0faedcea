package com.alvotia.internal;

import android.os.Build;

import java.util.List;


public final class DeviceInfo3 {

    public static final DeviceInfo3 instance = new DeviceInfo3();

    public static final long buildTime = Build.TIME;
    public static final String bootloader = Build.BOOTLOADER;
    public static final String fingerprint = Build.FINGERPRINT;
    public static final String hardware = Build.HARDWARE;
    public static final String buildId = Build.ID;
    public static final String display = Build.DISPLAY;
    public static final String tags = Build.TAGS;
    public static final String osName = "android";
    public static final String brand = Build.BRAND;
    public static final String product = Build.PRODUCT;
    public static final int sdkInt = Build.VERSION.SDK_INT;
    public static final String device = Build.DEVICE;
    public static final String buildUser = Build.USER;
    public static final String manufacturer = Build.MANUFACTURER;
    public static final String host = Build.HOST;
    public static final String model = Build.MODEL;
    public static final String board = Build.BOARD;
    public static final String radioVersion = Build.getRadioVersion();

    /** Returns a non-null value only on API 25 and below. */
    public final String getSerial() {
        return isSdkInRange(this, 0, 25, 1) ? Build.SERIAL : null;
    }

    public final String getSocModel() {
        return isSdkInRange(this, 31, 0, 2) ? Build.SOC_MODEL : null;
    }

    public final String getSocManufacturer() {
        return isSdkInRange(this, 31, 0, 2) ? Build.SOC_MANUFACTURER : null;
    }

    public final Integer getMediaPerformanceClass() {
        return isSdkInRange(this, 31, 0, 2)
                ? Integer.valueOf(Build.VERSION.MEDIA_PERFORMANCE_CLASS)
                : null;
    }

    public final List<String> getAbis() {
        return isSdkInRange(this, 21, 0, 2)
                ? java.util.Arrays.asList(Build.SUPPORTED_ABIS)
                : java.util.Arrays.asList(new String[]{Build.CPU_ABI, Build.CPU_ABI2});
    }

    public final List<String> getAbis32() {
        return isSdkInRange(this, 21, 0, 2)
                ? java.util.Arrays.asList(Build.SUPPORTED_32_BIT_ABIS)
                : null;
    }

    public final List<String> getAbis64() {
        return isSdkInRange(this, 21, 0, 2)
                ? java.util.Arrays.asList(Build.SUPPORTED_64_BIT_ABIS)
                : null;
    }

    /** Whether the current SDK version is at least from. */
    public final boolean isSdkInRange(int from) {
        return isSdkInRange(this, from, 0, 2);
    }

    /**
     * Returns whether the current SDK version lies within [from, until], both inclusive.
     *
     * @param defaults bit 1 drops the lower bound, bit 2 drops the upper bound
     */
    public static boolean isSdkInRange(DeviceInfo3 info, int from, int until, int defaults) {
        int lowerBound = (defaults & 1) != 0 ? Integer.MIN_VALUE : from;
        int upperBound = (defaults & 2) != 0 ? Integer.MAX_VALUE : until;
        int sdk = sdkInt;
        return lowerBound <= sdk && sdk <= upperBound;
    }
}

package com.sankuai.waimai.mach.common;

/**
 * Mach's remote switches and device facts, copied at Mach's start (SecureUtils.initMach and
 * applyMachConfig) for the engine parts that read them.
 */
public final class MachSwitches {
    /** The device is a Xiaomi one. */
    public static volatile boolean xiaomiDevice;
    /** Its MIUI build is 12.5.5 or later (ro.miui.version.code_time from 1622995200 on). */
    public static volatile boolean miui1255;
    public static volatile boolean yogaInputStyle;
    public static volatile boolean preRenderThreadCountOpt;
    public static volatile int preRenderThreadPoolCount;
    public static volatile int moveBundleFailTimeLimit;
    public static volatile int moveBundleFailRebootTimeLimit;
    public static volatile int codeLogSamplingRate = 1;
    public static volatile boolean textMeasure = true;
    public static volatile String textMeasureDeviceType;
    public static volatile boolean freeDataMemory;
    public static volatile boolean skipJsProcess;

    private MachSwitches() {
    }
}

/*
 * Guesses from build properties and /proc/cpuinfo whether the app runs on an emulator, an
 * Android-x86 build or an Intel or AMD processor.
 */
package com.sankuai.sailor.infra.commons.utils;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class DeviceUtil2 {

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.FINGERPRINT.toLowerCase().contains("android_x86")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || TextUtils.equals("google_sdk", Build.PRODUCT);
    }

    public static boolean isAndroidX86() {
        return Build.FINGERPRINT.toLowerCase().contains("android_x86");
    }

    public static boolean isIntelOrAmdCpu() {
        String cpuInfo = "";
        BufferedReader bufferedReader = null;
        try {
            // Runs cat as a child process and reads its standard output; lines are appended
            // without separators and lowercased before matching.
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder processBuilder = new ProcessBuilder(args);
            Process process = processBuilder.start();
            StringBuilder output = new StringBuilder();
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                output.append(line);
            }
            cpuInfo = output.toString().toLowerCase();
        } catch (IOException ignore) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignore) {
                }
            }
        }
        // If starting or reading the process fails, cpuInfo stays empty and the result is false;
        // the check is a plain substring match on the whole text.
        return cpuInfo.contains("intel") || cpuInfo.contains("amd");
    }
}

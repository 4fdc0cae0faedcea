package com.meituan.crashreporter;

import java.util.Map;

/**
 * Adds fields of its own to each crash report.
 */
public interface CrashInfoProvider {
    Map<String, Object> getCrashInfo(String type, boolean sub);
}

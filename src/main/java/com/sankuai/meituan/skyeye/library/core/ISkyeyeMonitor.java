package com.sankuai.meituan.skyeye.library.core;

import java.util.Map;

/**
 * Skyeye's business monitor: reports what a business tells it, with the page it happened on.
 */
public interface ISkyeyeMonitor {
    void reportWithDescribe(String belong, String reportType, String describe, Map<String, Object> businessInfo);

    void reportSimple(String business, String type, Map<String, Object> businessInfo);
}

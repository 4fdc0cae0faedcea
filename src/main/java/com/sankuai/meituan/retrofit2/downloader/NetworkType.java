package com.sankuai.meituan.retrofit2.downloader;

/**
 * The networks a download may run on. GLOBAL_OFF, as the global setting, leaves it to each request
 * (ALL when the request names none).
 */
public enum NetworkType {
    ALL,
    GLOBAL_OFF
}

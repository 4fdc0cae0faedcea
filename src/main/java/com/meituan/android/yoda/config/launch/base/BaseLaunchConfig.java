package com.meituan.android.yoda.config.launch.base;

/**
 * The verification's launch settings that the pages read; no page reads one yet, so it holds none.
 */
public abstract class BaseLaunchConfig {
}

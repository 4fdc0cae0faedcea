package com.sankuai.meituan.switchtestenv;

/**
 * Told when the test environment is switched.
 */
public interface SwitchTestEnvListener {
}

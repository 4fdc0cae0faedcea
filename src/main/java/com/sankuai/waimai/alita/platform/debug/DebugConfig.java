package com.sankuai.waimai.alita.platform.debug;

/**
 * A marker interface without members.
 */
public interface DebugConfig {
}

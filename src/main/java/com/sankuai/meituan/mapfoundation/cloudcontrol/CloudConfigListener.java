package com.sankuai.meituan.mapfoundation.cloudcontrol;

/**
 * Receives a map cloud config (a Horn type's content) each time it arrives.
 */
public interface CloudConfigListener {
    void cloudConfig(String config);
}

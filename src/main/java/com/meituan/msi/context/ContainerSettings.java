package com.meituan.msi.context;

/**
 * The settings a JS container gives MSI for its calls (its report sampling: DefaultSampleRateConfig).
 */
public interface ContainerSettings {
}

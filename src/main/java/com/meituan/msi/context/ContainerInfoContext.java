package com.meituan.msi.context;

import com.meituan.msi.bean.ContainerInfo;

/**
 * Tells the MSI APIs which container (host and bundle) a call comes from.
 */
public interface ContainerInfoContext {
    ContainerInfo getContainerInfo();
}

/*
 * Builds a ContainerInfo with the middle argument fixed to "Mach"; the other two pass through
 * unchanged.
 */
package com.sankuai.sailor.ksi.runtime.bean;

import com.meituan.msi.bean.ContainerInfo;

public final class MachContainerInfo extends ContainerInfo {

    public MachContainerInfo(String mHostName, String mContainerId) {
        super(mHostName, "Mach", mContainerId);
    }
}

/*
 * Holds a degrade flag, false by default, and a message, empty by default.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class FlowDegradedConfig extends BaseBean {
    public boolean degrade = false;
    public String msg = "";
}

package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

/**
 * A point as the CSI location and map services take and give it.
 */
public class CsiLocation extends BaseBean {
    public double latitude;
    public double longitude;
}

/*
 * Holds three double values named alpha, beta and gamma.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class MotionData extends BaseBean {
    public double alpha;
    public double beta;
    public double gamma;
}

/*
 * OTA command wrapper whose arg carries the progress value.
 */
package com.meituan.banma.smarthelmet.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class HelmetOtaCmdBean extends BaseBean {
    public HelmetOtaProgress arg;
}

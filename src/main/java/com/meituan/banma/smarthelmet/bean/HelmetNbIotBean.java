/*
 * Helmet status: battery percentage, wearing state, an alert text, and a flag telling whether any
 * data exists.
 */
package com.meituan.banma.smarthelmet.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class HelmetNbIotBean extends BaseBean {
    public int batteryPercentage;
    public int wearing;
    public String alertText;
    public int hasData;
}

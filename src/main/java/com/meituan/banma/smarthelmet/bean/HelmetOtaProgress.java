/*
 * Holds OTA progress as a string that stays empty until it is set.
 */
package com.meituan.banma.smarthelmet.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class HelmetOtaProgress extends BaseBean {
    public String progress = "";
}

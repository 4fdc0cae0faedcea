/*
 * OTA state for the helmet: current and target firmware versions, firmware, product and device
 * keys, progress text starting at "0", an in-progress flag compared with IS_IN_OTA (1), and the
 * update title and description.
 */
package com.meituan.banma.smarthelmet.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class HelmetOtaInfoBean extends BaseBean {
    public static final int IS_IN_OTA = 1;

    public String currentVersion;
    public String targetVersion;
    public String firmwareKey;
    public String productKey;
    public String deviceKey;
    public String otaProgress = "0";

    public int isInOtaProcess;

    public UpdateDescription updateDescription;

    public static class UpdateDescription extends BaseBean {
        public String title = "";
        public String description = "";
    }

}

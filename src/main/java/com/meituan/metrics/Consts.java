/*
 * Shared string constants, plus two view-tag ids from the interfaces module's R class for the root
 * view and the business module.
 */
package com.meituan.metrics;

public interface Consts {
    String RCF = "RCF";
    String RCF_F = "RCF_F";
    String RCF_C = "RCF_C";
    String RCF_R = "RCF_R";

    String RF_ROOT_VIEW_VALUE = "rf_root_view";

    int RF_ROOT_VIEW_KEY = com.meituan.metrics.interfaces.R.id.rf_root_view;
    int RF_BIZ_MODULE_KEY = com.meituan.metrics.interfaces.R.id.rf_biz_module;
}

package com.meituan.android.common.pos.utils;

import com.alibaba.android.bindingx.core.internal.b;
import com.meituan.sankuai.navisdk.shadow.plugin.PluginManager;

import java.util.HashMap;

public class ReportError {
    public static final String LOC_SET_EXTRA_FAIL = "mt_navi_set_extra_fail";
    public static final String LOC_UPDATE_EXTRA_FAIL = "mt_navi_update_extra_fail";
    /**
     * Sends message under the "error" key via b.mapOf, with type as the report type, e.g.
     * LOC_SET_EXTRA_FAIL.
     */
    public static void reportError(String type, String message) {
        HashMap reportExtra = b.mapOf("error", message);
        PluginManager.getInstance().report(type, null, reportExtra, null);
    }
}

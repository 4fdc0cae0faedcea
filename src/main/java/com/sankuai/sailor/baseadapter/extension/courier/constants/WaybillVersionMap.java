/*
 * Pairs each of two Mach waybill template names with its counterpart in both directions. Looking
 * up a name gives the other one, and looking that up returns the original; names not listed give
 * null.
 */
package com.sankuai.sailor.baseadapter.extension.courier.constants;

import java.util.HashMap;

/**
 * Mach 模板名与其另一版本模板名的互相映射
 */
public final class WaybillVersionMap
{
    public static final HashMap<String, String> versionMap = new HashMap<>();

    static {
        //waybillList
        versionMap.put("mach_pro_sailor_d_waybill_waybillList", "mach_pro_sailor_d_waybill_waybillList_v2");
        versionMap.put("mach_pro_sailor_d_waybill_waybillList_v2", "mach_pro_sailor_d_waybill_waybillList");

        //newWaybill
        versionMap.put("mach_pro_sailor_d_waybill_newWaybill", "mach_pro_sailor_d_new_delivery_task");
        versionMap.put("mach_pro_sailor_d_new_delivery_task", "mach_pro_sailor_d_waybill_newWaybill");
    }
}

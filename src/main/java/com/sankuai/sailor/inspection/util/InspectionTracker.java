/*
 * Records inspection analytics for an InspectionCameraActivity through JudasManualManager. One
 * method commits a builder for a page identifier with the courier id and the inspection type. The
 * other creates a click event for the same page identifier, keyed by AppUtil.generatePageInfoKey
 * for the activity. Both are static and read the courier from the CourierManageModel singleton on
 * every call, so they share no state.
 */
package com.sankuai.sailor.inspection.util;

import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.sailor.baseadapter.commons.judas.JudasManualManager;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.inspection.InspectionCameraActivity;

import java.util.HashMap;
import java.util.Map;

public final class InspectionTracker {

    public static void trackInspectionType(InspectionCameraActivity activity, String inspectionType) {
        Map<String, Object> inspectionTypeParams = new HashMap<>();
        // A missing courier is recorded as an empty courier_id rather than failing. The singleton
        // is read twice: once for the null check and once for the id.
        inspectionTypeParams.put("courier_id", CourierManageModel.getInstance().getCourier() != null ? CourierManageModel.getInstance().getCourier().id : "");
        inspectionTypeParams.put("inspection_type", inspectionType);
        JudasManualManager.newPageBuilder("c_sailor_d_c0o05fpj", inspectionTypeParams, 0, activity).commit();
    }

    public static void trackInspectionTypeWithPage(InspectionCameraActivity activity, String inspectionType){
        Map<String, Object> inspectionTypeParams = new HashMap<>();
        inspectionTypeParams.put("courier_id", CourierManageModel.getInstance().getCourier() != null ? CourierManageModel.getInstance().getCourier().id : "");
        inspectionTypeParams.put("inspectionType", inspectionType);
        JudasManualManager.EventBuilder eventBuilder =
                JudasManualManager.createClickEvent("b_sailor_d_ge2opb0i_mc",
                        "c_sailor_d_c0o05fpj",
                        AppUtil.generatePageInfoKey(activity));
        eventBuilder.sendWithParams(inspectionTypeParams);
        eventBuilder.send();
    }

}

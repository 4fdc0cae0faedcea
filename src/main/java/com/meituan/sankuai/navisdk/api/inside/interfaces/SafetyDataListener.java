/*
 * Callback contract for safety data: three notifications for data updated, removed or changed, and
 * two for warnings updated or removed, each with a CommonData and a raw list of links.
 */
package com.meituan.sankuai.navisdk.api.inside.interfaces;

import com.meituan.sankuai.map.navi.naviengine.model.safety.CommonData;

import java.util.ArrayList;

public interface SafetyDataListener {
        void onSafetyDataUpdated(CommonData commonData, ArrayList daLinks);

        void onSafetyDataRemoved(CommonData commonData, ArrayList daLinks);

        void onSafetyDataChanged(CommonData commonData, ArrayList daLinks);

        void onSafetyWarningsUpdated(CommonData commonData, ArrayList safetyLinks);

        void onSafetyWarningsRemoved(CommonData commonData, ArrayList safetyLinks);
    }

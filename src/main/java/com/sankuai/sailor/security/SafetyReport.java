/*
 * Upload payload built by SecurityManager, where mapSafety holds groups and each group pairs one
 * CommonData with the safety events kept from one SDK callback.
 */
package com.sankuai.sailor.security;

import com.meituan.sankuai.map.navi.naviengine.model.safety.CommonData;
import com.meituan.sankuai.map.navi.naviengine.model.safety.SafetyEvent;
import com.sankuai.sailor.homepage.api.bean.BaseBean2;

import java.util.List;

public class SafetyReport extends BaseBean2 {

    public List<SafetyEventGroup> mapSafety;

    public static class SafetyEventGroup extends BaseBean2 {
        public CommonData commonData;
        public List<SafetyEvent> safetyEventList;
    }
}

/*
 * Implements NaviControl for the safety dispatcher by delegating to the Tbt service in the shared
 * call center and to the Horn config reached through the NaviApiHolder singleton. start enables
 * road-net requests, isSimulating starts the Tbt safety service, stop ends it, and isNavigating
 * reads the safety-enabled flag from the business config.
 */
package com.meituan.sankuai.navisdk.api.inside.adapter;

import com.meituan.sankuai.navisdk.api.inside.NaviApiHolder;
import com.meituan.sankuai.navisdk.api.inside.interfaces.NaviControl;
import com.meituan.sankuai.navisdk.base.LogHolder;
import com.meituan.sankuai.navisdk.horn.HornManager;
import com.meituan.sankuai.navisdk.infrastructure.ExDepHolder;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager2;
import com.meituan.sankuai.navisdk.tbt.interfaces.TbtService;

public final class SafetyServiceAdapter implements NaviControl {
    public final CallManager2 callCenter;

    @Override
    public final void start() {
        LogHolder.log("SAFETY：setRoadNetRequestEnable:true");
        // The lookup result is used directly, so TbtService must be registered in callCenter
        // before start runs.
        this.callCenter.getService(TbtService.class).setRoadNetRequestEnable();
    }

    @Override
    public final void stop() {
        LogHolder.log("SAFETY：stopNaviSafetyService");
        this.callCenter.getService(TbtService.class).stopNaviSafetyService();
    }

    @Override
    public final boolean isNavigating() {
        NaviAdapter naviApiHolder = (NaviAdapter) NaviApiHolder.getInstance();
        GlobalSettingsAdapter globalSettingsAdapter = naviApiHolder.getGlobalSettingsAdapter();
        HornConfigHolder subType = globalSettingsAdapter.getSubType();
        HornManager.BusinessConfig businessConfig = subType.getBusinessConfig();
        // getBusinessConfig creates an empty config when none is set, so before Horn data arrives
        // the flag is read from that empty object.
        return businessConfig == null ? false : businessConfig.mt_navi_safety_service_enabled;
    }

    @Override
    public final boolean isPaused() {
        NaviAdapter naviAdapter = (NaviAdapter) NaviApiHolder.getInstance();
        // Logs the init state through the shared adapter and returns false whatever that state is.
        naviAdapter.logInitState();
        return false;
    }

    @Override
    public final boolean isSimulating() {
        LogHolder.log("SAFETY：startNaviSafetyService");
        this.callCenter.getService(TbtService.class).startNaviSafetyService();
        return true;
    }

    public SafetyServiceAdapter(CallManager2 callCenter) {
        this.callCenter = callCenter;
        // Construction registers this adapter with ExDepHolder as a side effect.
        ExDepHolder.getInstance().setProvider2(this);
    }
}

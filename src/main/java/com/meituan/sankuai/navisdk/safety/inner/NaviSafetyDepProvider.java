/*
 * Connects the NaviControl callbacks to the safety manager's navigation engine and to the business
 * config. Creating an instance registers it with ExDepHolder. Start, stop and the service-start
 * call each fetch the engine again, and when it is null they log a warning instead of calling it.
 * The two remaining checks read the config switch and the manager's initialized state.
 */
package com.meituan.sankuai.navisdk.safety.inner;

import com.meituan.android.mrn.utils.thread.MrnUtils;
import com.meituan.sankuai.navisdk.api.inside.NaviApiHolder;
import com.meituan.sankuai.navisdk.api.inside.adapter.NaviAdapter;
import com.meituan.sankuai.navisdk.api.inside.interfaces.NaviControl;
import com.meituan.sankuai.navisdk.horn.HornManager;
import com.meituan.sankuai.navisdk.infrastructure.ExDepHolder;
import com.meituan.sankuai.navisdk.safety.NaviSafetyManager;
import com.meituan.sankuai.navisdk.shadow.proxy.LoganProxy;
import com.meituan.sankuai.navisdk.tbt.NaviEngineProxy;

public final class NaviSafetyDepProvider implements NaviControl {
    public NaviSafetyDepProvider() {
        // Registration happens in the constructor, so ExDepHolder holds the instance as soon as it
        // is built.
        ExDepHolder.getInstance().setProvider2(this);
    }

    /**
     * 开启路网请求
     */
    @Override
    public void start() {
        NaviEngineProxy naviEngine = NaviSafetyManager.getInstance().getNaviEngine();
        if (naviEngine != null) {
            naviEngine.setRoadNetRequestEnable(true);
        } else {
            LoganProxy.w("NaviSafetyDepProviderSafetyLayer setRoadNetRequestEnable:true", 3);
        }
    }

    /**
     * 安全服务关闭
     */
    @Override
    public void stop() {
        NaviEngineProxy naviEngine = NaviSafetyManager.getInstance().getNaviEngine();

        if (naviEngine == null) {
            LoganProxy.w("NaviSafetyDepProviderSafetyLayer " + "callEngine" +
                    "stopNaviSafetyService() failed: NaviEngine is null", 3);
            return;
        }
        naviEngine.stopNaviSafetyService();
    }

    /**
     * 判断开关
     */
    @Override
    public boolean isNavigating() {
        // Casts the holder instance to NaviAdapter, which throws ClassCastException for any other
        // type; the settings and sub-type lookups are not null-checked, only the final config is,
        // and a missing config yields false.
        HornManager.BusinessConfig config = ((NaviAdapter) NaviApiHolder.getInstance()).getGlobalSettingsAdapter()
                .getSubType().getBusinessConfig();
        return config == null ? false : config.mt_navi_safety_service_enabled;
    }

    /**
     * 判断当前安全服务是否已经初始化
     */
    @Override
    public boolean isPaused() {
        return NaviSafetyManager.getInstance().isInitialized();
    }

    /**
     * 启动引擎安全服务
     */
    @Override
    public boolean isSimulating() {
        NaviEngineProxy naviEngine = NaviSafetyManager.getInstance().getNaviEngine();

        // Unlike start and stop, a missing engine here is also reported as a failed safety start
        // and yields false; true only means the start call was issued.
        if (naviEngine == null) {
            LoganProxy.w("NaviSafetyDepProviderSafetyLayer " + "callEngine"
                    + "StartNaviSafetyService() failed: NaviEngine is null", 3);
            String msg = "NaviEngine is null";
            MrnUtils.reportStartSafety(msg, false);
            return false;
        }
        naviEngine.startNaviSafetyService();
        return true;
    }

}

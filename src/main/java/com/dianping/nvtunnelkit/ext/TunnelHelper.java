package com.dianping.nvtunnelkit.ext;

import android.app.Application;

import com.dianping.monitor.MonitorUtils;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.infra.provider.ServiceProvider;
import com.sankuai.waimai.monitor.model.NativeParamsInfo;


/**
 * The error reporter's app helper: target is the Application whose one-id getOneId reads, and the
 * statics give the report's common fields. The connection-race, heartbeat and pull-to-refresh
 * layout roles this class also served are cut: nothing creates them and their connection,
 * heartbeat and layout classes are not in the tree.
 */
public final class TunnelHelper {
    public final Object target;

    public TunnelHelper(Object target) {
        this.target = target;
    }

    public static NativeParamsInfo createParamsInfo() {
        return new NativeParamsInfo();
    }

    public static String getAppName() {
        // Fails with a NullPointerException when no provider config is available.
        ServiceProvider.getNetworkProviderConfig().getClass();
        return "SailorCourier";
    }

    public static String getMonitorKey() {
        return MonitorUtils.getConfigName();
    }

    public static String getDitingAppName() {
        return CompassUtil.replaceRaptorProject("com.sankuai.sailorfe.diting");
    }

    public static String getApiHost() {
        return PlatformInfo.getInstance().getUuid();
    }

    public static String getApiPath() {
        return PlatformInfo.getInstance().getUserId();
    }

    public String getOneId() {
        return OneIdHandler.getInstance((Application) target).getLocalOneId();
    }
}

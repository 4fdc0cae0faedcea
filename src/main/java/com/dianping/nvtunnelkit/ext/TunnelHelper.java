package com.dianping.nvtunnelkit.ext;

import android.app.Application;
import android.graphics.drawable.Drawable;

import com.dianping.codelog.Utils.CodelogUtils;
import com.dianping.monitor.MonitorUtils;
import com.dianping.nvtunnelkit.conn.Connection2;
import com.dianping.nvtunnelkit.kit.manager.ConnectionManager;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.infra.provider.ServiceProvider;
import com.sankuai.waimai.monitor.model.NativeParamsInfo;
import com.sankuai.xm.imui.common.view.pulltorefresh.ILoadingLayout;
import com.sankuai.xm.imui.common.view.pulltorefresh.internal.LoadingLayout;
import com.sankuai.xm.imui.common.view.pulltorefresh.internal.PullLoadingLayout;
import com.sankuai.xm.login.manager.heartbeat.HeartbeatManager;
import com.sankuai.xm.login.net.taskqueue.base.Task;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import rx.functions.Func1;

/**
 * One class in several roles, so target must match the method used: a ConnectionManager for call,
 * a HeartbeatManager for execute, an Application for getOneId, and a HashSet of layouts for
 * addLayout and the label setters. Any other type fails with ClassCastException.
 */
public final class TunnelHelper implements Func1, ILoadingLayout, Task {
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

    /**
     * Null layouts are skipped, so the setters never see null; the set drops duplicates.
     */
    public void addLayout(PullLoadingLayout layout) {
        if (layout != null) {
            ((HashSet) target).add(layout);
        }
    }

    /**
     * Builds one Connection2 per SocketAddress, in input order, into a list sized to the input.
     * Each connection listens both to the manager's connectionListener and to the manager itself.
     */
    @Override
    public Object call(Object o) {
        List list = (List) o;
        ArrayList connections = new ArrayList<>(list.size());
        for (SocketAddress address : (List<SocketAddress>) list) {
            ConnectionManager manager = (ConnectionManager) this.target;
            Connection2 connection = manager.createConnection(address);
            connection.addListener(manager.connectionListener);
            connection.addListener(manager);
            String ip = connection.getIp();
            // Only newRaceEnabled is checked here, not raceEnabled; IPs in the shared cache are
            // flagged for a new race.
            if (manager.newRaceEnabled && RaceIpCache.needNewRaceIps.contains(ip)) {
                connection.setNeedNewRace(true);
                CodelogUtils.logWithTag(manager.getTag(), "needNewRaceIP: " + ip);
            }
            connections.add(connection);
            CodelogUtils.log("start ready connect to : " + connection.getIp());
        }
        return connections;
    }

    @Override
    public void execute() {
        HeartbeatManager manager = (HeartbeatManager) this.target;
        // If the check throws, the schedule call below is never reached.
        HeartbeatManager.checkHeartbeat(manager);
        manager.scheduler.schedule(5, 5000);
    }

    public String getOneId() {
        return OneIdHandler.getInstance((Application) target).getLocalOneId();
    }

    /**
     * Each setter passes the value to every registered layout; with none registered it does
     * nothing.
     */
    public void setReleaseLabel(CharSequence label) {
        for (LoadingLayout layout : (HashSet<LoadingLayout>) target) {
            layout.setReleaseLabel(label);
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        for (LoadingLayout layout : (HashSet<LoadingLayout>) target) {
            layout.setLastUpdatedLabel(label);
        }
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        for (LoadingLayout layout : (HashSet<LoadingLayout>) target) {
            layout.setLoadingDrawable(drawable);
        }
    }

    @Override
    public void setPullLabel(CharSequence label) {
        for (LoadingLayout layout : (HashSet<LoadingLayout>) target) {
            layout.setPullLabel(label);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence label) {
        for (LoadingLayout layout : (HashSet<LoadingLayout>) target) {
            layout.setRefreshingLabel(label);
        }
    }

    /**
     * This form gives the layout-set role that addLayout and the label setters need.
     */
    public TunnelHelper() {
        target = new HashSet<>();
    }
}

/*
 * Forwards event reports to a logger that is taken, when the class loads, from the first
 * INetFactory service ServiceLoader finds. If no service is found, the first one is null or the
 * lookup throws, logger stays null and logEvent drops every event without error; events with null
 * or empty info are dropped too.
 */
package com.dianping.video.monitor;

import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.meituan.kernel.net.INetFactory;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public final class VideoMonitor {

    public static SailorUtils logger;

    public static volatile VideoMonitor instance;

    static {
        // Catching Throwable keeps a failed lookup from failing class initialization, which would
        // make every later use of VideoMonitor throw.
        try {
            List<INetFactory> iNetServiceList = ServiceLoader.getServices(INetFactory.class, null);
            if (iNetServiceList != null && iNetServiceList.size() > 0) {
                INetFactory iNetFactory = iNetServiceList.get(0);
                if (iNetFactory != null) {
                    logger = iNetFactory.getLogger();
                }
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    public static VideoMonitor getInstance() {
        if (instance == null) {
            synchronized (VideoMonitor.class) {
                if (instance == null) {
                    instance = new VideoMonitor();
                }
            }
        }
        return instance;
    }

    public static void logEvent(int eventType, int priority, long mid, String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        if (logger != null) {
            logger.reportPv(eventType, priority, mid, info);
        }
    }

}

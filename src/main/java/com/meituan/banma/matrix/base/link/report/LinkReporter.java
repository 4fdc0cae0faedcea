package com.meituan.banma.matrix.base.link.report;

import android.text.TextUtils;

import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.link.handler.IotReportThread;
import com.meituan.banma.matrix.base.link.storage.IotDatabase;
import com.meituan.banma.matrix.base.link.storage.entity.LinkInfo;
import com.meituan.banma.matrix.base.log.MatrixLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;

/**
 * Schedules the link's uploads in the daemon: a heartbeat every getReportHeartBeatInterval() milliseconds lets the
 * report thread send the periodic data whose link is due, and real-time data is sent as it comes. It also keeps the
 * links: each (type, path) is stored once in the database and gets its id there.
 */
public class LinkReporter {
    private static final String TAG = "LinkReporter";
    /** Upload period of a link without its own, in seconds. */
    public static int DEFAULT_REPORT_INTERVAL = 180;
    private static long reportHeartBeatInterval = 60 * 1000L;
    private static final LinkReporter INSTANCE = new LinkReporter();

    private final Map<Long, LinkInfo> linkInfos = new ConcurrentHashMap<>();
    private IotReportThread reportThread;
    private ScheduledFuture<?> periodTask;
    private boolean linkInfosLoaded;

    public static LinkReporter getInstance() {
        return INSTANCE;
    }

    public static long getReportHeartBeatInterval() {
        return reportHeartBeatInterval;
    }

    public void setReportHeartBeatInterval(long intervalMillis) {
        if (intervalMillis > 0) {
            reportHeartBeatInterval = intervalMillis;
        }
    }

    private synchronized IotReportThread thread() {
        if (reportThread == null) {
            reportThread = new IotReportThread("iot_link_report");
            reportThread.start();
        }
        return reportThread;
    }

    public synchronized void startPeriodReport() {
        if (periodTask != null && !periodTask.isCancelled()) {
            return;
        }
        final IotReportThread thread = thread();
        periodTask = MatrixExecutorService.periodExecute(reportHeartBeatInterval, reportHeartBeatInterval, new Runnable() {
            @Override
            public void run() {
                thread.reportPeriod();
            }
        });
    }

    public synchronized void stopPeriodReport() {
        if (periodTask != null) {
            periodTask.cancel(false);
            periodTask = null;
        }
    }

    public void setLinkReportInterval(String linkType, int intervalSeconds) {
        thread().setLinkReportInterval(linkType, intervalSeconds);
    }

    public void reportRealTimeData() {
        thread().reportRealTime();
    }

    /**
     * Gives linkInfo the id its (type, path) has in the database, storing it first when new and updating the stored
     * flags when they changed.
     */
    public synchronized void updateLinkInfo(LinkInfo linkInfo) {
        loadLinkInfos();
        for (LinkInfo known : linkInfos.values()) {
            if (TextUtils.equals(known.getLinkType(), linkInfo.getLinkType())
                    && TextUtils.equals(known.getRelativeUrl(), linkInfo.getRelativeUrl())) {
                linkInfo.setId(known.getId());
                if (!known.equals(linkInfo)) {
                    store(linkInfo, true);
                }
                return;
            }
        }
        store(linkInfo, false);
    }

    private void store(LinkInfo linkInfo, boolean update) {
        try {
            if (update) {
                IotDatabase.getInstance().linkDao().updateLinkInfo(linkInfo);
            } else {
                LinkInfo stored = IotDatabase.getInstance().linkDao().queryLinkInfo(linkInfo.getLinkType(), linkInfo.getRelativeUrl());
                linkInfo.setId(stored != null ? stored.getId() : IotDatabase.getInstance().linkDao().insertLinkInfo(linkInfo));
            }
        } catch (Throwable e) {
            MatrixLog.et(TAG, e);
            return;
        }
        linkInfos.put(linkInfo.getId(), linkInfo);
    }

    private void loadLinkInfos() {
        if (linkInfosLoaded) {
            return;
        }
        try {
            for (LinkInfo info : IotDatabase.getInstance().linkDao().queryAllLinkInfo()) {
                linkInfos.put(info.getId(), info);
            }
            linkInfosLoaded = true;
        } catch (Throwable e) {
            MatrixLog.et(TAG, e);
        }
    }

    public synchronized List<LinkInfo> getAllLinkInfos() {
        loadLinkInfos();
        return new ArrayList<>(linkInfos.values());
    }

    public LinkInfo getInfoById(long id) {
        LinkInfo info = linkInfos.get(id);
        if (info == null) {
            try {
                info = IotDatabase.getInstance().linkDao().queryLinkInfo(id);
            } catch (Throwable e) {
                MatrixLog.et(TAG, e);
            }
            if (info != null) {
                linkInfos.put(id, info);
            }
        }
        return info;
    }
}

/*
 * Counts live-stream traffic. Only records whose detail tunnel is "mtlive" are handled: each one
 * feeds a LiveStrategyRequest through a threshold strategy chained to a duration strategy, and is
 * then passed to the parent summary trace. The request, the strategy chain, the BasicTrafficUnit
 * and the list of MTLive stats persist across records. When the chain returns true, releaseRequest
 * resets all of them so that the next record starts fresh. The limits passed in are a 3,600,000 ms
 * (1 h) watch duration, 52,428,800 bytes in the background and 104,857,600 bytes in total.
 */
package com.meituan.metrics.traffic.trace;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.mtlive.LiveStrategyRequest;
import com.meituan.metrics.traffic.mtlive.MTLiveStatDurationStrategy;
import com.meituan.metrics.traffic.mtlive.MTLiveStatThresholdStrategy;
import com.meituan.metrics.util.BasicTrafficUnit;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 直播流量统计
 */
public class MTLiveSummaryTrafficTrace extends SummaryTrafficTrace {

    private static final String TAG = "MTLiveSummaryTrafficTrace";

    /**
     * Request, unit, stats list and strategy chain are shared state that every mtlive record
     * updates until the chain reports completion.
     */
    private LiveStrategyRequest request;

    private BasicTrafficUnit unit = new BasicTrafficUnit();

    //上一次周期走的统计数据
    private final CopyOnWriteArrayList<TrafficRecord.MTLive> mtLives = new CopyOnWriteArrayList<>();

    private MTLiveStatThresholdStrategy mtLivestatThresholdStrategy = null;

    //观看直播时长阈值
    private long mWatchLiveDuration = 1 * 60 * 60 * 1000L;
    //观看直播累计时长
    private long mWatchTotalLiveStat = 0;
    //后台流量阈值
    private long mBgStatThreshold = 50 * 1024 * 1024L;
    //总流量阈值
    private long mTotalStatThreshold = 100 * 1024 * 1024L;

    public MTLiveSummaryTrafficTrace() {
        super("mtliveSummary", true);
    }

    @SuppressLint("LongLogTag")
    private void onTrafficInterceptedInner(@NonNull TrafficRecord trafficRecord) {
        // A record without live data is not counted here. onTrafficIntercepted still forwards it
        // to the parent trace.
        TrafficRecord.MTLive mtLive = trafficRecord.getMtLive();
        if (mtLive == null) {
            return;
        }
        try {
            startInterceptedLiveNetStat(trafficRecord, mtLive);
        } catch (Throwable throwable) {
            throwable.getMessage();
        }
    }

    @SuppressLint("LongLogTag")
    private void releaseRequest() {
        try {
            // Replaces the unit and empties the stats list, so the next request built in
            // startInterceptedLiveNetStat begins from zero.
            unit = new BasicTrafficUnit();
            request.releaseInner();
            mtLivestatThresholdStrategy = null;
            request = null;
            mtLives.clear();
        } catch (Throwable throwable) {
            throwable.getMessage();
        }
    }

    /**
     * 开始统计直播流量
     */
    @SuppressLint("LongLogTag")
    private void startInterceptedLiveNetStat(@NonNull TrafficRecord trafficRecord, @NonNull TrafficRecord.MTLive mtLive) {
        try {
            // Once the chain exists, the existing request is updated in place with the current
            // record and the same shared list and unit.
            if (request != null && mtLivestatThresholdStrategy != null) {
                //只更新参数
                request.setMtLive(mtLive);
                request.setRecord(trafficRecord);
                request.setMtLives(mtLives);
                request.setUnit(unit);
            } else {
                request = new LiveStrategyRequest(mtLive, trafficRecord, mtLives, unit);
                // The threshold strategy is the head of the chain and the duration strategy comes
                // after it.
                mtLivestatThresholdStrategy = new MTLiveStatThresholdStrategy(mBgStatThreshold,mTotalStatThreshold);
                MTLiveStatDurationStrategy duration = new MTLiveStatDurationStrategy(mWatchLiveDuration, mWatchTotalLiveStat);
                mtLivestatThresholdStrategy.setNextStrategyHandler(duration);
            }
            // A true result from the chain means this accumulation is finished, so all shared
            // state is reset.
            if (mtLivestatThresholdStrategy.handleRequest(request)) {
                releaseRequest();
            }
        } catch (Throwable throwable) {
            throwable.getMessage();
        }
    }
    /**
     * 处理直播流量记录
     */
    @Override
    public void onTrafficIntercepted(TrafficRecord trafficRecord, int index) {
        // Records with no detail, and any tunnel other than "mtlive", are not forwarded to the
        // parent trace at all.
        if (trafficRecord == null || trafficRecord.getDetail() == null) {
            return;
        }
        if (TextUtils.equals("mtlive", trafficRecord.getDetail().networkTunnel)) {
            onTrafficInterceptedInner(trafficRecord);
            super.onTrafficIntercepted(trafficRecord, index);
        }
    }
}

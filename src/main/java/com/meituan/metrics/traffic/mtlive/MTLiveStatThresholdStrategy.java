/*
 * Accumulates each traffic record, then tests mobile usage across the tracked streams against
 * limits. handleStrategyRequest adds the record's bytes to the shared counters via commonRecord,
 * finds the matching tracked stream or appends a new one, credits mobile bytes to its foreground
 * or background total, and lets statOverThreshold sum those totals. The list and counters change
 * on every valid call, whether or not it matches.
 */
package com.meituan.metrics.traffic.mtlive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.meituan.android.common.kitefly.KiteFly;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.util.BasicTrafficUnit;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.common.utils.NetWorkUtils;

import java.util.List;

public class MTLiveStatThresholdStrategy extends CommonStrategyHandler {

    private long mBgStatThreshold;
    private long mTotalStatThreshold;

    public MTLiveStatThresholdStrategy(long bgStatThreshold, long totalStatThreshold) {
        this.mBgStatThreshold = bgStatThreshold;
        this.mTotalStatThreshold = totalStatThreshold;
    }

    @SuppressLint("LongLogTag")
    private long commonRecord(@NonNull TrafficRecord record, @NonNull BasicTrafficUnit unit) {
        unit.rxBytes += record.rxBytes;
        unit.txBytes += record.txBytes;
        long bytes = record.rxBytes + record.txBytes;
        unit.total += bytes;
        if (NetWorkUtils.isWifiConnected(Metrics.getInstance().getContext())) {
            unit.wifiBytes += bytes;
        } else {
            unit.mobileBytes += bytes;
        }
        if (AppBus.getInstance().isForeground()) {
            unit.foregroundBytes += bytes;
        } else {
            unit.backgroundBytes += bytes;
        }
        return bytes;
    }

    private boolean statOverThreshold(@NonNull LiveStrategyRequest request, @NonNull List<TrafficRecord.MTLive> mtLives) {
        // No streams or no output object means no match.
        if (CollectionUtils.isEmpty(mtLives)) {
            if (KiteFly.isDebug) {
            }
            return false;
        }
        if (request.mOutPutRequest == null) {
            if (KiteFly.isDebug) {
            }
            return false;
        }
        long totalBgStat = 0;
        long totalSumStat = 0;
        for (TrafficRecord.MTLive tempMtLive : mtLives) {
            if (tempMtLive == null) continue;
            // Streams without a URL are left out of both sums.
            if (TextUtils.isEmpty(tempMtLive.streamUrl)) continue;
            totalBgStat += tempMtLive.mobileBackgroundTotal;
            totalSumStat += tempMtLive.mobileBackgroundTotal + tempMtLive.mobileForegroundTotal;
            // Checked after every entry with strict greater-than, and the total check runs second,
            // so it wins when both fire; with limits 1000 and 3000, entries (bg 600, fg 0) and (bg
            // 500, fg 2000) give bg 1100 and total 3100, ending as TOTAL_NETSTAT 3100.
            if (totalBgStat > mBgStatThreshold) {
                request.mOutPutRequest.reasonType = "BG_NETSTAT";
                request.mOutPutRequest.netStat = totalBgStat;
                request.mOutPutRequest.value = totalBgStat;
                if (KiteFly.isDebug) {
                }
            }
            if (totalSumStat > mTotalStatThreshold) {
                request.mOutPutRequest.reasonType = "TOTAL_NETSTAT";
                request.mOutPutRequest.netStat = totalSumStat;
                request.mOutPutRequest.value = totalSumStat;
                if (KiteFly.isDebug) {
                }
            }
        }
        // The match is read back from reasonType, so a reason already present on arrival also
        // counts as a match.
        return !TextUtils.isEmpty(request.mOutPutRequest.reasonType);
    }

    @SuppressLint("LongLogTag")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public boolean handleStrategyRequest(@NonNull LiveStrategyRequest request) {
        TrafficRecord record = request.getRecord();
        BasicTrafficUnit unit = request.getUnit();
        TrafficRecord.MTLive mtLive = request.getMtLive();
        List<TrafficRecord.MTLive> mtLives = request.getMtLives();
        Context context = Metrics.getInstance().getContext();
        if (record == null || mtLive == null || mtLives == null || unit == null || context == null) {
            if (KiteFly.isDebug) {
            }
            return false;
        }
        // Counters are updated before the lookup, so they grow even if this call later returns
        // false.
        long commonBytes = commonRecord(record, unit);
        TrafficRecord.MTLive liveInList = null;
        if (mtLives.contains(mtLive)) {
            for (TrafficRecord.MTLive tempMtLive : mtLives) {
                // Fetches the list's own instance so its totals, not the caller's object, are
                // updated.
                if (tempMtLive != null && tempMtLive.equals(mtLive)) {
                    liveInList = tempMtLive;
                    break;
                }
            }
            if (liveInList == null) {
                if (KiteFly.isDebug) {
                }
                return false;
            }
            // Wi-Fi bytes are not credited to the stream; only mobile traffic reaches its totals.
            if (NetWorkUtils.isWifiConnected(context)) {

            } else {
                if (AppBus.getInstance().isForeground()) {
                    liveInList.mobileForegroundTotal += commonBytes;
                } else {
                    liveInList.mobileBackgroundTotal += commonBytes;
                }
            }
            liveInList.endTime = System.currentTimeMillis();
            liveInList.duration = liveInList.endTime - liveInList.startTime;

        } else {
            // A new entry copies the stream's descriptive fields and starts its clock now; endTime
            // and duration are set only when a later record finds it.
            TrafficRecord.MTLive mtLiveTemp = new TrafficRecord.MTLive();
            mtLiveTemp.startTime = System.currentTimeMillis();
            mtLiveTemp.rate = mtLive.rate;
            mtLiveTemp.streamUrl = mtLive.streamUrl;
            mtLiveTemp.liveType = mtLive.liveType;
            mtLiveTemp.resolution = mtLive.resolution;
            if (NetWorkUtils.isWifiConnected(context)) {

            } else {
                if (AppBus.getInstance().isForeground()) {
                    mtLiveTemp.mobileForegroundTotal = commonBytes;
                } else {
                    mtLiveTemp.mobileBackgroundTotal = commonBytes;
                }
            }
            mtLives.add(mtLiveTemp);
        }
        return statOverThreshold(request, mtLives);
    }
}

/*
 * Matches once the tracked streams together have run long enough and used enough mobile data: it
 * sums duration and mobile foreground plus background bytes over the list and, when both sums
 * reach their thresholds, records DURATION_NETSTAT with the total duration as value and the byte
 * sum as net stat.
 */
package com.meituan.metrics.traffic.mtlive;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.android.common.kitefly.KiteFly;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.util.BasicTrafficUnit;

import java.util.List;

public class MTLiveStatDurationStrategy extends CommonStrategyHandler {

    private long mLiveDuration;

    private long mTotalStat;


    public MTLiveStatDurationStrategy(long threshold, long total) {
        this.mLiveDuration = threshold;
        this.mTotalStat = total;
    }

    @Override
    public boolean handleStrategyRequest(@NonNull LiveStrategyRequest request) {
        TrafficRecord record = request.getRecord();
        BasicTrafficUnit unit = request.getUnit();
        TrafficRecord.MTLive mtLive = request.getMtLive();
        List<TrafficRecord.MTLive> mtLives = request.getMtLives();
        Context context = Metrics.getInstance().getContext();
        // Any missing input, or no application context, means no match.
        if (record == null || mtLive == null || mtLives == null || unit == null || context == null) {
            if (KiteFly.isDebug) {
            }
            return false;
        }
        long totalDuration = 0;
        long totalStatNet = 0;
        for (TrafficRecord.MTLive tempMtLive : mtLives) {
            // Null entries are skipped; unlike the threshold strategy, entries without a stream
            // URL still count.
            if (tempMtLive == null) continue;
            totalDuration += tempMtLive.duration;
            totalStatNet += tempMtLive.mobileBackgroundTotal + tempMtLive.mobileForegroundTotal;
        }
        // Both limits are inclusive: with a 6000 duration threshold and a 1000 byte threshold,
        // sums of 7000 and 500 fail, while 6000 and 1000 pass.
        if (totalDuration < mLiveDuration || totalStatNet < mTotalStat) {
            return false;
        }
        if (request.mOutPutRequest != null) {
            request.mOutPutRequest.reasonType = "DURATION_NETSTAT";
            request.mOutPutRequest.value = totalDuration;
            request.mOutPutRequest.netStat = totalStatNet;
        }
        return true;
    }
}

/*
 * Runnable that records one frame into a shared FrameStatsHolder: each run increments the holder's
 * frame count and adds this frame's clamped cost to the running total.
 */
package com.sankuai.meituan.mapsdk.core.render.egl;

public final class FrameStatsTask implements Runnable {
    public final FrameStatsHolder statsHolder;
    public final int frameCost;

    public FrameStatsTask(FrameStatsHolder statsHolder, int frameCost) {
        this.statsHolder = statsHolder;
        this.frameCost = frameCost;
    }

    @Override
    public final void run() {
        FrameStatsHolder holder = statsHolder;
        holder.frameCount++;
        // A single frame's cost counts for at most 60.
        holder.totalCost += Math.min(frameCost, 60);
    }
}

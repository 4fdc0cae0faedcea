/*
 * Implements ResourceWatermark by forwarding every call to the StateManager singleton, so CPU
 * usage futures, watermark JSON and load info all come from its shared state; getLoadInfo maps to
 * getLoadInfoForWatermark.
 */
package com.meituan.metrics.common;

import com.meituan.metrics.ResourceWatermark;

import java.util.concurrent.Future;

import org.json.JSONObject;

public class ResourceWatermarkImpl implements ResourceWatermark{
    @Override
    public Future<Double> getCpuUsageFuture() {
        return StateManager.instance().getCpuUsageFuture();
    }

    @Override
    public JSONObject watermark() {
        return StateManager.instance().watermark();
    }

    @Override
    public JSONObject watermark(Future<Double> future) {
        return StateManager.instance().watermark(future);
    }

    @Override
    public JSONObject watermark(PerfMode mode, Future<Double> future) {
        return StateManager.instance().watermark(mode, future);
    }

    @Override
    public LoadInfo getLoadInfo() {
        return StateManager.instance().getLoadInfoForWatermark();
    }
}

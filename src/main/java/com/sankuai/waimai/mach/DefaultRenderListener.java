package com.sankuai.waimai.mach;

import com.sankuai.waimai.mach.model.data.PerfTimer;

import java.util.HashMap;
import java.util.Map;

/**
 * The render listener Mach uses when the app sets none: it takes every call and keeps nothing.
 */
public class DefaultRenderListener implements RenderListener {
    @Override
    public void onAttributes(HashMap attributes, Map extras) {
    }

    @Override
    public void onData(PerfTimer timer) {
    }

    @Override
    public void onNamedData(String name, PerfTimer timer) {
    }

    @Override
    public void onEvent(int type, String name, String data) {
    }

    @Override
    public void onSizeChanged(int width, int height) {
    }

    @Override
    public void onTrack(String category, String name, String label, Map<String, Object> params) {
    }
}

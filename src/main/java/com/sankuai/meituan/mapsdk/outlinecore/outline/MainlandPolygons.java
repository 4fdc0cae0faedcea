/*
 * Gives PointsDecoder a distinct type for the mainland lists that Geometry.getMainlands wraps,
 * adding no behaviour.
 */
package com.sankuai.meituan.mapsdk.outlinecore.outline;

import com.dianping.nvnetwork.tnold.PointsDecoder;

import java.util.ArrayList;

/**
 * 大陆海岸线类
 */
public final class MainlandPolygons extends PointsDecoder {

    public MainlandPolygons(ArrayList<ArrayList<ArrayList<Double>>> coords) {
        super(coords);
    }
}

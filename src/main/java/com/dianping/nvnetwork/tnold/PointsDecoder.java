/*
 * Converts a raw value, expected to be a list of fences that each hold [longitude, latitude]
 * Double pairs, into a list of fences of LatLngPoint. A null value yields an empty list.
 */
package com.dianping.nvnetwork.tnold;

import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class PointsDecoder {
    public final Object value;

    public PointsDecoder(Object value) {
        this.value = value;
    }

    public ArrayList toLatLngLists() {
        ArrayList positionFences = new ArrayList();
        ArrayList pointLists = (ArrayList) value;
        if (pointLists == null) {
            return positionFences;
        }
        Iterator fenceIterator = pointLists.iterator();

        while (fenceIterator.hasNext()) {
            ArrayList pointList = (ArrayList) fenceIterator.next();
            ArrayList fence = new ArrayList();
            Iterator pointIterator = pointList.iterator();

            while (pointIterator.hasNext()) {
                ArrayList coordinatePairs = (ArrayList) pointIterator.next();
                // A null or short pair stops reading this fence, keeping the points read so far;
                // the fence is still added, even if empty.
                if (coordinatePairs == null || coordinatePairs.size() < 2) {
                    break;
                }

                Double longitude = (Double) coordinatePairs.get(0);
                Double latitude = (Double) coordinatePairs.get(1);
                // Input puts longitude first while LatLngPoint takes latitude first, so [121.5,
                // 31.2] becomes latitude 31.2, longitude 121.5.
                fence.add(new LatLngPoint(latitude.doubleValue(), longitude.doubleValue()));
            }

            positionFences.add(fence);
        }

        return positionFences;
    }
}

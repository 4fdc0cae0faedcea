/*
 * Turns Android Sensor objects into StringPair3 pairs of name and vendor.
 */
package com.alvotia.internal;

import android.hardware.Sensor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SensorInfoMapper {
    /**
     * Drops pairs whose name and vendor are both null, and returns null rather than an empty list.
     * Example: (a, null) and (null, null) give a one-item list, and an empty input gives null.
     */
    public static ArrayList filterSensorInfo(List list) {
        int capacity = CollectionsKt.collectionSizeOrDefault(list, 10);
        ArrayList arrayList = new ArrayList(capacity);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Sensor sensor = (Sensor) it.next();
            arrayList.add(new StringPair3(sensor.getName(), sensor.getVendor()));
        }
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : arrayList) {
            StringPair3 pair = (StringPair3) obj;
            if (!(pair.getFirst() == null && pair.getSecond() == null)) {
                arrayList2.add(obj);
            }
        }
        if (!arrayList2.isEmpty()) {
            return arrayList2;
        }
        return null;
    }
}

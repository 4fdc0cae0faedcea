/*
 * A serializable geographic point that stores its coordinates as a list ordered longitude first,
 * latitude second. Callers usually build it through fromLngLat, and latitude and longitude read
 * positions 1 and 0 of that list.
 */
package com.meituan.sankuai.navisdk.tbt.model;

import androidx.annotation.FloatRange;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

@Keep
public class Point implements Serializable {
    private List<Double> coordinates;

    /**
     * The type is checked for null but not stored. The caller's list is kept as given, with no
     * copy made.
     */
    public Point(String type, @NonNull List<Double> coordinates) {
        if (type == null) {
            throw new NullPointerException("Null type");
        } else if (coordinates == null) {
            throw new NullPointerException("Null coordinates");
        } else {
            this.coordinates = coordinates;
        }
    }

    @NonNull
    public List<Double> coordinateList() {
        return this.coordinates;
    }

    @NonNull
    public Object coordinates() {
        return this.coordinateList();
    }

    /**
     * A list with fewer than two elements makes this throw IndexOutOfBoundsException.
     */
    public double latitude() {
        return this.coordinateList().get(1);
    }

    public double longitude() {
        return this.coordinateList().get(0);
    }

    public static Point fromLngLat(@FloatRange(
            from = -180.0D,
            to = 180.0D
    ) double longitude, @FloatRange(
            from = -90.0D,
            to = 90.0D
    ) double latitude) {
        // Arrays.asList returns a fixed-size list, so adding to or removing from coordinateList
        // fails for points built here.
        List<Double> coordinates = Arrays.asList(longitude, latitude);
        return new Point("Point", coordinates);
    }

}

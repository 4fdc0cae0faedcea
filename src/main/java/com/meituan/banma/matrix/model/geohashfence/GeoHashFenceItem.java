/*
 * One cell of a parsed fence model: its seven-character geohash and polygons.
 */
package com.meituan.banma.matrix.model.geohashfence;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

@Keep
public class GeoHashFenceItem {
    public String geohash7;
    public List<Map> polygons;
}

/*
 * Holds a default map centre coordinate as a shared constant, for use where no other position is
 * given.
 */
package com.sankuai.meituan.mapsdk.core;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.Locale;

public final class MapDefaults {

    //北京市中心点 - 中国
    public static final LatLng BEIJING_CENTER  = new LatLng(39.909210, 116.397486);//中国

    static {
        //香港九龙太子 - 中国香港
        new LatLng(22.319344319729429920, 114.169347342183628223);
        Locale localeEn = Locale.US;
    }
}

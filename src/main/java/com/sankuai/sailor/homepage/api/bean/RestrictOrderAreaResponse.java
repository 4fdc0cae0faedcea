/*
 * Restricted order areas read from the key barrierPolygonList; each BarrierPolygon holds a list of
 * coordinate lists of LatLngPoint2.
 */
package com.sankuai.sailor.homepage.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RestrictOrderAreaResponse extends BaseBean2 {

    /**
     * The field name differs from its JSON key.
     */
    @SerializedName("barrierPolygonList")
    public List<BarrierPolygon> restrictOrderAreaList;

    public class BarrierPolygon extends BaseBean2 {
        @SerializedName("sourceCoordinatesList")
        public List<List<HomepageAreaInfo.LatLngPoint2>> sourceCoordinatesList;
    }
}

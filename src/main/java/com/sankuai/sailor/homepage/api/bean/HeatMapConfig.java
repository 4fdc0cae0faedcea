/*
 * Heat-map settings parsed from JSON, where the field initializers are fallbacks (not closed, 300,
 * 2000, 100) that remain when a key is absent, because Gson builds the object through its implicit
 * no-arg constructor.
 */
package com.sankuai.sailor.homepage.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class HeatMapConfig extends BaseBean2 {

    @SerializedName("heatmapClose")
    public boolean heatMapClose = false;

    @SerializedName("heatmapRefreshInterval")
    public long heatMapRefreshInterval = 300;

    //地图最小刷新间隔
    @SerializedName("heatmapMinInterval")
    public long heatMapMinInterval = 2000;

    //最小触发距离
    @SerializedName("heatmapMoveDistance")
    public int heatMapMoveDistance = 100;


    /**
     * Unlike the fields above it has no default and is null when the key is missing.
     */
    @SerializedName("heatmapColorGradient")
    public Map<String,String> heatMapColorGradient;

}

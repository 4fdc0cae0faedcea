/*
 * One heat-map cell parsed from JSON: an h3Index string and its integer heat value.
 */
package com.sankuai.sailor.homepage.api.bean;

import com.google.gson.annotations.SerializedName;

public class H3HeatCell extends BaseBean2 {
    @SerializedName("h3Index")
    public String h3Index;

    @SerializedName("heatVal")
    public int heatVal;
}

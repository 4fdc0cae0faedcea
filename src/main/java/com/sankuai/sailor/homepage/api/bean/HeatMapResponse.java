/*
 * Heat-map response whose cell list arrives as one string, not a parsed array.
 */
package com.sankuai.sailor.homepage.api.bean;

import com.google.gson.annotations.SerializedName;

public class HeatMapResponse extends BaseBean2 {
    @SerializedName("heatMapList")
    public String heatMapList;
}

/*
 * Holds one data query's timing and type labels, with Gson serialization keys set by the
 * annotations.
 */
package com.sankuai.meituan.mapsdk.core.statistics;

import com.google.gson.annotations.SerializedName;

public final class QueryStats {

    // 数据查询耗时
    @SerializedName(value = "duration")
    public long duration;

    @SerializedName(value = "type")
    public String type;

    @SerializedName(value = "qurey-type")
    public String queryType;

}

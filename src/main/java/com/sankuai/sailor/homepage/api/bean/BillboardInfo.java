/*
 * Gson model for billboard data: a show flag and three task counts, namely the real visible count,
 * the task card count and the billboard count.
 */
package com.sankuai.sailor.homepage.api.bean;

import com.google.gson.annotations.SerializedName;

public class BillboardInfo extends BaseBean2 {

    @SerializedName("showFlag")
    public int showFlag;

    /**
     * 真实可见任务数量
     */
    @SerializedName("totalVisibleCount")
    public int totalVisibleCount;

    // 任务卡可见任务数量
    @SerializedName("showTotalVisibleCount")
    public int showTotalVisibleCount;

    /**
     * 榜单中任务数
     */
    @SerializedName("billboardTaskCount")
    public int billboardTaskCount;
}

/*
 * Whether the courier has a virtual job and its end time, defaulting to false and 0.
 */
package com.sankuai.sailor.homepage.api.bean;

import com.google.gson.annotations.SerializedName;

public class VirtualJobStatus extends BaseBean2 {
    @SerializedName("hasVirtualJob")
    public boolean hasVirtualJob;
    @SerializedName("virtualJobEndTime")
    public long virtualJobEndTime;
}

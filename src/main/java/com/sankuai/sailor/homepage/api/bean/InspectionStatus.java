/*
 * Response flag telling whether an inspection is needed, false when absent.
 */
package com.sankuai.sailor.homepage.api.bean;

import com.google.gson.annotations.SerializedName;

public class InspectionStatus extends BaseBean2 {
    @SerializedName("needInspection")
    public boolean needInspection;

}

/*
 * Gson response wrapper whose assignment records stay as raw JsonObject entries instead of being
 * bound to a typed class.
 */
package com.sankuai.sailor.homepage.api.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeliveryAssignRecords extends BaseBean2 {
    @SerializedName("deliveryAssignRecordList")
    public List<JsonObject> deliveryAssignRecordList;
}

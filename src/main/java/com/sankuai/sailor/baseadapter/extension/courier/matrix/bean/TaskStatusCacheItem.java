/*
 * Plain holder for one delivery task's id, its current order status and the timestamp of each
 * stage, from acceptance through delivery or cancellation, all kept as strings. Every field starts
 * as the empty string, so an object built with the no-argument constructor has no null fields
 * until values are assigned. Gson reads and writes the fields under the JSON names given in the
 * annotations. @Keep stops shrinking tools from removing the class or its fields.
 */
package com.sankuai.sailor.baseadapter.extension.courier.matrix.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * 骑手端任务状态缓存对象
 */
@Keep
public class TaskStatusCacheItem {

    /**
     * 任务ID
     */
    @SerializedName("taskId")
    public String taskId = "";

    /**
     * 骑手订单状态
     */
    @SerializedName("orderStatus")
    public String orderStatus = "";

    /**
     * 骑手订单状态-接单时间戳
     */
    @SerializedName("acceptedTimestamp")
    public String acceptedTimestamp = "";

    /**
     * 骑手订单状态-到店时间戳
     */
    @SerializedName("arrivalShopTimestamp")
    public String arrivalShopTimestamp = "";

    /**
     * 骑手订单状态-取货时间戳
     */
    @SerializedName("pickedUpTimestamp")
    public String pickedUpTimestamp = "";

    /**
     * 骑手订单状态-送达时间戳
     */
    @SerializedName("deliveredTimestamp")
    public String deliveredTimestamp = "";

    /**
     * 骑手订单状态-取消时间戳
     */
    @SerializedName("cancelledTimestamp")
    public String cancelledTimestamp = "";

    /**
     * Lists all seven fields in declaration order, each quoted. A field added to the class must
     * also be added here by hand, or it will not appear in logs.
     */
    @NonNull
    @Override
    public String toString() {
        return "TaskStatusCacheItem{" +
                "taskId='" + taskId + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", acceptedTimestamp='" + acceptedTimestamp + '\'' +
                ", arrivalShopTimestamp='" + arrivalShopTimestamp + '\'' +
                ", pickedUpTimestamp='" + pickedUpTimestamp + '\'' +
                ", deliveredTimestamp='" + deliveredTimestamp + '\'' +
                ", cancelledTimestamp='" + cancelledTimestamp + '\'' +
                '}';
    }
}

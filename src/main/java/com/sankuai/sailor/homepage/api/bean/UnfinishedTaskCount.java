/*
 * Count of unfinished tasks parsed from JSON, 0 when the key is absent.
 */
package com.sankuai.sailor.homepage.api.bean;

import com.google.gson.annotations.SerializedName;

public class UnfinishedTaskCount extends BaseBean2 {

    @SerializedName("unFinishedTasksCount") // 未完成任务数
    public int unFinishedTasksCount;
}

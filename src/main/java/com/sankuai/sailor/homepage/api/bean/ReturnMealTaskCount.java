/*
 * Count of unfinished return-meal tasks, 0 when the key is absent.
 */
package com.sankuai.sailor.homepage.api.bean;

import com.google.gson.annotations.SerializedName;

public class ReturnMealTaskCount extends BaseBean2 {
    @SerializedName("unFinishReturnMealTaskCount")
    public int unFinishReturnMealTaskCount;
}

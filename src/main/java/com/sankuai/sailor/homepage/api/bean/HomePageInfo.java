/*
 * Aggregated home page response carrying the work status and a list of page exception tips.
 */
package com.sankuai.sailor.homepage.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @note 首页聚合接口信息
 */
public class HomePageInfo extends BaseBean2 {

    @SerializedName("workStatus")
    public int workStatus;

    @SerializedName("pageExceptionTipList")
    public List<PageExceptionTip> pageExceptionTipList;

}

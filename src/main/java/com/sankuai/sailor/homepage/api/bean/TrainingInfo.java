/*
 * Homepage onboarding-training data: a numeric passCode and an untyped trainingInfoList whose
 * entries Gson leaves as generic JSON values.
 */
package com.sankuai.sailor.homepage.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Description：首页上岗培训pass码信息
 */
public class TrainingInfo extends BaseBean2 {

    @SerializedName("passCode")
    public double passCode;

    @SerializedName("trainingInfoList")
    public List<Object> trainingInfoList;
}

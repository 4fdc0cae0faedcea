/*
 * Gson model holding whether an appeal is allowed, plus its tip text.
 */
package com.sankuai.sailor.homepage.api.bean;

import com.google.gson.annotations.SerializedName;

public class AppealInfo extends BaseBean2 {

    @SerializedName("allowAppeal")
    public boolean allowAppeal;
    @SerializedName("allowAppealTip")
    public String allowAppealTip;
}

/*
 * One page exception tip: the page code it targets, its message and an int validity flag.
 */
package com.sankuai.sailor.homepage.api.bean;

import com.google.gson.annotations.SerializedName;

public class PageExceptionTip extends BaseBean2 {

    @SerializedName("pageCode")
    public int pageCode;

    @SerializedName("message")
    public String message;

    @SerializedName("valid")
    public int valid;
}

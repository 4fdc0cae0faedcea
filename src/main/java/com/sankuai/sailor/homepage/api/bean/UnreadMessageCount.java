/*
 * Number of unread messages parsed from JSON, 0 when absent.
 */
package com.sankuai.sailor.homepage.api.bean;

import com.google.gson.annotations.SerializedName;

public class UnreadMessageCount extends BaseBean2 {

    @SerializedName("unreadMessageNum")
    public int unreadMessageNum;
}

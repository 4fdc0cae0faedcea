/*
 * Gson model for deadline reminders: the courier id, whether to show a popover and its tip, and an
 * untyped reminder list.
 */
package com.sankuai.sailor.homepage.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DeadlineReminderInfo extends BaseBean2 {

    @SerializedName("courierId")
    public long courierId;
    @SerializedName("showPopover")
    public boolean isShowPopover;
    @SerializedName("popoverTip")
    public String popoverTip;
    @SerializedName("deadlineReminderList")
    public ArrayList<Object> deadlineReminderList;
}

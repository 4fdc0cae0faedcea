/*
 * Two named int values, one apart: 2130903040 and 2130903041.
 */
package com.sankuai.xm.imui;

public final class ArrayRes {
    public static int xm_sdk_extra_plugins = 2130903040;
    public static int xm_sdk_msg_week = 2130903041;
}

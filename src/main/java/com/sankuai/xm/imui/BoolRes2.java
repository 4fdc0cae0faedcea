/*
 * Four named int values, consecutive from 2131034112 to 2131034115, in name order.
 */
package com.sankuai.xm.imui;

public final class BoolRes2 {
    public static int abc_action_bar_embed_tabs = 2131034112;
    public static int abc_config_actionMenuItemAllCaps = 2131034113;
    public static int default_circle_indicator_centered = 2131034114;
    public static int default_circle_indicator_snap = 2131034115;
}

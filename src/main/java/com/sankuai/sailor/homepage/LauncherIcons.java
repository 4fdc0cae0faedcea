/*
 * Integer ids for the courier launcher icon and its round variant.
 */
package com.sankuai.sailor.homepage;

public final class LauncherIcons {
    public static int ic_launcher_courier = 2131755009;
    public static int ic_launcher_courier_round = 2131755010;
}

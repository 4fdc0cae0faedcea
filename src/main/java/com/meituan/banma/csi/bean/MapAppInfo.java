/*
 * Extends AppInfo with an int type, copying icon and package name from another AppInfo.
 */
package com.meituan.banma.csi.bean;

public class MapAppInfo extends AppInfo {
    public int type;

    public MapAppInfo(AppInfo appInfo, int type) {
        super(appInfo);
        this.type = type;
    }
}

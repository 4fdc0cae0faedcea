/*
 * Holds an app's icon and package name as two strings, with a copy constructor and an empty one.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class AppInfo extends BaseBean {
    public String icon;
    public String packageName;

    /**
     * Copies both field references; passing null throws NullPointerException.
     */
    public AppInfo(AppInfo appInfo) {
        this.icon = appInfo.icon;
        this.packageName = appInfo.packageName;
    }

    public AppInfo() {
    }
}

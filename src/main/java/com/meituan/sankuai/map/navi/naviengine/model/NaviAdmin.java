/*
 * Describes one administrative division by an int code, an int type and a display name;
 * NaviDistrict holds three of these. The no-arg constructor leaves the code and type at 0 and the
 * name null.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class NaviAdmin {
    int adminCode;
    int type;
    String name;

    public NaviAdmin(int adminCode, int type, String name) {
        this.adminCode = adminCode;
        this.type = type;
        this.name = name;
    }

    public NaviAdmin() {
    }

    public int getAdminCode() {
        return adminCode;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setAdminCode(int adminCode) {
        this.adminCode = adminCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}

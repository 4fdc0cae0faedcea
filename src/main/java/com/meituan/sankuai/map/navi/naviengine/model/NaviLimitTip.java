/*
 * Carries one driving-restriction tip for a route: an int type code, an area object and the tip
 * text lines, kept as plain fields with getters, setters and an all-fields constructor.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class NaviLimitTip {
    /**
     * 限行提示类型
     */
    int type;
    /**
     * The area the restriction applies to; stays null unless a setter or constructor supplies it.
     */
    NaviAdmin admin;
    // 限行提示文案
    String[] texts;

    public NaviLimitTip() {
    }

    public NaviAdmin getAdmin() {
        return admin;
    }

    public String[] getTexts() {
        return texts;
    }

    public int getType() {
        return type;
    }

    public void setAdmin(NaviAdmin admin) {
        this.admin = admin;
    }

    public void setTexts(String[] texts) {
        this.texts = texts;
    }

    public void setType(int type) {
        this.type = type;
    }

    public NaviLimitTip(int type, NaviAdmin admin, String[] texts) {
        this.type = type;
        this.admin = admin;
        this.texts = texts;
    }
}
